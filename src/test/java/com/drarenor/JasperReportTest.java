/*
 * Drives report generation from the classpath template reports/saludo.jrxml through both the
 * concrete ProcessJasperReportServiceImpl and the default methods of ProcessJasperReportService.
 * It checks the output signature of each format and that no report- temp files are left behind. It
 * also checks that each failure stage raises a DrarenorException with its own code.
 */
package com.drarenor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.jasper.impl.ProcessJasperReportServiceImpl;
import com.drarenor.services.jasper.ProcessJasperReportService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRSaver;

import org.junit.jupiter.api.Test;

class JasperReportTest {

    private final ProcessJasperReportServiceImpl service = new ProcessJasperReportServiceImpl();
    private final ProcessJasperReportService defaults = new ProcessJasperReportService() { };
    /**
     * Gives each call its own mutable copy of the parameters, so no call sees entries that a
     * previous run put there.
     */
    private Map<String, Object> params() {
        return new HashMap<>(Map.of("nombre", "Ana"));
    }

    /**
     * Compiles the template, serialises the result with JRSaver and hands back the bytes as a
     * stream, the same form as a stored compiled report. Each use needs a fresh call because a
     * stream is read only once.
     */
    private InputStream compiled() throws Exception {
        JasperReport report = service.compileReport(service.getReportFileAsStream("reports/saludo.jrxml"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JRSaver.saveObject(report, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Counts files in the system temp directory whose names start with report-. Comparing the
     * counts before and after shows that processReport removes what it creates.
     */
    private long reportTempFiles() throws Exception {
        try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
            return files.filter(f -> f.getFileName().toString().startsWith("report-")).count();
        }
    }

    @Test
    void processReportGivesPdfFromTemplateAndParameters() throws Exception {
        long before = reportTempFiles();
        byte[] pdf = service.processReport(service.getReportFileAsStream("reports/saludo.jrxml"), params());
        // Every PDF starts with the bytes %PDF-, which is all this checks.
        assertThat(new String(pdf, 0, 5, StandardCharsets.US_ASCII)).isEqualTo("%PDF-");
        pdf = defaults.processReport(defaults.getReportFileAsStream("reports/saludo.jrxml"), params());
        assertThat(new String(pdf, 0, 5, StandardCharsets.US_ASCII)).isEqualTo("%PDF-");
        assertThat(reportTempFiles()).isEqualTo(before);
    }

    @Test
    void compiledReportRendersEachFormat() throws Exception {
        // The compiled report keeps the name declared in the template.
        assertThat(service.getCompiledReport(compiled()).getName()).isEqualTo("saludo");
        assertThat(new String(service.processCompiledReport(compiled(), params(), "html"), StandardCharsets.UTF_8))
                .contains("Hola Ana");
        assertThat(new String(defaults.processCompiledReport(compiled(), params(), "html"), StandardCharsets.UTF_8))
                .contains("Hola Ana");
        for (String zipped : new String[]{"word", "odt"}) {
            byte[] doc = service.processCompiledReport(compiled(), params(), zipped);
            // Word and ODT outputs are ZIP packages, whose first two bytes are PK.
            assertThat(new String(doc, 0, 2, StandardCharsets.US_ASCII)).isEqualTo("PK");
        }
        assertThat(new String(defaults.processCompiledReport(compiled(), params(), "word"), 0, 2,
                StandardCharsets.US_ASCII)).isEqualTo("PK");
        assertThat(new String(service.processCompiledReport(compiled(), params(), "pdf"), 0, 5,
                StandardCharsets.US_ASCII)).isEqualTo("%PDF-");
    }

    @Test
    void badTemplatesAndMissingFilesAreReportedWithTheirCodes() {
        // Feeds one bad input per stage, each reported with its own code: compiling a template,
        // loading a compiled report, finding a classpath resource, and filling from a compiled
        // stream.
        InputStream notXml = new ByteArrayInputStream("no".getBytes());
        assertThatThrownBy(() -> service.compileReport(notXml))
                .isInstanceOf(DrarenorException.class).extracting("code").isEqualTo("E-COMP-REP");
        assertThatThrownBy(() -> service.getCompiledReport(new ByteArrayInputStream("no".getBytes())))
                .extracting("code").isEqualTo("E-FOJAS-DOC");
        assertThatThrownBy(() -> service.getReportFileAsStream("reports/none.jrxml"))
                .extracting("code").isEqualTo("E-ERR-JAS-GTFL");
        assertThatThrownBy(() -> service.processCompiledReport(new ByteArrayInputStream("no".getBytes()), params(), "pdf"))
                .extracting("code").isEqualTo("E-ERR-JAS-PROC");
    }
}
