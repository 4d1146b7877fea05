/*
 * MongoDB document for a tramite: a name plus creation and update audit fields, with activo
 * inherited from EntryDocument, since TramiteMapper reads getActivo although it is not declared
 * here.
 */
package com.example.reactive;

import com.drarenor.documents.EntryDocument;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Stored in the tramites collection, which TramiteService queries through the template.
 */
@Document("tramites")
public class Tramite extends EntryDocument {

    /**
     * Mapped to the document's _id; the String type matches TramiteRepository's id type.
     */
    @Id
    private String id;
    private String nombre;
    /**
     * Audit fields; TramiteMapper copies each of them in both directions.
     */
    private Date created;
    private String createdBy;
    private String creator;
    private Date updated;
    private String updatedBy;
    private String modifier;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public Date getCreated() { return created; }
    public void setCreated(Date created) { this.created = created; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public String getCreator() { return creator; }
    public void setCreator(String creator) { this.creator = creator; }
    public Date getUpdated() { return updated; }
    public void setUpdated(Date updated) { this.updated = updated; }
    public String getUpdatedBy() { return updatedBy; }
    public void setUpdatedBy(String updatedBy) { this.updatedBy = updatedBy; }
    public String getModifier() { return modifier; }
    public void setModifier(String modifier) { this.modifier = modifier; }
}
