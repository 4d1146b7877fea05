/*
 * Integration tests of the servlet example, run against the full application context through
 * MockMvc. They cover create, list, show, update, logical and physical delete on /oficios,
 * filtered paging, option lists, service hooks, error responses, request and response logging, and
 * the JWT filter. Each test starts with an empty repository. Helpers build the {id, data} request
 * envelope and read the response envelope. A nested configuration adds routes that throw and
 * registers a token-reading log interceptor on /version, while captured console output lets the
 * logging test inspect log lines.
 */
package com.example.servlet;

import static org.assertj.core.api.Assertions.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.matchesPattern;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.exceptions.UnauthorizedException;
import com.drarenor.security.dto.UserSeagedSecurityDto;
import com.drarenor.security.filter.JWTAuthorizationFilter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Import;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * OutputCaptureExtension lets a test take CapturedOutput to read what was logged, and Import
 * brings TestWiring's routes and interceptor into the context.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
@Import(ServletAppTest.TestWiring.class)
class ServletAppTest {

    /** Test-only routes that raise each kind of error, and the token-reading log interceptor variant. */
    @TestConfiguration
    @RestController
    @Import(com.drarenor.logger.impl.LogInterceptor.class)
    static class TestWiring implements WebMvcConfigurer {
        /**
         * Registered only for /version, so only requests to that path are expected to log the user
         * name taken from the token, as the logging test checks.
         */
        @Autowired
        com.drarenor.logger.impl.LogInterceptor tokenLogInterceptor;

        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            registry.addInterceptor(tokenLogInterceptor).addPathPatterns("/version");
        }

        /**
         * Expected to become a 500 carrying this exception's own code and message.
         */
        @GetMapping("/test/global")
        void global() throws GlobalException {
            throw new GlobalException("E-1", "falla global");
        }

        /**
         * Thrown through a method declaring GlobalException, so it is a subtype of it; it is
         * expected to map to 401 rather than 500.
         */
        @GetMapping("/test/unauthorized")
        void unauthorized() throws GlobalException {
            throw new UnauthorizedException("E-401", "sin permiso");
        }

        /**
         * An unchecked exception with no code of its own is expected to map to 500 with codigo
         * "500" and its message.
         */
        @GetMapping("/test/runtime")
        void runtime() {
            throw new IllegalStateException("inesperado");
        }
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    OficioRepository repository;
    @Autowired
    OficioShowBaseService showBaseService;
    @Autowired
    OficioMapper mapper;
    @Autowired
    JWTAuthorizationFilter jwtFilter;
    @Value("${secret.password.encoder}")
    String secret;

    /**
     * Plain ObjectMapper used only to write request bodies and read responses as trees; it does
     * not share the application's mapper settings.
     */
    private final ObjectMapper json = new ObjectMapper();

    /**
     * The context, and its database, is reused across tests, so clearing it first keeps counts and
     * newest-first orderings limited to rows the current test created.
     */
    @BeforeEach
    void clean() {
        repository.deleteAll();
    }

    /**
     * Reads the whole response body of an already performed request as a JSON tree.
     */
    private JsonNode body(ResultActions result) throws Exception {
        return json.readTree(result.andReturn().getResponse().getContentAsString());
    }

