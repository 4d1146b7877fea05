/*
 * Transfer form of an oficio: id, name and key here, while activo and the created and updated
 * dates that OficioMapper sets come from BaseActivoDTO.
 */
package com.example.servlet;

import com.drarenor.models.dtos.BaseActivoDTO;

public class OficioDTO extends BaseActivoDTO {

    private Long id;
    private String nombre;
    private String clave;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
    public String getClave() { return clave; }
    public void setClave(String clave) { this.clave = clave; }
}
