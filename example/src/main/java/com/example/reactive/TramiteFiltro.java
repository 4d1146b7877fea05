package com.example.reactive;

import com.drarenor.models.pages.Filtro;

/** Filter of the page, list and options: part of the name, accents ignored. */
public class TramiteFiltro extends Filtro {

    private String nombre;

    public String getNombre() { return nombre; }
    public void setNombre(String nombre) { this.nombre = nombre; }
}
