package com.drarenor.sockets;

import java.io.Serializable;
import java.util.List;

/**
 * Base de los mensajes de notificación: los destinatarios a los que se envía.
 */
public class BaseMessage implements Serializable {

    private static final long serialVersionUID = -4004392755930014384L;

    private List<String> receivers;

    public List<String> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<String> receivers) {
        this.receivers = receivers;
    }
}
