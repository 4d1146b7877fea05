package com.example.mongo;

import com.drarenor.models.pages.Filtro;

/** Page and option filter: part of the name, accents ignored. */
public class ExpedienteFiltro extends Filtro {

    private String nombre;

    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
}
