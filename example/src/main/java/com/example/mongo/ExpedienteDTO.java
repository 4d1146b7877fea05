/*
 * Transfer form of Expediente. The active flag and the timestamps come from BaseActivoDTO, as the
 * mapper's calls show.
 */
package com.example.mongo;

import com.drarenor.models.dtos.BaseActivoDTO;

public class ExpedienteDTO extends BaseActivoDTO {

    /**
     * Same String key as the document.
     */
    private String id;
    private String nombre;
    private String clave;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
}
