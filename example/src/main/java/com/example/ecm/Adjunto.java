/*
 * JPA entity of an attached file. It declares only the generated Long key; the document fields
 * used by the mapper come from BaseDocument.
 */
package com.example.ecm;

import com.drarenor.entities.BaseDocument;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.Id;

/** A file attached in Alfresco. */
@Entity
public class Adjunto extends BaseDocument {

    @Id
    @GeneratedValue
    private Long id;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
}
