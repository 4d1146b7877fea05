/*
 * Current attach-and-download service for Adjunto. It gives the library's two interfaces their
 * repository, mapper, Alfresco service, folder and entity class. The behaviour itself comes from
 * those interfaces' defaults.
 */
package com.example.ecm;

import com.drarenor.mappers.BaseMapper;
import com.drarenor.services.ecm.AlfrescoDocumentService;
import com.drarenor.services.ecm.AttachDocumentBaseService;
import com.drarenor.services.ecm.DownloadDocumentBaseService;

import org.springframework.stereotype.Service;

/** Attaches files to the project folder in Alfresco and downloads them back. */
@Service
public class AdjuntoService implements AttachDocumentBaseService<AdjuntoDTO, Adjunto>,
        DownloadDocumentBaseService<Long, Adjunto> {

    private final AdjuntoRepository repository;
    private final AdjuntoMapper mapper;
    /**
     * The same AlfrescoEcmService bean serves as the document service and as the source of the
     * folder path.
     */
    private final AlfrescoEcmService alfresco;

    public AdjuntoService(AdjuntoRepository repository, AdjuntoMapper mapper, AlfrescoEcmService alfresco) {
        this.repository = repository;
        this.mapper = mapper;
        this.alfresco = alfresco;
    }

    @Override
    public AdjuntoRepository getJpaRepository() {
        return repository;
    }

    @Override
    public BaseMapper<AdjuntoDTO, Adjunto> getMapperService() {
        return mapper;
    }

    @Override
    public AlfrescoDocumentService getAlfrescoDocumentService() {
        return alfresco;
    }

    @Override
    public String getFolderPath(AdjuntoDTO dto) {
        // Ignores dto: every upload goes to the connector's root parent folder.
        return alfresco.getEcmConnector().getRootParentFolder();
    }

    /**
     * Gives the library the runtime class that the generic type parameter does not carry.
     */
    @Override
    public Class<Adjunto> getClazz() {
        return Adjunto.class;
    }
}
