package com.drarenor.jasper.impl;

import com.drarenor.services.ecm.AlfrescoDocumentService;
import com.drarenor.services.ecm.AlfrescoSearchService;
import com.drarenor.enumerations.JasperErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.jasper.GenerateFormatoJasperService;
import com.drarenor.jasper.ProcessJasperReportService;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.services.impl.BaseService;
import com.drarenor.utilities.BeanUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

/**
 * Turns Jasper templates from the Alfresco templates folder into PDF, Word or HTML documents and
 * stores them. The type is generic only over the DTO filled by fillDocumentoEntity.
 */
@Service
public class GenerateFormatoJasperServiceImpl<D extends BaseDocumentDTO> extends BaseService implements GenerateFormatoJasperService<D> {

    private ProcessJasperReportService processJasperReportService;
    private AlfrescoSearchService alfrescoSearchService;
    private AlfrescoDocumentService alfrescoDocumentService;

    /**
     * Accepted values of tipo. Every other value, including a misspelt one, is handled as PDF by
     * the switches below.
     */
    private static final String TIPO_PDF = "pdf";
    private static final String TIPO_WORD = "word";
    private static final String TIPO_HTML = "html";

    private static final String MIME_PDF = "application/pdf";
    private static final String MIME_WORD = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String MIME_HTML = "text/html";

    /**
     * Keys of the property map handed to BeanUtil.populateBean.
     */
    private static final String CONTENT = "contentType";
    private static final String EXTENSION = "extension";
    private static final String TIPO_JRXML = "jrxml";
    private static final String TIPO_JASPER = "jasper";
    /**
     * Key of the template stream in the getTemplate map; the "tipo" key beside it holds TIPO_JRXML
     * or TIPO_JASPER.
     */
    private static final String KEY_STREAM = "stream";

    private Environment environment;
    private BeanUtil beanUtil;

    @Autowired
    public void setEnvironment(Environment environment) {this.environment = environment;}

    @Autowired
    public void setBeanUtil(BeanUtil beanUtil) {
        this.beanUtil = beanUtil;
    }

    @Autowired
    private void setProcessJasperReportService(ProcessJasperReportService processJasperReportService) {
        this.processJasperReportService = processJasperReportService;
    }

    @Autowired
    private void setAlfrescoSearchService(AlfrescoSearchService alfrescoSearchService){
        this.alfrescoSearchService = alfrescoSearchService;
    }

    @Autowired
    private void setAlfrescoDocumentService(AlfrescoDocumentService alfrescoDocumentService){
        this.alfrescoDocumentService = alfrescoDocumentService;
    }

    /**
     * Obtiene la plantilla en formato jasper y su tipo
     * @param templateName
     * @return mapa con el stream de la plantilla y su tipo
     * @throws SeagedException
     */
    @Override
    public Map<String, Object> getTemplate(String templateName) throws SeagedException {
        // The templates folder is found by the name in property jasper.folderTemplates; if several
        // folders or documents match, the first one is used.
        List<Folder> folders=alfrescoSearchService.searchFolderByName(environment.getProperty("jasper.folderTemplates"));
        if(!folders.isEmpty()){
            List<Document> documents = alfrescoSearchService.searchDocumentsInFolder(folders.get(0).getId(), templateName);
            if(!documents.isEmpty()){
                Map<String, Object> map = new HashMap<>();
                // The stream is open and unread; whoever takes it from the map consumes it.
                map.put(KEY_STREAM, documents.get(0).getContentStream().getStream());
                String extension = FilenameUtils.getExtension(templateName);
                // The comparison is case-sensitive: "acta.JRXML" or a name without an extension is
                // treated as a compiled jasper file.
                if(extension.equals(TIPO_JRXML)){
                    map.put("tipo", TIPO_JRXML);
                }else{
                    map.put("tipo", TIPO_JASPER);
                }
                return map;
            }else{
                throw new SeagedException(JasperErrorResponseEnum.NOT_FOUND_DOC.getCodigo(), JasperErrorResponseEnum.NOT_FOUND_DOC.getMensaje() + templateName);
            }
        }else{
            throw new SeagedException(JasperErrorResponseEnum.NOT_FOUND_FOLDER.getCodigo(), JasperErrorResponseEnum.NOT_FOUND_FOLDER.getMensaje() + environment.getProperty("jasper.folderTemplates"));
        }
    }

    /**
     * Metodo encargado de procesar el formato  mediante el reportService
     * y genera un documento de tipo file apartir de dicho archivo
     *
     * @param parameters
     * @param pathParentFolder
     * @param documentName
     * @param templateName
     * @return un documento que representa al archivo generado
     * @throws GlobalException
     */
    @Override
    public Document generateReport(Map<String, Object> parameters, String pathParentFolder, String documentName, String templateName) throws GlobalException {

        // Always renders PDF and always creates a new document, so an existing name ends in a
        // DUPLICATE_DOCUMENT error. A jrxml template is compiled first.
        Map<String, Object> template = getTemplate(templateName);
        InputStream resourceInputStream = (InputStream) template.get(KEY_STREAM);
        byte[] docBytes = processFormato(resourceInputStream, parameters,
                TIPO_JRXML.equals(template.get("tipo")) ? TIPO_JRXML : TIPO_PDF);

        return checkIn(docBytes, pathParentFolder,documentName);
    }


