/*
 * Request data for building a folio: a discriminator for the sequence, a type, a business id, a
 * mask and a free map of extra values, plus the inherited dates. The class holds only fields and
 * accessors with no checks, so any field may be null.
 */
package com.drarenor.models.dtos;

import java.util.HashMap;

/**
 * Datos para solicitar la generación de un folio.
 */
public class FolioBaseBuilderDTO extends BaseDTO {

    private static final long serialVersionUID = -5151405786381839140L;

    private String discriminadorConsecutivo;
    private String tipo;
    private String idNegocio;
    private String mascara;
    /**
     * Declared as HashMap rather than Map, so callers must pass a HashMap; the getter returns the
     * stored map itself, so changes to it reach this object.
     */
    private HashMap<String, Object> datos;

    public String getDiscriminadorConsecutivo() {
        return discriminadorConsecutivo;
    }

    public void setDiscriminadorConsecutivo(String discriminadorConsecutivo) {
        this.discriminadorConsecutivo = discriminadorConsecutivo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getIdNegocio() {
        return idNegocio;
    }

    public void setIdNegocio(String idNegocio) {
        this.idNegocio = idNegocio;
    }

    public String getMascara() {
        return mascara;
    }

    public void setMascara(String mascara) {
        this.mascara = mascara;
    }

    public HashMap<String, Object> getDatos() {
        return datos;
    }

    public void setDatos(HashMap<String, Object> datos) {
        this.datos = datos;
    }
}
