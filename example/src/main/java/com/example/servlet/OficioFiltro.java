package com.example.servlet;

import com.drarenor.models.pages.Filtro;

/** Page and option filter: part of the name. */
public class OficioFiltro extends Filtro {

    private String nombre;

    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
}
