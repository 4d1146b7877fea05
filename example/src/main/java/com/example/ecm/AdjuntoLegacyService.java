/*
 * Attaches files through the library's older base class, using the same repository, mapper and
 * Alfresco service that AdjuntoService uses. It supplies the collaborators, the target folder and
 * the compartido flag of the document being built.
 */
package com.example.ecm;

import com.drarenor.mappers.BaseMapper;
import com.drarenor.services.ecm.AlfrescoDocumentService;
import com.drarenor.services.impl.AttachDocumentBaseServiceImpl;

import org.springframework.stereotype.Service;

/** The older attach service of the library over the same document service. */
@Service
public class AdjuntoLegacyService extends AttachDocumentBaseServiceImpl<AdjuntoDTO, Adjunto> {

    private final AdjuntoRepository repository;
    private final AdjuntoMapper mapper;
    private final AlfrescoEcmService alfresco;

    public AdjuntoLegacyService(AdjuntoRepository repository, AdjuntoMapper mapper, AlfrescoEcmService alfresco) {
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
        // Ignores dto, so every attachment lands in the connector's root parent folder.
        return alfresco.getEcmConnector().getRootParentFolder();
    }

    @Override
    public void setRelationId(AdjuntoDTO dto) {
        // newDocument is inherited state of the base class. Boolean.TRUE.equals turns a null
        // compartido into false; for example, a null flag is stored as false and TRUE stays true.
        newDocument.setCompartido(Boolean.TRUE.equals(dto.getCompartido()));
    }

    @Override
    public Class<Adjunto> getClazz() {
        return Adjunto.class;
    }
}
