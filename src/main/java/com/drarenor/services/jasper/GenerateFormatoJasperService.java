/*
 * Adds report generation to services. Implementers supply a ProcessJasperReportService and an
 * Environment, and processFormato passes the report stream, its parameters and tipo unchanged to
 * processCompiledReport, returning the bytes it produces.
 */
package com.drarenor.services.jasper;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.services.CommonElementsService;

import java.io.InputStream;
import java.util.Map;

import org.springframework.core.env.Environment;

public interface GenerateFormatoJasperService extends CommonElementsService {
    public ProcessJasperReportService getProcessJasperReportService();
    public Environment getEnvironment();


    public default byte[] processFormato(InputStream resourceInputStream,
                                 Map<String, Object> parameters, String tipo) throws DrarenorException {
    		return getProcessJasperReportService().processCompiledReport(resourceInputStream, parameters, tipo);
    }
}
