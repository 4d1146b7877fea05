/*
 * Unlike Keycloak, the token endpoint checks no password, client or grant_type and answers any
 * method with 200. The key is generated at each start, so tokens from an earlier run fail
 * verification.
 */
package stubs;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.JWKSet;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the OIDC issuer (a Keycloak realm) of the reactive app: serves
 * /realms/example/.well-known/openid-configuration and its JWKS, and signs test tokens with a key
 * made at start. POST /realms/example/protocol/openid-connect/token with form fields username and
 * roles (comma separated; without it the token has no realm_access) answers {"access_token": ...};
 * nothing is checked, it is no sign-in.
 * Port: OIDC_PORT (default 8095).
 */
public class OidcIssuerStandIn {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getenv().getOrDefault("OIDC_PORT", "8095"));
        String issuer = "http://localhost:" + port + "/realms/example";
        RSAKey key = new RSAKeyGenerator(2048).keyID("stand-in").generate();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/realms/example/.well-known/openid-configuration", exchange -> reply(exchange,
                "{\"issuer\":\"" + issuer + "\",\"jwks_uri\":\"" + issuer + "/protocol/openid-connect/certs\","
                        + "\"token_endpoint\":\"" + issuer + "/protocol/openid-connect/token\","
                        + "\"subject_types_supported\":[\"public\"],\"response_types_supported\":[\"code\"],"
                        + "\"id_token_signing_alg_values_supported\":[\"RS256\"]}"));
        server.createContext("/realms/example/protocol/openid-connect/certs",
                exchange -> reply(exchange, new JWKSet(key.toPublicJWK()).toString()));
        server.createContext("/realms/example/protocol/openid-connect/token", exchange -> {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String username = form.getOrDefault("username", "usuario");
            try {
                JWTClaimsSet claims = new JWTClaimsSet.Builder()
                        .issuer(issuer).subject(username).issueTime(new Date())
                        .expirationTime(new Date(System.currentTimeMillis() + 3_600_000))
                        .claim("preferred_username", username)
                        .claim("name", form.getOrDefault("name", username))
                        .claim("given_name", form.getOrDefault("given_name", username))
                        .claim("family_name", form.getOrDefault("family_name", ""))
                        .claim("email", username + "@example.com")
                        .claim("curp", form.getOrDefault("curp", ""))
                        .claim("rfc", form.getOrDefault("rfc", ""))
                        .claim("groups", List.of("/example"))
                        .claim("realm_access", form.containsKey("roles") ? Map.of("roles", List.of(form.get("roles").split(","))) : null)
                        .build();
                SignedJWT jwt = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID(key.getKeyID()).build(), claims);
                jwt.sign(new RSASSASigner(key));
                reply(exchange, "{\"access_token\":\"" + jwt.serialize() + "\",\"token_type\":\"Bearer\"}");
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
        System.out.println("OIDC issuer stand-in at " + issuer);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
