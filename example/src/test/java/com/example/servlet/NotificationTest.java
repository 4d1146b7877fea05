/*
 * Spring Boot integration test that checks a notice sent through the injected notification bean
 * reaches a STOMP subscriber as JSON text. A WebSocket STOMP client connects to the configured URL
 * and subscribes to one receiver's topic. Incoming frames are collected as UTF-8 strings in a
 * queue. The test then sends a notice addressed to two receivers and waits for the first frame. A
 * STOMP broker must be listening at stomp.url, or the connect step times out.
 */
package com.example.servlet;

import static org.assertj.core.api.Assertions.assertThat;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.messaging.converter.SimpleMessageConverter;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/** Needs the STOMP broker stand-in (bash stubs/run.sh StompBrokerStandIn) on STOMP_PORT. */
@SpringBootTest
class NotificationTest {

    /**
     * Bean under test; the assertion below expects its sendNotification to publish the whole
     * notice on the topic of each listed receiver.
     */
    @Autowired
    AvisoNotificacion notificacion;
    @Value("${stomp.url}")
    String url;

    @Test
    void subscriberOfTheReceiverTopicGetsTheMessageAsJson() throws Exception {
        WebSocketStompClient client = new WebSocketStompClient(new StandardWebSocketClient());
        // SimpleMessageConverter hands byte[] payloads through as they are, so handleFrame gets
        // raw bytes and the test compares exact JSON text, field order included.
        client.setMessageConverter(new SimpleMessageConverter());
        // The timeout turns a broker that never answers into a TimeoutException instead of a hung
        // test.
        StompSession subscriber = client.connectAsync(url, new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS);
        // Frames arrive on the client's own threads, and this queue hands them over to the test
        // thread.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // The test relies on receiver "/u1" being delivered on "/topic/public/u1", the topic
        // prefix followed by the receiver string.
        subscriber.subscribe("/topic/public/u1", new StompFrameHandler() {
            public Type getPayloadType(StompHeaders headers) { return byte[].class; }
            public void handleFrame(StompHeaders headers, Object payload) {
                received.add(new String((byte[]) payload, StandardCharsets.UTF_8));
            }
        });
        // subscribe returns without waiting for the broker, so this pause lets the SUBSCRIBE frame
        // land first; otherwise the message could be published before the subscription exists and
        // be lost.
        Thread.sleep(300);

        Aviso aviso = new Aviso();
        // Only u1 is subscribed, yet the expected payload lists both receivers, so the notice is
        // expected to travel whole rather than trimmed per receiver.
        aviso.setReceivers(List.of("/u1", "/u2"));
        aviso.setTexto("Oficio turnado");
        notificacion.sendNotification(aviso);

        // poll gives null after ten seconds with no frame, which fails the equality check instead
        // of blocking forever.
        assertThat(received.poll(10, TimeUnit.SECONDS))
                .isEqualTo("{\"receivers\":[\"/u1\",\"/u2\"],\"texto\":\"Oficio turnado\"}");
        subscriber.disconnect();
    }
}
