package com.drarenor.models.dtos;

import java.util.List;

/**
 * Resultado de una regla: si es válida y los mensajes cuando no lo es.
 */
public class ResponseRuleConstraintDTO {

    private boolean valid;
    private List<String> messages;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}
