package com.drarenor.models;

/**
 * Opción de un combo: valor, etiqueta y si está activa.
 * @param <T> Tipo del valor
 */
public class Option<T> {

    private T value;
    private String label;
    private Boolean active;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
