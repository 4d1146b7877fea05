/*
 * Stores uploaded files in a document repository and records each one as a persisted entity. save
 * runs beforeSave, then for each file creates a versioned document under the folder from
 * getFolderPath. It fills a new instance of getClazz with the repository id and content URL, lets
 * setRelationId link it through the shared newDocument field, saves it and maps it to a DTO. A
 * failure on one file is recorded as an error message and the loop continues, so the result holds
 * both saved documents and per-file errors. afterSave runs once at the end.
 */
package com.drarenor.services.impl;

import com.drarenor.services.ecm.AlfrescoDocumentService;
import com.drarenor.entities.BaseDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.TransaccionalException;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.drarenor.services.ecm.AttachDocumentBaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.multipart.MultipartFile;

public abstract class AttachDocumentBaseServiceImpl<D extends BaseDocumentDTO, E extends BaseDocument>
        implements AttachDocumentBaseService<D,E> {

    /**
     * Fixed value written to tipo on every entity this class creates.
     */
    private static final String TIPO_DOC = "Documento";
    protected Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Rewritten for each file so setRelationId can reach the current entity. save is
     * synchronized, so concurrent calls on the same instance take turns with this field.
     */
    protected E newDocument;

    @Autowired
    AlfrescoDocumentService alfrescoDocumentService;

    /**
     * save instantiates this class reflectively, so it needs an accessible no-argument
     * constructor.
     */
    public abstract Class<E> getClazz();

    public abstract String getFolderPath(D baseDocumentDTO) throws GlobalException;
    /**
     * Called after newDocument is filled and before it is persisted, so implementations set the
     * parent reference on newDocument itself.
     */
    public abstract void setRelationId(D baseDocumentDTO) throws TransaccionalException;

    @Override
    public synchronized DocumentosAdjuntosDTO save(D baseDocumentDTO, List<MultipartFile> files) throws GlobalException {
        DocumentosAdjuntosDTO documentos = new DocumentosAdjuntosDTO<>();
        beforeSave(baseDocumentDTO);
        List<D> documentsSaved = new ArrayList<>();
        List<String> documentsError = new ArrayList<>();
        for (MultipartFile file : files) {
            // This runs outside the try, so an exception here stops the whole save instead of
            // being recorded for this file. Example: "report.final.pdf" splits at the last dot
            // into "report.final" and ".pdf", and the extension keeps its dot.
            int index = file.getOriginalFilename().lastIndexOf('.');
            // Names without a dot keep the whole name and get an empty extension
            String[] extension = index < 0 ? new String[]{file.getOriginalFilename(), ""}
                    : new String[]{file.getOriginalFilename().substring(0, index), file.getOriginalFilename().substring(index)};
            try {
                // The repository document is created before the entity. If a later step fails,
                // that document remains in the repository while the file is listed as an error.
                Document document = alfrescoDocumentService.createDocumentWithVersioning(getFolderPath(baseDocumentDTO),
                        extension[0], file.getInputStream(), file.getContentType() );
                newDocument= getClazz().newInstance();
                newDocument.setContentType(file.getContentType());
                newDocument.setNameEcm(extension[0]);
                newDocument.setExtension(extension[1]);
                newDocument.setTipo(TIPO_DOC);
                newDocument.setUuidEcm(document.getId());
                newDocument.setPathEcm(document.getContentUrl());
                newDocument.setCompartido(false);
                setRelationId(baseDocumentDTO);
                getJpaRepository().save(newDocument);
                documentsSaved.add(getMapperService().entityToDto(newDocument));
            } catch (Exception e) {
                logger.debug(e.getMessage());
                // Each error names the original file name, followed by the exception message.
                documentsError.add("El documento " + file.getOriginalFilename() + " presentó el error:" + e.getMessage());
            }
        }
        documentos.setErrorDocument(documentsError);
        documentos.setSuccessDocuments(documentsSaved);
        afterSave(baseDocumentDTO);
        return documentos;
    }
}
