/*
 * MongoDB document of the expedientes collection. The active flag comes from EntryDocument; the
 * name, key and timestamps are declared here.
 */
package com.example.mongo;

import com.drarenor.documents.EntryDocument;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document("expedientes")
public class Expediente extends EntryDocument {

    /**
     * String key, matching the String id type of the repository and the controllers.
     */
    @Id
    private String id;
    private String nombre;
    private String clave;
    /**
     * Nothing here sets the timestamps; the mapper copies them to and from the DTO.
     */
    private Date created;
    private Date updated;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
    public Date getCreated() { return created; }
    public void setCreated(Date created) { this.created = created; }
    public Date getUpdated() { return updated; }
    public void setUpdated(Date updated) { this.updated = updated; }
}
