/*
 * Unlike an external broker, the simple broker keeps subscriptions and messages only in this
 * process's memory and checks no STOMP login.
 */
package stubs;

import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * STAND-IN for the STOMP notification broker: Spring's simple in-memory broker behind a websocket
 * endpoint at ws://localhost:STOMP_PORT/ws (default 8090); destinations under /topic.
 */
@SpringBootApplication
@EnableWebSocketMessageBroker
public class StompBrokerStandIn implements WebSocketMessageBrokerConfigurer {

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        registry.addEndpoint("/ws");
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        registry.enableSimpleBroker("/topic");
    }

    public static void main(String[] args) {
        SpringApplication app = new SpringApplication(StompBrokerStandIn.class);
        app.setDefaultProperties(Map.of("server.port", System.getenv().getOrDefault("STOMP_PORT", "8090")));
        app.run(args);
    }
}
