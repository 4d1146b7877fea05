/*
 * Declares a generic upload workflow. save stores each multipart file in the ECM with versioning
 * under the folder from getFolderPath, builds an entity of type E through createDocument, persists
 * it with getJpaRepository and maps the stored entity back to a DTO with getMapperService.
 * Implementers supply the repository, mapper, ECM service, folder path and entity class, while
 * beforeSave and afterSave are overridable hooks that default to trace logging. A failure on one
 * file is collected as a message rather than stopping the batch, so the result carries both saved
 * DTOs and error texts.
 */
package com.drarenor.services.ecm;

import com.drarenor.entities.BaseDocument;
import com.drarenor.enumerations.TipoDocumentoEnum;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.SeagedException;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.drarenor.services.CommonElementsService;

import java.util.ArrayList;
import java.util.List;

import org.apache.chemistry.opencmis.client.api.Document;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.web.multipart.MultipartFile;

public interface AttachDocumentBaseService<D extends BaseDocumentDTO, E extends BaseDocument> extends CommonElementsService {

    JpaRepository<E, ?> getJpaRepository();

    BaseMapper<D,E> getMapperService();

    AlfrescoDocumentService getAlfrescoDocumentService();

    String getFolderPath(D dto) throws GlobalException;

    Class<E> getClazz();

    default void beforeSave(D dto) throws GlobalException{
        getLogger().trace("beforeSave, Sin implementar aun");
    }

    default void afterSave(D dto) throws GlobalException{
        getLogger().trace("afterSave, Sin implementar aun");
    }

    /**
     * beforeSave and afterSave each run once around the whole batch, not per file. afterSave still
     * runs when every file failed, but an exception from beforeSave aborts before any upload.
     */
    default DocumentosAdjuntosDTO save(D dto, List<MultipartFile> files) throws GlobalException{
        DocumentosAdjuntosDTO<D> documentos = new DocumentosAdjuntosDTO<>();
        beforeSave(dto);
        List<D> documentsSaved = new ArrayList<>();
        List<String> documentsError = new ArrayList<>();
        for (MultipartFile file: files) {
            // For "report.v2.pdf" this gives i = 9, so the ECM name passed below is "report.v2". A
            // name without '.' gives -1, and the substring then throws inside the try, which
            // records an error for that file.
            int i = file.getOriginalFilename().lastIndexOf('.');
            try {
                // getFolderPath is evaluated per file inside the try, so a GlobalException from it
                // becomes an error entry for that file only.
                Document document= getAlfrescoDocumentService().createDocumentWithVersioning(getFolderPath(dto),
                        file.getOriginalFilename().substring(0,i),
                        file.getInputStream(),
                        file.getContentType());

                // Uploaded files are always stored as not shared (false), with the ECM id and
                // content URL from the created document.
                E doc = createDocument(file, document.getId(), document.getContentUrl(), false, dto);
                E saved = getJpaRepository().save(doc);
                documentsSaved.add(getMapperService().entityToDto(saved));
            }catch (Exception e) {
                getLogger().error(e.getMessage(), e);
                documentsError.add("El documento "+file.getOriginalFilename()+" present\u00f3 el error:"+e.getMessage());
            }
        }
        documentos.setErrorDocument(documentsError);
        documentos.setSuccessDocuments(documentsSaved);
        afterSave(dto);
        return documentos;
    }

    /**
     * Instantiates E reflectively, so getClazz must name a class with an accessible no-arg
     * constructor. Failures become a SeagedException with code "500".
     */
    default E createDocument(MultipartFile file, String id, String contentUrl, boolean compartido, D filtro) throws SeagedException {
        E newDocument = null;
        try {
            newDocument = getClazz().newInstance();
        }catch (InstantiationException | IllegalAccessException e){
            throw new SeagedException("500", "El documento presento un error inesperado");
        }
        int i = file.getOriginalFilename().lastIndexOf('.');
        // The split keeps the dot in the extension: "report.v2.pdf" yields name "report.v2" and
        // extension ".pdf".
        String[] extension = { file.getOriginalFilename().substring(0, i), file.getOriginalFilename().substring(i)};
        newDocument.setContentType( file.getContentType());
        newDocument.setNameEcm( extension[0]);
        newDocument.setExtension( extension[1]);
        newDocument.setTipo( TipoDocumentoEnum.DOCUMENTO.getTipo());
        newDocument.setUuidEcm( id);
        newDocument.setPathEcm( contentUrl);
        newDocument.setCompartido(compartido);
        return newDocument;
    }
}