    /**
     * Posts {"id":"req-<clave>","data":{nombre,clave,activo}} and returns the generated id at
     * /data/id; e.g. create("Oficio uno","A1",true) sends id "req-A1" and expects 200 with that
     * same id echoed back.
     */
    private long create(String nombre, String clave, boolean activo) throws Exception {
        String request = json.writeValueAsString(java.util.Map.of("id", "req-" + clave,
                "data", java.util.Map.of("nombre", nombre, "clave", clave, "activo", activo)));
        return body(mvc.perform(post("/oficios").contentType(MediaType.APPLICATION_JSON).content(request))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value("req-" + clave)))
                .at("/data/id").asLong();
    }

    /**
     * HS256 token signed with the same secret property the app reads, carrying user_name, the
     * single authority ROLE_admin and an extra nombre claim; a past expiration yields an expired
     * token for the refusal cases.
     */
    private String token(Date expiration, String user) {
        return Jwts.builder().claim("user_name", user).claim("authorities", List.of("ROLE_admin"))
                .claim("nombre", "Ana Pérez").setExpiration(expiration)
                .signWith(SignatureAlgorithm.HS256, secret.getBytes()).compact();
    }

    @Test
    void versionAnswersWithAFreshId() throws Exception {
        // The id is checked on two separate calls to show each response gets a new one rather than
        // a fixed or echoed value.
        String first = body(mvc.perform(get("/version")).andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value("1.0"))
                .andExpect(jsonPath("$.codigo").value("Drarenor"))).at("/id").asText();
        String second = body(mvc.perform(get("/version"))).at("/id").asText();
        // Thirty-six characters of hex and dashes is the textual shape of a random UUID.
        assertThat(first).matches("[0-9a-f-]{36}").isNotEqualTo(second);
    }

    @Test
    void createListShowUpdateAndDeleteLogicallyAndPhysically() throws Exception {
        long uno = create("Oficio uno", "A1", true);
        long dos = create("Oficio dos", "B2", true);
        // A successful list answers with codigo "200" in the envelope, not only HTTP 200.
        mvc.perform(get("/oficios")).andExpect(jsonPath("$.data", hasSize(2)))
                .andExpect(jsonPath("$.codigo").value("200"));
        mvc.perform(get("/oficios/" + uno)).andExpect(jsonPath("$.data.nombre").value("Oficio uno"))
                .andExpect(jsonPath("$.data.created").isNotEmpty());
        // The update envelope id "u1" is echoed back while the row keeps its database id.
        mvc.perform(put("/oficios").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":\"u1\",\"data\":{\"id\":" + uno + ",\"nombre\":\"Cambiado\",\"clave\":\"A1\",\"activo\":true}}"))
                .andExpect(jsonPath("$.mensaje").value("Registro actualizado con éxito"))
                .andExpect(jsonPath("$.id").value("u1"));
        assertThat(repository.findById(uno).orElseThrow().getNombre()).isEqualTo("Cambiado");

        // Delete without /fisico is logical: the row stays stored with activo false, as the
        // repository check below confirms.
        mvc.perform(delete("/oficios/" + uno)).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.activo").value(false));
        assertThat(repository.findById(uno).orElseThrow().getActivo()).isFalse();
        // The /fisico route removes the row and answers with the deleted record's data.
        mvc.perform(delete("/oficios/" + dos + "/fisico")).andExpect(status().isOk())
                .andExpect(jsonPath("$.data.nombre").value("Oficio dos"));
        assertThat(repository.findById(dos)).isEmpty();
        // Deleting an id that is no longer stored fails with 500 and E-ERR-DEL rather than
        // succeeding silently.
        mvc.perform(delete("/oficios/" + dos)).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.codigo").value("E-ERR-DEL"))
                .andExpect(jsonPath("$.mensaje").value(matchesPattern(".*no fue encontrado")));
        // Reading through the base service still finds the logically deleted row, while the
        // physically deleted one comes back null rather than throwing.
        assertThat(showBaseService.findById(uno).getNombre()).isEqualTo("Cambiado");
        assertThat(showBaseService.findById(dos)).isNull();
    }

    @Test
    void pageFiltersActiveMatchesNewestFirst() throws Exception {
        // Of five rows, three are active and contain "Oficio": "Carta" does not match and "Oficio
        // inactivo" is inactive. With size 2 and newest first, page 0 holds nuevo then medio and
        // page 1 holds viejo.
        create("Oficio viejo", "V1", true);
        create("Carta", "C1", true);
        create("Oficio inactivo", "I1", false);
        create("Oficio medio", "M1", true);
        create("Oficio nuevo", "N1", true);
        mvc.perform(get("/oficios/page").param("nombre", "Oficio").param("size", "2"))
                .andExpect(jsonPath("$.data.totalElements").value(3))
                .andExpect(jsonPath("$.data.content[*].nombre", contains("Oficio nuevo", "Oficio medio")));
        mvc.perform(get("/oficios/page").param("nombre", "Oficio").param("size", "2").param("page", "1"))
                .andExpect(jsonPath("$.data.content[*].nombre", contains("Oficio viejo")));
    }

    @Test
    void optionsPutDefaultFirstDropInactiveAndJoinLabelColumns() throws Exception {
        // Expected options start with "Limpiar campo..." with a null value, drop inactive Gama,
        // and label each row as nombre, space, clave; Alfa comes before Beta although Beta was
        // stored first.
        long b = create("Beta", "B", true);
        long a = create("Alfa", "A", true);
        create("Gama", "G", false);
        mvc.perform(get("/oficios/options"))
                .andExpect(jsonPath("$.data[*].label", contains("Limpiar campo...", "Alfa A", "Beta B")))
                .andExpect(jsonPath("$.data[0].value").value(nullValue()))
                .andExpect(jsonPath("$.data[1].value").value(a));
        // A partial name "Bet" still keeps the leading default option ahead of the single match.
        mvc.perform(get("/oficios/options/filtro").param("nombre", "Bet"))
                .andExpect(jsonPath("$.data[*].label", contains("Limpiar campo...", "Beta B")))
                .andExpect(jsonPath("$.data[1].value").value(b));
    }

    @Test
    void jpaHooksReturnWhatIsReadAndEverySaveFailureIsTheSaveError() throws Exception {
        long uno = create("Oficio uno", "A1", true);
        create("Carta", "C1", true);
        // The anonymous subclass replaces the requested id and the page filter, so findById(-1)
        // returns "Oficio uno" and an empty filter pages only "Carta", proving both methods use
        // what the hooks return.
        OficioService hooks = new OficioService(repository, mapper) {
            @Override
            public Long beforeShow(Long id) { return uno; }

            @Override
            public OficioFiltro beforePage(OficioFiltro filtro) {
                OficioFiltro carta = new OficioFiltro();
                carta.setNombre("Carta");
                return carta;
            }
        };
        assertThat(hooks.findById(-1L).getNombre()).isEqualTo("Oficio uno");
        assertThat(hooks.page(new OficioFiltro()).getContent()).extracting(OficioDTO::getNombre).containsExactly("Carta");
        // a row id that is not stored fails with a single-cause exception
        String ajeno = "{\"id\":\"r8\",\"data\":{\"id\":999999,\"nombre\":\"Ajeno\",\"clave\":\"X1\",\"activo\":true}}";
        mvc.perform(put("/oficios").contentType(MediaType.APPLICATION_JSON).content(ajeno))
                .andExpect(jsonPath("$.codigo").value("E-ERR-SA"));
        mvc.perform(post("/oficios").contentType(MediaType.APPLICATION_JSON).content(ajeno))
                .andExpect(jsonPath("$.codigo").value("E-ERR-SA"));
    }

    @Test
    void errorsBecomeResponsesWithCodeAndEchoedRequest() throws Exception {
        // A clave too long for storage makes the save fail with 500 and E-ERR-SA, and the response
        // echoes the request id and data.
        mvc.perform(post("/oficios").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":\"r9\",\"data\":{\"nombre\":\"Largo\",\"clave\":\"CLAVEDEMASIADOLARGA\"}}"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.codigo").value("E-ERR-SA"))
                .andExpect(jsonPath("$.id").value("r9"))
                .andExpect(jsonPath("$.data.clave").value("CLAVEDEMASIADOLARGA"));
        // Malformed JSON is refused with 400 before any controller runs, not turned into the 500
        // envelope.
        mvc.perform(post("/oficios").contentType(MediaType.APPLICATION_JSON).content("{no es json"))
                .andExpect(status().isBadRequest());
        mvc.perform(get("/test/global")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.codigo").value("E-1")).andExpect(jsonPath("$.mensaje").value("falla global"));
        mvc.perform(get("/test/unauthorized")).andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.codigo").value("E-401"));
        mvc.perform(get("/test/runtime")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.codigo").value("500")).andExpect(jsonPath("$.mensaje").value("inesperado"));
    }

    @Test
    void requestsAndResponsesAreLoggedWithCorrelationId(CapturedOutput output) throws Exception {
        // Creating a row first gives a POST whose body is logged and a non-empty list for the
        // GETs.
        create("Registro", "L1", true);
        // A caller-supplied correlation id is expected in the log, and the Authorization value is
        // logged only as "****".
        mvc.perform(get("/oficios").header("X-Correlation-Id", "cid-123").header("Authorization", "Basic xyz"));
        // Two requests without the header, each expected to get its own generated correlation id.
        mvc.perform(get("/oficios"));
        mvc.perform(get("/oficios"));
        List<String> lines = output.getOut().lines().filter(l -> l.contains("LoggingService")).toList();
        assertThat(lines).anyMatch(l -> l.contains("[cid=cid-123]") && l.contains("REQUEST method=[GET] path=[/oficios]")
                && l.contains("\"Authorization\":\"****\"") && !l.contains("xyz"));
        assertThat(lines).anyMatch(l -> l.contains("RESPONSE method=[GET] path=[/oficios] status=[200]"));
        assertThat(lines).anyMatch(l -> l.contains("REQUEST method=[POST] path=[/oficios] body=[{\"id\":\"req-L1\""));
        // Takes the text between "[cid=" and the next "]"; the +5 skips the five characters of
        // "[cid=".
        List<String> generated = lines.stream().filter(l -> l.contains("REQUEST method=[GET]") && !l.contains("cid-123"))
                .map(l -> l.substring(l.indexOf("[cid=") + 5, l.indexOf("]", l.indexOf("[cid=")))).toList();
        assertThat(generated).hasSize(2).doesNotHaveDuplicates().allMatch(c -> c.matches("[0-9a-f-]{36}"));

        // a lower-case header name, as HTTP/2 sends it, is left out of the logged headers all the same
        mvc.perform(get("/version").header("authorization", "Bearer " + token(new Date(System.currentTimeMillis() + 60000), "ana")));
        // The user name comes from the token, while "Bearer" never appears, so the header value
        // itself is kept out of the log.
        assertThat(output.getOut().lines()).anyMatch(l -> l.contains("[usuario=ana]") && l.contains("REQUEST method=[GET] path=[/version]"))
                .noneMatch(l -> l.contains("Bearer"));
    }

    @Test
    void jwtFilterAuthenticatesValidTokensAndRefusesBadOnes() throws Exception {
        // Calls the filter directly, with a chain that records the authentication present at the
        // moment the chain runs.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("Authorization", "Bearer " + token(new Date(System.currentTimeMillis() + 60000), "ana"));
        AtomicReference<Authentication> seen = new AtomicReference<>();
        jwtFilter.doFilter(request, new MockHttpServletResponse(),
                (req, res) -> seen.set(SecurityContextHolder.getContext().getAuthentication()));
        // Clearing stops the authentication from leaking into later tests on the same thread.
        SecurityContextHolder.clearContext();
        assertThat(seen.get().getPrincipal()).isInstanceOf(UserSeagedSecurityDto.class);
        assertThat(((UserSeagedSecurityDto) seen.get().getPrincipal()).getUsername()).isEqualTo("ana");
        assertThat(seen.get().getAuthorities()).extracting(GrantedAuthority::getAuthority).containsExactly("ROLE_admin");
        assertThat(((UserSeagedSecurityDto) seen.get().getPrincipal()).getAdicional()).containsEntry("nombre", "Ana Pérez");

        // An expired token and an unparsable one are both refused with 403, while no header at all
        // still reaches /version with 200.
        mvc.perform(get("/version").header("Authorization", "Bearer " + token(new Date(System.currentTimeMillis() - 60000), "ana")))
                .andExpect(status().isForbidden());
        mvc.perform(get("/version").header("Authorization", "Bearer no.es.token")).andExpect(status().isForbidden());
        mvc.perform(get("/version")).andExpect(status().isOk());
    }
}
