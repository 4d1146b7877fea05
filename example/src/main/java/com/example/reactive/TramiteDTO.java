/*
 * Transfer form of a tramite: id and name here, while activo and the audit fields that
 * TramiteMapper sets come from BaseActivoDTO.
 */
package com.example.reactive;

import com.drarenor.models.dtos.BaseActivoDTO;

public class TramiteDTO extends BaseActivoDTO {

    private String id;
    private String nombre;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
}
