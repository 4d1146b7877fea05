/*
 * Message payload for the notifications: BaseMessage's fields plus a text.
 */
package com.example.servlet;

import com.drarenor.sockets.BaseMessage;

/** Notification sent to its receivers. */
public class Aviso extends BaseMessage {

    private String texto;

    public String getTexto() { return texto; }
    public void setTexto(String texto) { this.texto = texto; }
}
