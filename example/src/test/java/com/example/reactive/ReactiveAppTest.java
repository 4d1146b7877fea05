/*
 * End-to-end tests of the reactive /tramites API on a random port, authenticated with bearer
 * tokens from an OIDC token endpoint under the configured issuer URL. Before each test the Mongo
 * repository is emptied and a token is fetched for user "ana", display name "Ana Pérez", role
 * admin; the create and get helpers send it on every call. Tests check user stamping on create and
 * update, read and option errors with their codes, filtered paging with and without inactive
 * items, logical versus physical delete, and which tokens the resource server accepts.
 */
package com.example.reactive;

import static org.assertj.core.api.Assertions.assertThat;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.jwk.RSAKey;
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpStatus;
import org.springframework.test.web.reactive.server.WebTestClient;

/** Needs the MongoDB and OIDC issuer stand-ins (stubs/run.sh MongoStandIn, OidcIssuerStandIn). */
@SpringBootTest(classes = ReactiveApp.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "spring.main.web-application-type=reactive")
class ReactiveAppTest {

    @Autowired
    WebTestClient client;
    @Autowired
    TramiteRepository repository;
    /**
     * The property holds the issuer base URL; the token endpoint path is appended to it.
     */
    @Value("${security.oauth2.resource.jwkSetUri}")
    String issuer;

    private String token;
    private final ObjectMapper json = new ObjectMapper();

    @BeforeEach
    void setUp() throws Exception {
        repository.deleteAll().block();
        // Form fields for the token endpoint; the name is URL-encoded, so %C3%A9 is the UTF-8 é of
        // "Pérez".
        token = token("username=ana&name=Ana%20P%C3%A9rez&roles=admin");
    }

