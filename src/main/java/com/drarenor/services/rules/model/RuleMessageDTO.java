package com.drarenor.services.rules.model;

/**
 * Resultado de validar una regla: si falló y su mensaje.
 */
public class RuleMessageDTO {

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
