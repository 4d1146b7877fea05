/*
 * Transfer form of Adjunto: the document fields come from BaseDocumentDTO, plus the Long id.
 */
package com.example.ecm;

import com.drarenor.models.dtos.BaseDocumentDTO;

public class AdjuntoDTO extends BaseDocumentDTO {

    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