    private String token(String form) throws Exception {
        // Posts the form to the issuer's token endpoint and returns its access_token field.
        HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                        URI.create(issuer + "/protocol/openid-connect/token"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        return json.readTree(response.body()).get("access_token").asText();
    }

    private JsonNode create(String nombre) throws Exception {
        // Creates an item from {data:{nombre}}, expects 201 Created and returns the stored item
        // from data.
        byte[] body = client.post().uri("/tramites").headers(h -> h.setBearerAuth(token))
                .bodyValue(Map.of("data", Map.of("nombre", nombre)))
                .exchange().expectStatus().isCreated().expectBody().returnResult().getResponseBody();
        return json.readTree(body).get("data");
    }

    /**
     * Issues an authenticated GET, checks the expected status and returns the whole response body.
     */
    private JsonNode get(String uri, HttpStatus status) throws Exception {
        byte[] body = client.get().uri(uri).headers(h -> h.setBearerAuth(token))
                .exchange().expectStatus().isEqualTo(status).expectBody().returnResult().getResponseBody();
        return json.readTree(body);
    }

    @Test
    void createStampsTheTokenUser() throws Exception {
        JsonNode created = create("Trámite uno");
        // createdBy takes the token's username and creator its name; activo defaults to true,
        // created is set, and the stored document carries the same user.
        assertThat(created.get("createdBy").asText()).isEqualTo("ana");
        assertThat(created.get("creator").asText()).isEqualTo("Ana Pérez");
        assertThat(created.get("activo").asBoolean()).isTrue();
        assertThat(created.get("created").isNull()).isFalse();
        assertThat(repository.findById(created.get("id").asText()).block().getCreatedBy()).isEqualTo("ana");
    }

    @Test
    void readAnswersTheItemOrTheShowError() throws Exception {
        String id = create("Uno").get("id").asText();
        assertThat(get("/tramites/" + id, HttpStatus.OK).at("/data/nombre").asText()).isEqualTo("Uno");
        // The response envelope's own id equals the item's id.
        assertThat(get("/tramites/" + id, HttpStatus.OK).get("id").asText()).isEqualTo(id);
        // An unknown id gives 400 with E-ERR-SHW both as codigo and inside data.
        JsonNode missing = get("/tramites/no-existe", HttpStatus.BAD_REQUEST);
        assertThat(missing.get("codigo").asText()).isEqualTo("E-ERR-SHW");
        assertThat(missing.at("/data/code").asText()).isEqualTo("E-ERR-SHW");
    }

    @Test
    void pageAndListFilterAndLeaveOutInactiveUnlessAsked() throws Exception {
        // "tramite" is expected to match "Trámite viejo", "Tramite inactivo" and "tramite nuevo"
        // regardless of accent and case, but not "Otro".
        create("Trámite viejo");
        create("Otro");
        String inactivo = create("Tramite inactivo").get("id").asText();
        create("tramite nuevo");
        client.delete().uri("/tramites/" + inactivo).headers(h -> h.setBearerAuth(token)).exchange()
                .expectStatus().isNoContent();
        // Once one match is deleted logically, two remain; with size 1 the first page holds
        // "tramite nuevo", the last one created.
        JsonNode page = get("/tramites/page?nombre=tramite&size=1", HttpStatus.OK).get("data");
        assertThat(page.get("totalElements").asInt()).isEqualTo(2);
        assertThat(page.at("/content/0/nombre").asText()).isEqualTo("tramite nuevo");
        // includeInactive=true brings back the deleted item, 3 in total, both for the page and for
        // the plain list.
        assertThat(get("/tramites/page?nombre=tramite&includeInactive=true", HttpStatus.OK)
                .at("/data/totalElements").asInt()).isEqualTo(3);
        assertThat(get("/tramites?nombre=tramite", HttpStatus.OK).get("data")).hasSize(2);
        assertThat(get("/tramites?nombre=tramite&includeInactive=true", HttpStatus.OK).get("data")).hasSize(3);
    }

    @Test
    void optionsBuildValuesOfTheTypeOrAnswerTheOptionError() throws Exception {
        String id = create("Uno").get("id").asText();
        // Each option's value is the item id and its label the nombre.
        JsonNode options = get("/tramites/options", HttpStatus.OK).get("data");
        assertThat(options).hasSize(1);
        assertThat(options.at("/0/value").asText()).isEqualTo(id);
        assertThat(options.at("/0/label").asText()).isEqualTo("Uno");
        // A filter with no matches answers 400 with E-ERR-OPT instead of an empty list.
        assertThat(get("/tramites/options?nombre=nadie", HttpStatus.BAD_REQUEST).get("codigo").asText())
                .isEqualTo("E-ERR-OPT");
    }

    @Test
    void updateKeepsCreationFieldsAndStampsTheModifier() throws Exception {
        JsonNode created = create("Uno");
        String id = created.get("id").asText();
        // The PUT body omits created and createdBy, yet the response keeps both from the original
        // item and adds updated, updatedBy and modifier from the token.
        byte[] body = client.put().uri("/tramites/" + id).headers(h -> h.setBearerAuth(token))
                .bodyValue(Map.of("data", Map.of("id", id, "nombre", "Cambiado", "activo", true)))
                .exchange().expectStatus().isOk().expectBody().returnResult().getResponseBody();
        JsonNode updated = json.readTree(body).get("data");
        assertThat(updated.get("nombre").asText()).isEqualTo("Cambiado");
        assertThat(updated.get("created").asText()).isEqualTo(created.get("created").asText());
        assertThat(updated.get("createdBy").asText()).isEqualTo("ana");
        assertThat(updated.get("updatedBy").asText()).isEqualTo("ana");
        assertThat(updated.get("modifier").asText()).isEqualTo("Ana Pérez");
        assertThat(updated.get("updated").isNull()).isFalse();
    }

    @Test
    void deleteIsLogicalByDefaultAndPhysicalOnRequest() throws Exception {
        String logico = create("Uno").get("id").asText();
        String fisico = create("Dos").get("id").asText();
        // Delete without isLogical answers 204 and keeps the item inactive, stamped with the
        // deleting user.
        client.delete().uri("/tramites/" + logico).headers(h -> h.setBearerAuth(token)).exchange()
                .expectStatus().isNoContent();
        Tramite kept = repository.findById(logico).block();
        assertThat(kept.getActivo()).isFalse();
        assertThat(kept.getUpdatedBy()).isEqualTo("ana");
        // isLogical=false removes the item, so a later delete of the same id gets 400.
        client.delete().uri("/tramites/" + fisico + "?isLogical=false").headers(h -> h.setBearerAuth(token)).exchange()
                .expectStatus().isNoContent();
        assertThat(repository.findById(fisico).blockOptional()).isEmpty();
        client.delete().uri("/tramites/" + fisico).headers(h -> h.setBearerAuth(token)).exchange()
                .expectStatus().isBadRequest();
    }

    @Test
    void requestsNeedATokenOfTheIssuerKey() throws Exception {
        // Without a token the request is refused with 401.
        client.get().uri("/tramites").exchange().expectStatus().isUnauthorized();
        // A token with the right issuer and claims but signed by a freshly generated key that the
        // issuer does not publish is still refused.
        RSAKey otherKey = new RSAKeyGenerator(2048).keyID("stand-in").generate();
        SignedJWT forged = new SignedJWT(new JWSHeader.Builder(JWSAlgorithm.RS256).keyID("stand-in").build(),
                new JWTClaimsSet.Builder().issuer(issuer).subject("ana").claim("preferred_username", "ana")
                        .claim("realm_access", Map.of("roles", List.of("admin")))
                        .expirationTime(new Date(System.currentTimeMillis() + 60000)).build());
        forged.sign(new RSASSASigner(otherKey));
        client.get().uri("/tramites").headers(h -> h.setBearerAuth(forged.serialize())).exchange()
                .expectStatus().isUnauthorized();
        // A token without roles is accepted for GET /tramites, so this route needs authentication
        // but no role.
        String sinRoles = token("username=cliente");
        client.get().uri("/tramites").headers(h -> h.setBearerAuth(sinRoles)).exchange().expectStatus().isOk();
        // The health endpoint must not demand a token.
        client.get().uri("/actuator/health").exchange()
                .expectStatus().value(status -> assertThat(status).isNotEqualTo(401));
    }
}