    @Override
    public Document generateReportWithVersioning(Map<String, Object> parameters, String pathParentFolder, String documentName, String templateName, String tipo) throws GlobalException {
        InputStream resourceInputStream = (InputStream) getTemplate(templateName).get(KEY_STREAM);
        byte[] docBytes = processFormato(resourceInputStream, parameters, tipo);

        // The same tipo chooses both the rendered format and the stored MIME type.
        return checkInWithVersioning(docBytes, pathParentFolder,documentName, tipo);
    }

    /**
     * procesa la plantilla del formato jasper y mediante el parametro tipo
     * devuelve el reporte en bytes (procesando los parametros)
     *
     * @param resourceInputStream
     * @param parameters
     * @param tipo
     * @return reporte en bytes
     * @throws DrarenorException
     */
    private byte[] processFormato(InputStream resourceInputStream, Map<String, Object> parameters, String tipo) throws DrarenorException {
        // The template stream is closed once the report is rendered; a jrxml one renders as PDF.
        try {
            return TIPO_JRXML.equals(tipo) ? processJasperReportService.processReport(resourceInputStream, parameters)
                    : processJasperReportService.processCompiledReport(resourceInputStream, parameters, tipo);
        } finally {
            IOUtils.closeQuietly(resourceInputStream);
        }
    }


    /**
     * Ingresa un documento como input en vez de un archivo
     *
     * @param docBytes
     * @param pathParentFolder
     * @param documentName
     * @return documento cmis creado
     * @throws DrarenorException
     */
    private Document checkIn(byte[] docBytes, String pathParentFolder,String documentName) throws DrarenorException {
        // A ByteArrayInputStream reports the full array through available(), which the document
        // service uses as the content length.
        InputStream targetInputStream = new ByteArrayInputStream(docBytes);
        return alfrescoDocumentService.createDocument(pathParentFolder, documentName,targetInputStream,MIME_PDF);
    }

    private Document checkInWithVersioning(byte[] docBytes, String pathParentFolder,String documentName, String tipo) throws DrarenorException {
        InputStream targetInputStream = new ByteArrayInputStream(docBytes);
        String mimeType;
        // A null tipo throws NullPointerException in the switch; unknown values fall back to PDF.
        switch (tipo) {
            case TIPO_WORD:
                mimeType = MIME_WORD;
                break;
            case TIPO_HTML:
                mimeType = MIME_HTML;
                break;
            default:
                mimeType = MIME_PDF;
                break;
        }
        return alfrescoDocumentService.createDocumentWithVersioning(pathParentFolder, documentName, targetInputStream, mimeType);
    }


    @Override
    public D fillDocumentoEntity(Document document, String pathEcm, D docDto) throws InvocationTargetException, IllegalAccessException {
        Map<String, Object> properties = new HashMap<>();
        // Read before populateBean, which receives a "tipo" entry of "Formato" at the same time. A
        // null here throws NullPointerException in the switch.
        String tipo = docDto.getTipo();

        properties.put("uuidEcm", document.getId());
        properties.put("pathEcm", pathEcm);
        properties.put("nameEcm", document.getName());
        properties.put("compartido", false);
        properties.put("tipo", "Formato");


        switch (tipo) {
            case TIPO_WORD:
                properties.put(CONTENT, MIME_WORD);
                properties.put(EXTENSION, ".docx");
                break;
            case TIPO_HTML:
                properties.put(CONTENT, MIME_HTML);
                properties.put(EXTENSION, "." + TIPO_HTML);
                break;
            default:
                properties.put(CONTENT, MIME_PDF);
                properties.put(EXTENSION, "." + TIPO_PDF);
        }
        // Changes docDto in place; the returned object is the argument itself.
        beanUtil.populateBean(docDto, properties);
        return docDto;
    }

    /**
     * retorna el jasper compilado de la plantilla especificada
     * @param templateName
     * @return reporte compilado
     * @throws GlobalException
     */
    @Override
    public JasperReport processSubformato(String templateName) throws GlobalException {
        Map<String, Object> map = getTemplate(templateName);
        InputStream resourceInputStream = (InputStream) map.get(KEY_STREAM);
        String tipo = (String) map.get("tipo");
        // A compiled jasper template is loaded as is; anything else is compiled from jrxml first.
        // The template stream is closed either way.
        try {
            if(tipo.equals(TIPO_JASPER)){
                return processJasperReportService.getCompiledReport(resourceInputStream);
            }else{
                return  processJasperReportService.compileReport(resourceInputStream);
            }
        } finally {
            IOUtils.closeQuietly(resourceInputStream);
        }
    }


}
