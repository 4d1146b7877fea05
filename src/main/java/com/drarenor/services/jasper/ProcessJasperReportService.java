/*
 * Turns JasperReports templates into document bytes and rethrows failures as DrarenorException,
 * using a code and message from JasperErrorResponseEnum with the cause's message appended. A
 * template can be opened from the classpath with getReportFileAsStream and its stream passed on.
 * processReport takes JRXML source and compiles it on each call, while processCompiledReport takes
 * an already compiled report. Both fill from the parameters map through an empty data source and
 * return the exported bytes. compileReport and getCompiledReport expose the compile and load steps
 * alone, without filling.
 */
package com.drarenor.services.jasper;

import com.drarenor.enumerations.JasperErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.services.CommonElementsService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.HtmlExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public interface ProcessJasperReportService extends CommonElementsService {

    /**
     * Compiles, fills and exports to PDF; any exception, checked or not, including temp-file I/O
     * errors, becomes a DrarenorException with the PROCESS_REPORT code.
     */
    default byte[] processReport(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException {
        try {
            // The no-argument empty data source yields one record with no fields, so the report
            // renders once and takes its content from the parameters only.
            JRDataSource datasource = new JREmptyDataSource();
            JasperReport jasperReport = JasperCompileManager.compileReport(resourceInputStream);
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, datasource);
            // The name gets a random UUID in its prefix, giving a name like report-<uuid> followed
            // by a suffix and ending in .pdf in the system temp directory.
            File tempFile = File.createTempFile("report-" + UUID.randomUUID(), ".pdf");
            // The file copy is removed as soon as it is written, so no file is left on disk.
            try {
                JasperExportManager.exportReportToPdfFile(jasperPrint, tempFile.getAbsolutePath());
            } finally {
                Files.deleteIfExists(tempFile.toPath());
            }
            // The returned bytes come from a second export of the same filled print into memory,
            // not from the temp file.
            ByteArrayOutputStream streamBytes = new ByteArrayOutputStream();
            JasperExportManager.exportReportToPdfStream(jasperPrint, streamBytes);
            return streamBytes.toByteArray();
        } catch (Exception e) {
            throw new DrarenorException(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo(),
                    JasperErrorResponseEnum.PROCESS_REPORT.getMensaje() + e.getMessage());
        }
    }

    /**
     * Loads a precompiled report object instead of compiling source, fills it, then exports in the
     * format chosen by tipo. Only JRException is logged and translated here.
     */
    default byte[] processCompiledReport(InputStream resourceInputStream, Map<String, Object> parameters, String tipo) throws DrarenorException {
        try {
            JRDataSource datasource = new JREmptyDataSource();
            //Compiled File
            JasperReport report = (JasperReport) JRLoader.loadObject(resourceInputStream);
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, parameters, datasource);
            byte[] docBytes;
            ByteArrayOutputStream streamBytes;
            // Matching is exact and case-sensitive: "word" gives DOCX, "html" gives HTML, and
            // anything else, such as "Word" or "pdf", falls to PDF. A null tipo throws an uncaught
            // NullPointerException.
            switch (tipo){
                case "word":
                    streamBytes = new ByteArrayOutputStream();
                    JRDocxExporter docxExporter = new JRDocxExporter();
                    SimpleExporterInput docxExporterInput = new SimpleExporterInput(jasperPrint);
                    docxExporter.setExporterInput(docxExporterInput);
                    SimpleOutputStreamExporterOutput docxExporterOutput = new SimpleOutputStreamExporterOutput(streamBytes);
                    docxExporter.setExporterOutput(docxExporterOutput);
                    docxExporter.exportReport();
                    docBytes = streamBytes.toByteArray();
                    break;
                case "html":
                    streamBytes = new ByteArrayOutputStream();
                    HtmlExporter htmlExporter = new HtmlExporter();
                    SimpleExporterInput htmlExporterInput = new SimpleExporterInput(jasperPrint);
                    htmlExporter.setExporterInput(htmlExporterInput);
                    SimpleHtmlExporterOutput htmlExporterOutput = new SimpleHtmlExporterOutput(streamBytes);
                    htmlExporter.setExporterOutput(htmlExporterOutput);
                    htmlExporter.exportReport();
                    docBytes = streamBytes.toByteArray();
                    break;
                default:
                    streamBytes = new ByteArrayOutputStream();
                    JasperExportManager.exportReportToPdfStream(jasperPrint, streamBytes);
                    docBytes = streamBytes.toByteArray();
                    break;

            }

            return docBytes;
        } catch (JRException e) {
            getLogger().error("Error con Jasper: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo(),
                    JasperErrorResponseEnum.PROCESS_REPORT.getMensaje() + e.getMessage());
        }
    }

    /**
     * Resolves fileName on the classpath and returns an open stream for the caller to close; a
     * missing resource maps to GET_REPORT.
     */
    default InputStream getReportFileAsStream(String fileName) throws DrarenorException {
        try {
            Resource resource = new ClassPathResource(fileName);
            return resource.getInputStream();
        } catch (Exception e) {
            throw new DrarenorException(JasperErrorResponseEnum.GET_REPORT.getCodigo(),
                    JasperErrorResponseEnum.GET_REPORT.getMensaje() + e.getMessage());
        }
    }

    /**
     * Compiles JRXML source without filling it; compile errors map to COMPILE_REPORT.
     */
    default JasperReport compileReport(InputStream inputStream) throws DrarenorException {
        try {
            return JasperCompileManager.compileReport(inputStream);
        } catch (JRException e) {
            throw new DrarenorException(JasperErrorResponseEnum.COMPILE_REPORT.getCodigo(),
                    JasperErrorResponseEnum.COMPILE_REPORT.getMensaje() + e.getMessage());
        }

    }

    /**
     * Deserializes a compiled report; any load error maps to NOT_FOUND_DOC, while an object of
     * another type raises an uncaught ClassCastException.
     */
    default JasperReport getCompiledReport(InputStream inputStream) throws DrarenorException {
        try {
            return (JasperReport) JRLoader.loadObject(inputStream);
        } catch (JRException e) {
            throw new DrarenorException(JasperErrorResponseEnum.NOT_FOUND_DOC.getCodigo(),
                    JasperErrorResponseEnum.NOT_FOUND_DOC.getMensaje() + e.getMessage());
        }
    }
}
