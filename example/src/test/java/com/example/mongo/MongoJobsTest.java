/*
 * Integration tests of the expediente endpoints and services over MongoDB, called through MockMvc
 * and, where a hook or repository method is under test, directly. Each test starts from an empty
 * collection and creates its data through POST /expedientes with the create helper, which sends
 * the {id, data} request envelope and returns the generated id. The tests then check CRUD with
 * logical and physical delete, paging and aggregation paging with accent- and case-insensitive
 * name filters, option lists, the business crear flow, field updates and pipelines. The nested
 * configuration adds the logger.mongo interceptors, so the last test can count log lines from both
 * logging variants.
 */
package com.example.mongo;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.logger.mongo.CustomMongoRequestBodyAdviceAdapter;
import com.drarenor.logger.mongo.MongoLogInterceptor;
import com.example.servlet.ServletApp;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.Import;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.aggregation.AggregationPipeline;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/** Needs the MongoDB stand-in (bash stubs/run.sh MongoStandIn) on MONGO_PORT. */
@SpringBootTest(classes = ServletApp.class)
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
@Import(MongoJobsTest.MongoLogging.class)
class MongoJobsTest {

    /** Registers the logger.mongo variant beside the app's own. */
    @TestConfiguration
    @Import({com.drarenor.logger.mongo.LogInterceptor.class, MongoLogInterceptor.class,
            com.drarenor.logger.mongo.CustomResponseBodyAdviceAdapter.class, CustomMongoRequestBodyAdviceAdapter.class})
    static class MongoLogging implements WebMvcConfigurer {
        @Autowired
        com.drarenor.logger.mongo.LogInterceptor mongoLogInterceptor;
        @Autowired
        MongoLogInterceptor mongoBaseLogInterceptor;

        @Override
        public void addInterceptors(InterceptorRegistry registry) {
            registry.addInterceptor(mongoLogInterceptor).addPathPatterns("/expedientes/**");
            registry.addInterceptor(mongoBaseLogInterceptor).addPathPatterns("/expedientes/**");
        }
    }

    @Autowired
    MockMvc mvc;
    @Autowired
    ExpedienteRepository repository;
    @Autowired
    ExpedienteService service;
    @Autowired
    RegistroAction registroAction;
    @Autowired
    ExpedienteMapper mapper;
    @Autowired
    org.springframework.data.mongodb.core.MongoTemplate mongoTemplate;

    private final ObjectMapper json = new ObjectMapper();

    @BeforeEach
    void clean() {
        // Emptying the collection first keeps sizes and totals limited to the documents the
        // current test creates.
        repository.deleteAll();
    }

    /**
     * The envelope id is "req-" plus the clave, so a response can be matched to its request: clave
     * B1 gives "req-B1".
     */
    private String body(String nombre, String clave, boolean activo) throws Exception {
        return json.writeValueAsString(Map.of("id", "req-" + clave,
                "data", Map.of("nombre", nombre, "clave", clave, "activo", activo)));
    }

    private String create(String nombre, String clave, boolean activo) throws Exception {
        String response = mvc.perform(post("/expedientes").contentType(MediaType.APPLICATION_JSON)
                        .content(body(nombre, clave, activo)))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The new document's id is read from data.id of the response.
        return json.readTree(response).at("/data/id").asText();
    }

