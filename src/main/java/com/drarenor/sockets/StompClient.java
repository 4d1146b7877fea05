/*
 * Wraps one WebSocketStompClient built at construction. connect opens a session against the
 * injected url, and sendNotificacion pushes a payload through a session the caller supplies,
 * normally the one that connect yielded.
 */
package com.drarenor.sockets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/**
 * Cliente STOMP sobre websocket hacia el broker de notificaciones indicado en stomp.url.
 */
@Component
public class StompClient {

    private final WebSocketStompClient client;

    /**
     * Injected after the constructor runs, so the constructor cannot use it, and connect works
     * only once Spring has set it.
     */
    @Value("${stomp.url}")
    private String url;

    public StompClient() {
        client = new WebSocketStompClient(new StandardWebSocketClient());
        // Payloads are converted to JSON with Jackson before they are sent.
        client.setMessageConverter(new MappingJackson2MessageConverter());
    }

    public ListenableFuture<StompSession> connect() {
        // The empty adapter reacts to no session events, so connection failures surface only
        // through the returned future.
        return client.connect(url, new StompSessionHandlerAdapter() { });
    }

    /**
     * Envía el mensaje como JSON al destino indicado.
     */
    public void sendNotificacion(String destination, StompSession session, Object message) {
        session.send(destination, message);
    }
}
