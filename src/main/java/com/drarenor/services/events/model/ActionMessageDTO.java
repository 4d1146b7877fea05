package com.drarenor.services.events.model;

/**
 * Resultado de ejecutar una acción: si falló y su mensaje.
 */
public class ActionMessageDTO {

    private Boolean error;
    private String message;

    public Boolean getError() {
        return error;
    }

    public void setError(Boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
