/*
 * Sends a message over STOMP to a topic chosen per receiver, using the implementer's StompClient.
 */
package com.drarenor.sockets;

import java.util.concurrent.ExecutionException;

import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.util.concurrent.ListenableFuture;

public interface SendNotification<D extends BaseMessage> {

    public StompClient getStompClient();

    default String getTopic() {
        return "/topic/public";
    }
    default void sendNotification(D input ) throws InterruptedException, ExecutionException {
        ListenableFuture<StompSession> f = this.getStompClient().connect();
        // Blocks until the connection completes. A failed connect surfaces as an
        // ExecutionException.
        StompSession stompSession = f.get();

        // Only the first receiver is used, and it is appended without a separator: receiver abc
        // gives /topic/publicabc. An empty receivers list fails here.
        this.getStompClient().sendNotificacion(getTopic() + input.getReceivers().get(0), stompSession, input);
    }

}
