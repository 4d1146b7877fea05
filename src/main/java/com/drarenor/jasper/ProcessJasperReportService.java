package com.drarenor.jasper;

import com.drarenor.exceptions.DrarenorException;

import java.io.InputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Loads, compiles and fills JasperReports templates. A template is either jrxml source, which
 * compileReport turns into a JasperReport, or an already compiled jasper file, which
 * getCompiledReport loads. In processCompiledReport, tipo is an output format such as "pdf",
 * "word" or "html".
 */
public interface ProcessJasperReportService {


    /**
     *     Metodo encargado de procesar el reporte jasper y generar un reporte en bytes
     * @param resourceInputStream
     * @param jrParameters
     * @return reporte en bytes
     * @throws DrarenorException
     */
    byte[] processReport(InputStream resourceInputStream, Map<String, Object> jrParameters) throws DrarenorException;

    /**
     * Metodo que obtiene el inputstream de la plantilla del reporte jasper
     * @param resourceName
     * @return inputstream de la plantilla
     * @throws DrarenorException
     */
    InputStream getReportFileAsStream(String resourceName) throws DrarenorException;

    /**
     *
     * Metodo compilador de Reportes jasper
     * @param resourceInputStream
     * @return reporte compilado
     * @throws DrarenorException
     */
    JasperReport compileReport(InputStream resourceInputStream)throws DrarenorException;

    /**
     *     Metodo encargado de procesar el reporte jasper compilado y generar un reporte en bytes
     * @param resourceInputStream
     * @param jrParameters
     * @param tipo
     * @return reporte en bytes
     * @throws DrarenorException
     */
    byte[] processCompiledReport(InputStream resourceInputStream, Map<String, Object> jrParameters, String tipo) throws DrarenorException;

    /**
     * Metodo que obtiene el reporte jasper compilado a partir del inputstream de la plantilla (jasper)
     * @param inputStream
     * @return reporte compilado
     * @throws DrarenorException
     */
    JasperReport getCompiledReport(InputStream inputStream) throws DrarenorException;




}
