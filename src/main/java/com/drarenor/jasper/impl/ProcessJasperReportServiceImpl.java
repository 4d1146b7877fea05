/*
 * Renders JasperReports templates into document bytes from a template stream and a parameter map.
 * processReport compiles a source template on every call and returns PDF bytes.
 * processCompiledReport loads an already compiled template and chooses the export format from
 * tipo, with PDF for any value that matches no case. getReportFileAsStream opens a classpath file,
 * and compileReport and getCompiledReport return the template object itself. Both fill methods use
 * an empty data source, so report content comes only from parameters, and failures surface as
 * DrarenorException carrying an enum code and the cause message.
 */
package com.drarenor.jasper.impl;

import com.drarenor.enumerations.JasperErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.jasper.ProcessJasperReportService;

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
import net.sf.jasperreports.engine.export.oasis.JROdtExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimpleHtmlExporterOutput;
import net.sf.jasperreports.export.SimpleOutputStreamExporterOutput;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Service;

/**
 * Service that renders Jasper templates, either source or precompiled, to document bytes. Every
 * failure is logged and rethrown as DrarenorException, with the cause message appended to the enum
 * text.
 */
@Service
public class ProcessJasperReportServiceImpl implements ProcessJasperReportService {

    protected Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Values of tipo recognised by processCompiledReport. A String switch compares with equals, so
     * matching is case-sensitive: "WORD" or "Html" falls through to PDF.
     */
    private static final String TIPO_WORD = "word";
    private static final String TIPO_HTML = "html";
    private static final String TIPO_ODT = "odt";

