/*
 * Envelope for replies: a code and message, the payload, and an id echoed from the request. One
 * constructor copies code and message from a success enum value; the other takes them as text and
 * leaves id unset.
 */
package com.drarenor.models;

import com.drarenor.enumerations.SuccessResponseEnum;

/**
 * Respuesta con código, mensaje, carga útil e identificador.
 * @param <T> Tipo de la carga útil
 */
public class Response<T> {

    private String codigo;
    private String mensaje;
    private T data;
    private String id;

    public Response() {
    }

    public Response(SuccessResponseEnum success, T data, String id) {
        this.codigo = success.getCodigo();
        this.mensaje = success.getMensaje();
        this.data = data;
        this.id = id;
    }

    /**
     * Its argument order is message then code, the reverse of the fields; since both are String,
     * swapping them still compiles.
     */
    public Response(String mensaje, String codigo, T data) {
        this.mensaje = mensaje;
        this.codigo = codigo;
        this.data = data;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
