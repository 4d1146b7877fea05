/*
 * Mutable data carrier for a catalog entry that adds, on top of the inherited fields, an
 * identifier, discriminator, description, value, name, two Boolean flags and a parent entry of the
 * same type, each with a plain getter and setter.
 */
package com.drarenor.models.dtos;

public class CatalogoDTO extends BaseActivoDTO {

    private String id;

    private String discriminador;

    private String descripcion;

    /**
     * A wrapper Boolean, so it can be null as well as true or false, and unboxing a null value in
     * a condition throws NullPointerException.
     */
    private Boolean cargaAutomatica;

    private String valor;

    private String nombre;

    /**
     * Holding another CatalogoDTO lets entries chain into a hierarchy, and setParent stores
     * whatever instance it is given.
     */
    private CatalogoDTO parent;

    /**
     * Like cargaAutomatica, this can be null, and null is distinct from false.
     */
    private Boolean administrable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiscriminador() {
        return this.discriminador;
    }

    public void setDiscriminador(String discriminador) {
        this.discriminador = discriminador;
    }

    public String getDescripcion() { return this.descripcion; }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Boolean getCargaAutomatica() {
        return this.cargaAutomatica;
    }

    public void setCargaAutomatica(Boolean cargaAutomatica) {
        this.cargaAutomatica = cargaAutomatica;
    }

    public String getValor() { return this.valor; }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getNombre() { return this.nombre; }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }


    public CatalogoDTO getParent() {
        return parent;
    }

    public void setParent(CatalogoDTO parent) {
        this.parent = parent;
    }

    public Boolean getAdministrable() {
        return administrable;
    }

    public void setAdministrable(Boolean administrable) {
        this.administrable = administrable;
    }
}