    @Override
    public byte[] processReport(InputStream resourceInputStream, Map<String, Object> parameters) throws DrarenorException {
        try {
            // JREmptyDataSource() supplies a single virtual record, so the detail band prints once
            // and every field resolves to null; all data has to arrive through parameters.
            JRDataSource datasource = new JREmptyDataSource();
            JasperReport jasperReport = JasperCompileManager.compileReport(resourceInputStream);

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameters, datasource);
            // The random UUID prefix keeps concurrent calls apart on the temp name, on top of the
            // unique part createTempFile adds itself.
            File tempFile = File.createTempFile("report-" + UUID.randomUUID(), ".pdf");
            // The file copy is removed as soon as it is written, so no file is left on disk.
            try {
                // If this export throws, the finally block still deletes the file, and the
                // exception then reaches the catch below.
                JasperExportManager.exportReportToPdfFile(jasperPrint, tempFile.getAbsolutePath());
            } finally {
                Files.deleteIfExists(tempFile.toPath());
            }

            ByteArrayOutputStream streamBytes = new ByteArrayOutputStream();
            // The returned bytes come from a second, in-memory export of the same JasperPrint, so
            // they do not depend on the file written above.
            JasperExportManager.exportReportToPdfStream(jasperPrint, streamBytes);
            return streamBytes.toByteArray();
        } catch (Exception e) {
            logger.error("Jasper Error Process: ", e);
            // The message is the enum text followed directly by the cause message; a cause without
            // a message appends the text "null".
            throw new DrarenorException(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo(), JasperErrorResponseEnum.PROCESS_REPORT.getMensaje() + e.getMessage());
        }
    }

    @Override
    public byte[] processCompiledReport(InputStream resourceInputStream, Map<String, Object> parameters, String tipo) throws DrarenorException {
        try {
            JRDataSource datasource = new JREmptyDataSource();
            // Expects a serialized compiled template. A source XML stream fails in loadObject, and
            // any other serialized type fails the cast; both end in the catch.
            JasperReport report = (JasperReport) JRLoader.loadObject(resourceInputStream);
            JasperPrint jasperPrint = JasperFillManager.fillReport(report, parameters, datasource);
            // One buffer serves whichever branch runs, and each branch copies it out only after
            // its exporter has finished writing.
            ByteArrayOutputStream streamBytes = new ByteArrayOutputStream();
            byte[] docBytes;
            // A null tipo throws NullPointerException here, which the catch turns into a
            // DrarenorException.
            switch (tipo) {
                case TIPO_WORD:
                    JRDocxExporter docxExporter = new JRDocxExporter();
                    SimpleExporterInput docxExporterInput = new SimpleExporterInput(jasperPrint);
                    docxExporter.setExporterInput(docxExporterInput);
                    SimpleOutputStreamExporterOutput docxExporterOutput = new SimpleOutputStreamExporterOutput(streamBytes);
                    docxExporter.setExporterOutput(docxExporterOutput);
                    docxExporter.exportReport();
                    docBytes = streamBytes.toByteArray();
                    break;
                case TIPO_HTML:
                    HtmlExporter htmlExporter = new HtmlExporter();
                    SimpleExporterInput htmlExporterInput = new SimpleExporterInput(jasperPrint);
                    htmlExporter.setExporterInput(htmlExporterInput);
                    // HTML needs SimpleHtmlExporterOutput, while the DOCX and ODT branches use the
                    // plain stream output.
                    SimpleHtmlExporterOutput htmlExporterOutput = new SimpleHtmlExporterOutput(streamBytes);
                    htmlExporter.setExporterOutput(htmlExporterOutput);
                    htmlExporter.exportReport();
                    docBytes = streamBytes.toByteArray();
                    break;
                case TIPO_ODT:
                    JROdtExporter odtExporter = new JROdtExporter();
                    SimpleExporterInput odtExporterInput = new SimpleExporterInput(jasperPrint);
                    odtExporter.setExporterInput(odtExporterInput);
                    SimpleOutputStreamExporterOutput odtExporterOutput = new SimpleOutputStreamExporterOutput(streamBytes);
                    odtExporter.setExporterOutput(odtExporterOutput);
                    odtExporter.exportReport();
                    docBytes = streamBytes.toByteArray();
                    break;
                default:
                    // Covers "pdf" and every other value not matched above.
                    JasperExportManager.exportReportToPdfStream(jasperPrint, streamBytes);
                    docBytes = streamBytes.toByteArray();
                    break;
            }
            return docBytes;
        } catch (Exception e) {
            logger.error("Jasper Error Compiler: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.PROCESS_REPORT.getCodigo(), JasperErrorResponseEnum.PROCESS_REPORT.getMensaje() + e.getMessage());
        }
    }

    @Override
    public InputStream getReportFileAsStream(String fileName) throws DrarenorException {
        try {
            // The name is resolved from the classpath root, for example "reports/invoice.jrxml"
            // under the resources folder. A missing file makes getInputStream throw, which is
            // reported as GET_REPORT. The caller must close the returned stream.
            Resource resource = new ClassPathResource(fileName);
            return resource.getInputStream();
        } catch (Exception e) {
            logger.error("Jasper Error File: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.GET_REPORT.getCodigo(), JasperErrorResponseEnum.GET_REPORT.getMensaje() + e.getMessage());
        }
    }

    @Override
    public JasperReport compileReport(InputStream inputStream) throws DrarenorException {
        try {
            // Only JRException is translated; runtime exceptions from compilation pass through
            // unchanged.
            return JasperCompileManager.compileReport(inputStream);
        } catch (JRException e) {
            logger.error("Jasper Error Report: ", e);
            throw new DrarenorException(JasperErrorResponseEnum.COMPILE_REPORT.getCodigo(), JasperErrorResponseEnum.COMPILE_REPORT.getMensaje() + e.getMessage());
        }
    }

    @Override
    public JasperReport getCompiledReport(InputStream inputStream) throws DrarenorException {
        try {
            // A JRException is reported as NOT_FOUND_DOC. A ClassCastException from a stream
            // holding some other object type is not caught here.
            return (JasperReport) JRLoader.loadObject(inputStream);
        } catch (JRException e) {
            throw new DrarenorException(JasperErrorResponseEnum.NOT_FOUND_DOC.getCodigo(), JasperErrorResponseEnum.NOT_FOUND_DOC.getMensaje() + e.getMessage());
        }
    }
}
