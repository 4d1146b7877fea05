/*
 * Splits a batch of attachments into the items that succeeded, typed E, and plain-string entries
 * for the ones that failed.
 */
package com.drarenor.models.dtos;

import java.util.List;

public class DocumentosAdjuntosDTO <E>{

    /**
     * Neither list is created here, so both stay null until their setters run.
     */
    private List<E> successDocuments;
    private List<String> errorDocument;

    public List<E> getSuccessDocuments() {
        return this.successDocuments;
    }

    public void setSuccessDocuments(List<E> successDocuments) {
        this.successDocuments = successDocuments;
    }

    public List<String> getErrorDocument() {
        return this.errorDocument;
    }

    public void setErrorDocument(List<String> errorDocument) {
        this.errorDocument = errorDocument;
    }
}
