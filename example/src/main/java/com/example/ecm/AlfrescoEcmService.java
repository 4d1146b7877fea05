package com.example.ecm;

import com.drarenor.services.ecm.AlfrescoDocumentService;
import com.drarenor.services.ecm.AlfrescoFolderService;
import com.drarenor.services.ecm.AlfrescoSearchService;
import com.drarenor.services.ecm.EcmConnector;

import jakarta.annotation.PostConstruct;

import org.springframework.stereotype.Service;

/**
 * Documents, folders and searches in Alfresco (ecm.* settings) through the library's services;
 * the project folder is found or created at start.
 */
@Service
public class AlfrescoEcmService implements AlfrescoDocumentService, AlfrescoFolderService, AlfrescoSearchService {

    private final EcmConnector ecmConnector;

    public AlfrescoEcmService(EcmConnector ecmConnector) {
        this.ecmConnector = ecmConnector;
    }

    @Override
    public EcmConnector getEcmConnector() {
        return ecmConnector;
    }

    @Override
    public AlfrescoFolderService getAlfrescoFolderService() {
        return this;
    }

    @PostConstruct
    @Override
    public void init() {
        AlfrescoDocumentService.super.init();
    }
}
