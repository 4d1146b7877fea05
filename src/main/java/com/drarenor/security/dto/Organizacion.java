/*
 * Holds one organization record in five mutable fields, with a getter and setter each and no
 * checks. UserSeagedSecurity keeps two of these, one physical and one logical. Every field starts
 * null until a caller sets it.
 */
package com.drarenor.security.dto;

/**
 * Organización física o lógica del usuario, tomada del principal.
 */
public class Organizacion {

    private String id;
    private String claveUnica;
    private String nombre;
    private Long nivel;
    private String idOrganizacionPadre;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClaveUnica() {
        return claveUnica;
    }

    public void setClaveUnica(String claveUnica) {
        this.claveUnica = claveUnica;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Long getNivel() {
        return nivel;
    }

    public void setNivel(Long nivel) {
        this.nivel = nivel;
    }

    public String getIdOrganizacionPadre() {
        return idOrganizacionPadre;
    }

    public void setIdOrganizacionPadre(String idOrganizacionPadre) {
        this.idOrganizacionPadre = idOrganizacionPadre;
    }

    @Override
    public String toString() {
        // Prints all five fields in declaration order. A field that was never set shows as the
        // text null, because string concatenation turns a null reference into null.
        return "Organizacion [id=" + id + ", claveUnica=" + claveUnica + ", nombre=" + nombre + ", nivel=" + nivel
                + ", idOrganizacionPadre=" + idOrganizacionPadre + "]";
    }
}