    @Test
    void createListShowUpdateAndDeleteLogicallyAndPhysically() throws Exception {
        String uno = create("Uno", "U1", true);
        String dos = create("Dos", "D2", true);
        // Saving through the endpoint stamps the created field.
        assertThat(repository.findById(uno).orElseThrow().getCreated()).isNotNull();
        mvc.perform(get("/expedientes")).andExpect(jsonPath("$.data", hasSize(2)));
        mvc.perform(get("/expedientes/" + uno)).andExpect(jsonPath("$.data.clave").value("U1"));
        // PUT with an id in data updates that document in place.
        mvc.perform(put("/expedientes").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":\"u\",\"data\":{\"id\":\"" + uno + "\",\"nombre\":\"Cambiado\",\"clave\":\"U1\",\"activo\":true}}"))
                .andExpect(jsonPath("$.data.nombre").value("Cambiado"));
        assertThat(repository.findById(uno).orElseThrow().getNombre()).isEqualTo("Cambiado");
        // PUT without an id in data creates a new document instead; its id comes from the
        // response, or null if absent.
        String sinId = json.readTree(mvc.perform(put("/expedientes").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"m-x\",\"data\":{\"nombre\":\"Sin id\",\"clave\":\"EX-9\",\"activo\":true}}"))
                .andReturn().getResponse().getContentAsString()).at("/data/id").asText(null);
        assertThat(repository.findById(sinId).orElseThrow().getNombre()).isEqualTo("Sin id");

        // Plain DELETE is logical: the document stays with activo false, and the response returns
        // it.
        mvc.perform(delete("/expedientes/" + uno)).andExpect(jsonPath("$.data.activo").value(false));
        assertThat(repository.findById(uno).orElseThrow().getActivo()).isFalse();
        // The /fisico variant removes the document, so a later delete of that id fails with 500
        // and E-ERR-DEL.
        mvc.perform(delete("/expedientes/" + dos + "/fisico")).andExpect(status().isOk());
        assertThat(repository.findById(dos)).isEmpty();
        mvc.perform(delete("/expedientes/" + dos)).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.codigo").value("E-ERR-DEL"));
    }

    @Test
    void pageAndAggregationPageCountEveryActiveMatch() throws Exception {
        // Of these five, the three active names containing "pena" in any case or with ñ match both
        // "pena" and "peña"; "Pena inactiva" is left out as inactive, so the total is 3.
        create("Peña vieja", "P1", true);
        create("Otro", "O1", true);
        create("Pena inactiva", "P2", false);
        create("PENA media", "P3", true);
        create("peña nueva", "P4", true);
        // With size 2, page 0 holds two of the three matches.
        mvc.perform(get("/expedientes/page").param("nombre", "pena").param("size", "2"))
                .andExpect(jsonPath("$.data.totalElements").value(3))
                .andExpect(jsonPath("$.data.content", hasSize(2)));
        // The expected order P4, P3 is the reverse of creation order; page 1 then holds the
        // remaining P1.
        mvc.perform(get("/expedientes/page/aggregation").param("nombre", "peña").param("size", "2"))
                .andExpect(jsonPath("$.data.totalElements").value(3))
                .andExpect(jsonPath("$.data.content[*].clave", contains("P4", "P3")));
        mvc.perform(get("/expedientes/page/aggregation").param("nombre", "peña").param("size", "2").param("page", "1"))
                .andExpect(jsonPath("$.data.content[*].clave", contains("P1")));
        // A filter that matches nothing yields an empty page with total 0, not an error.
        mvc.perform(get("/expedientes/page/aggregation").param("nombre", "nadie"))
                .andExpect(jsonPath("$.data.totalElements").value(0));
    }

    @Test
    void libraryHooksAndDefaultsReachTheQueries() throws Exception {
        String uno = create("Uno", "U1", true);
        create("Dos", "D2", false);
        // The overrides turn off the active filter, so inactive "Dos" is counted too (total 2),
        // and make beforeShow trim the id before the lookup.
        ExpedienteService plain = new ExpedienteService(repository, mapper, mongoTemplate) {
            @Override
            public boolean filterActivo() { return false; }

            @Override
            public String beforeShow(String id) { return id.trim(); }
        };
        // no criteria at all: every document, no empty $and
        assertThat(plain.aggregationPage(new ExpedienteFiltro()).getTotalElements()).isEqualTo(2);
        // The padded id finds U1 only because the overridden beforeShow trims it first.
        assertThat(plain.findById(" " + uno + " ").getClave()).isEqualTo("U1");
        // With getFilterByActive returning null, no active filter is applied: "o" matches both
        // "Uno" and inactive "Dos", and V2 labels join nombre and clave.
        ExpedienteOpcionesV2Service nullFlag = new ExpedienteOpcionesV2Service(mapper, mongoTemplate) {
            @Override
            public Boolean getFilterByActive() { return null; }
        };
        ExpedienteFiltro filtro = new ExpedienteFiltro();
        filtro.setNombre("o");
        assertThat(nullFlag.optionsByFilter(filtro)).extracting(o -> o.getLabel()).containsExactlyInAnyOrder("Uno U1", "Dos D2");
    }

    @Test
    void optionsOfBothServicesFilterActiveAndOrderByLabel() throws Exception {
        create("Zeta", "Z", true);
        create("Peña", "P", true);
        create("Alfa", "A", false);
        // The first options list starts with the "Limpiar campo..." entry and then lists active
        // names alphabetically; inactive "Alfa" is missing.
        mvc.perform(get("/expedientes/options"))
                .andExpect(jsonPath("$.data[*].label", contains("Limpiar campo...", "Peña", "Zeta")));
        // The filter "pena" matches "Peña" here as well.
        mvc.perform(get("/expedientes/options/filtro").param("nombre", "pena"))
                .andExpect(jsonPath("$.data[*].label", contains("Limpiar campo...", "Peña")));
        // The V2 options have no clear entry and label each item with nombre plus clave.
        mvc.perform(get("/expedientes/v2/options"))
                .andExpect(jsonPath("$.data[*].label", contains("Peña P", "Zeta Z")));
        // "a" matches all three names, but "Alfa" is inactive, leaving "Peña P" and "Zeta Z".
        mvc.perform(get("/expedientes/v2/options/filtro").param("nombre", "a"))
                .andExpect(jsonPath("$.data[*].label", contains("Peña P", "Zeta Z")));
    }

    @Test
    void businessCrearRunsRulesSavesAndRunsEvents() throws Exception {
        // The crear flow echoes the envelope id, stores the document, and RegistroAction's
        // registered ids then include the new id.
        String response = mvc.perform(post("/expedientes/crear").contentType(MediaType.APPLICATION_JSON)
                        .content(body("Con nombre", "B1", true)))
                .andExpect(status().isOk()).andExpect(jsonPath("$.id").value("req-B1"))
                .andReturn().getResponse().getContentAsString();
        String id = json.readTree(response).at("/data/id").asText();
        assertThat(repository.findById(id)).isPresent();
        assertThat(registroAction.getRegistrados()).contains(id);

        // An empty nombre fails a rule: 500 with codigo "412 PRECONDITION_FAILED", the rule's
        // message and the rejected input echoed in data, and nothing saved, as the count of 1
        // shows.
        mvc.perform(post("/expedientes/crear").contentType(MediaType.APPLICATION_JSON).content(body("", "B2", true)))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.codigo").value("412 PRECONDITION_FAILED"))
                .andExpect(jsonPath("$.mensaje").value(org.hamcrest.Matchers.containsString("El nombre del expediente es obligatorio")))
                .andExpect(jsonPath("$.data.clave").value("B2"));
        assertThat(repository.findAll()).hasSize(1);
    }

    @Test
    void customRepositoryUpdatesOneFieldAndRunsPipelines() throws Exception {
        String id = create("Uno", "U1", true);
        create("Dos", "D2", true);
        // The criteria match the document with clave U1; updateField returns the number of
        // documents changed, here 1.
        List<CriteriaDefinition> match = List.of(Criteria.where("clave").is("U1"));
        assertThat(service.updateField(Update.update("nombre", "Nuevo"), new java.util.ArrayList<>(match), Expediente.class))
                .isEqualTo(1L);
        assertThat(repository.findById(id).orElseThrow().getNombre()).isEqualTo("Nuevo");
        // Repeating the same update leaves nothing to change, since nombre is already "Nuevo", and
        // the test expects GlobalException with E-ERR-UPD for that.
        assertThatThrownBy(() -> service.updateField(Update.update("nombre", "Nuevo"), new java.util.ArrayList<>(match), Expediente.class))
                .isInstanceOf(GlobalException.class).extracting("code").isEqualTo("E-ERR-UPD");

        // A single $match stage run against the "expedientes" collection returns only "Dos".
        AggregationPipeline pipeline = new AggregationPipeline();
        pipeline.add(Aggregation.match(Criteria.where("clave").is("D2")));
        assertThat(service.aggregationQuery(pipeline, "expedientes", Expediente.class))
                .extracting(Expediente::getNombre).containsExactly("Dos");
    }

    @Test
    void mongoLoggerVariantLogsRequestsAndResponses(CapturedOutput output) throws Exception {
        mvc.perform(post("/expedientes").header("X-Correlation-Id", "mongo-cid").contentType(MediaType.APPLICATION_JSON)
                .content(body("Uno", "L1", true)));
        // Only lines from LoggingService are kept, so other log output does not affect the counts.
        List<String> lines = output.getOut().lines().filter(l -> l.contains("LoggingService")).toList();
        // the app's variant and the mongo variant each log the body, the request and the response
        assertThat(lines.stream().filter(l -> l.contains("REQUEST method=[POST] path=[/expedientes] body=[{\"id\""))).hasSize(2);
        // The header value sent above must reach the log as the cid tag.
        assertThat(lines.stream().filter(l -> l.contains("[cid=mongo-cid]") && l.contains("REQUEST method=[POST]"))).hasSize(3);
        // Each logging variant writes one RESPONSE line with the status, two in total.
        assertThat(lines.stream().filter(l -> l.contains("RESPONSE method=[POST] path=[/expedientes] status=[200]"))).hasSize(2);
    }
}
