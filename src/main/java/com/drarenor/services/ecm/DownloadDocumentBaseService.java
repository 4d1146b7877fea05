/*
 * Declares a download workflow. getFile loads the entity by id from the JPA repository, derives a
 * version label from its ECM id, and asks AlfrescoDocumentService for a File using the stored name
 * and extension. beforeGetFile and afterGetFile are overridable hooks that default to trace
 * logging.
 */
package com.drarenor.services.ecm;

import com.drarenor.entities.BaseDocument;
import com.drarenor.enumerations.ErrorResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.services.CommonElementsService;

import java.io.File;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DownloadDocumentBaseService<I,E extends BaseDocument> extends CommonElementsService {

    AlfrescoDocumentService getAlfrescoDocumentService();

    JpaRepository<E, I> getJpaRepository();

    default void beforeGetFile() throws GlobalException {
        getLogger().trace("beforeGetFile, Aun sin implementar");
    }


    /**
     * A missing row throws DrarenorException with the GET_FILE code. afterGetFile runs only if the
     * ECM fetch returns normally.
     */
    default File getFile(I id) throws GlobalException{
        // The hook runs before the lookup, so it also runs for ids that have no row.
        beforeGetFile();
        Optional<E> dataDocument = getJpaRepository().findById(id);
        if(!dataDocument.isPresent()){
            throw new DrarenorException(ErrorResponseEnum.GET_FILE.getCodigo(),ErrorResponseEnum.GET_FILE.getMensaje());
        }
        // the version label follows the ';' in the ECM id
        String version = dataDocument.get().getUuidEcm().substring(dataDocument.get().getUuidEcm().indexOf(';')+1,dataDocument.get().getUuidEcm().length());
        // The full uuidEcm, including its suffix, is passed along with the split-off version. For
        // "abc;1.0" the version is "1.0", and with no ';' indexOf gives -1, so the version is the
        // whole id.
        File file = getAlfrescoDocumentService().getDocument(dataDocument.get().getUuidEcm(), dataDocument.get().getNameEcm(),
                dataDocument.get().getExtension(),version);
        afterGetFile();
        return file;
    }

    default void afterGetFile() throws GlobalException{
        getLogger().trace("beforeGetFile, Aun sin implementar");
    }
}
