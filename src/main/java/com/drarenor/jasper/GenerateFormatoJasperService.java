package com.drarenor.jasper;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.models.dtos.BaseDocumentDTO;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.chemistry.opencmis.client.api.Document;

/**
 * Renders Jasper templates stored in Alfresco, uploads the result and records where it was stored
 * in a DTO of type D.
 */
public interface GenerateFormatoJasperService<D extends BaseDocumentDTO> {

    /**
     * Metodo encargado de procesar el formato de tipo jasper  mediante el
     * reportService y genera un documento de tipo file
     * apartir de dicho archivo
     *
     * @param parameters
     * @param pathParentFolder
     * @param documentName
     * @param templateName
     * @return un documento que representa al archivo generado
     * @throws GlobalException
     */
    Document generateReport(Map<String, Object> parameters, String pathParentFolder,
                                 String documentName, String templateName) throws GlobalException;

    /**
     * Like generateReport, but tipo picks the output format, and an existing document of the same
     * name gets a new version instead of an error.
     */
    Document generateReportWithVersioning(Map<String, Object> parameters, String pathParentFolder,
                                          String documentName, String templateName, String tipo) throws GlobalException;

    /**
     * Fills docDto with the stored document's id, path and name and returns the same instance.
     */
    D fillDocumentoEntity(Document document, String pathEcm, D docDto) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException;

    /**
     * Obtiene la plantilla en formato jasper y su tipo
     * @param templateName
     * @return mapa con el stream de la plantilla y su tipo
     * @throws SeagedException
     */
    Map<String, Object> getTemplate(String templateName) throws SeagedException;

    JasperReport processSubformato(String templateName) throws GlobalException;
}
