/*
 * Notification sender for Aviso messages; the sending itself comes from SendNotification, and this
 * bean only supplies the injected StompClient it works through.
 */
package com.example.servlet;

import com.drarenor.sockets.SendNotification;
import com.drarenor.sockets.StompClient;

import org.springframework.stereotype.Service;

/** Sends an Aviso to /topic/public plus its first receiver. */
@Service
public class AvisoNotificacion implements SendNotification<Aviso> {

    private final StompClient stompClient;

    public AvisoNotificacion(StompClient stompClient) {
        this.stompClient = stompClient;
    }

    @Override
    public StompClient getStompClient() {
        return stompClient;
    }
}
