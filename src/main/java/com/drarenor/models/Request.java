package com.drarenor.models;

/**
 * Petición con un identificador de cliente y la carga útil.
 * @param <T> Tipo de la carga útil
 */
public class Request<T> {

    private String id;
    private T data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
