/*
 * Integration tests that drive a CMIS document repository through the app's Spring context, both
 * directly via the document service and through the /adjuntos HTTP endpoints with MockMvc. One
 * test walks the document lifecycle in order: create, duplicate rejection, versioning, reading by
 * version, search and delete. The others check multipart upload into database rows, download of a
 * stored version, the older attach service and rendering of Jasper templates kept in the
 * repository. Most documents stay in the repository afterwards, so every name carries the
 * per-instance tag to stay unique across tests and reruns, and each expected failure is checked by
 * its code.
 */
package com.example.ecm;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.jasper.impl.GenerateFormatoJasperServiceImpl;
import com.drarenor.jasper.impl.ProcessJasperReportServiceImpl;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.example.servlet.ServletApp;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.jasperreports.engine.util.JRSaver;

import org.apache.chemistry.opencmis.client.api.Document;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.mock.env.MockEnvironment;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

/** Needs the Alfresco stand-in (bash stubs/cmis/start.sh) on CMIS_PORT. */
@SpringBootTest(classes = ServletApp.class)
@AutoConfigureMockMvc
class EcmJobsTest {

    @Autowired
    MockMvc mvc;
    @Autowired
    AlfrescoEcmService alfresco;
    @Autowired
    AdjuntoRepository repository;
    @Autowired
    AdjuntoLegacyService legacy;
    @Autowired
    GenerateFormatoJasperServiceImpl<AdjuntoDTO> formatos;
    @Autowired
    ProcessJasperReportServiceImpl jasper;
    @Autowired
    Environment environment;

    /**
     * MIME type of Word documents, which a report generated in the "word" format is expected to
     * carry.
     */
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private final ObjectMapper json = new ObjectMapper();
    /**
     * First eight characters of a random UUID; JUnit Jupiter builds a new instance for each test
     * method by default, so each test gets its own tag and its names cannot hit documents left by
     * earlier tests or runs.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Wraps a string as UTF-8 bytes so it can be passed as document content.
     */
    private ByteArrayInputStream text(String content) {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the whole File returned by getDocument as text, decoding it as UTF-8, which is the
     * Files.readString default.
     */
    private String read(File file) throws Exception {
        return Files.readString(file.toPath());
    }

    @Test
    void documentServiceStoresVersionsReadsSearchesAndDeletes() throws Exception {
        // The configured root folder is expected to be /example; every document of this test is
        // created there.
        String folder = alfresco.getRootParentFolder();
        assertThat(folder).isEqualTo("/example");
        Document v1 = alfresco.createDocument(folder, "nota-" + tag + ".txt", text("uno"), "text/plain");
        // Plain createDocument must refuse an existing name; the test expects the variant
        // containing "?" to collide with the same document too, so both raise E-ECM-DUP-DOC.
        for (String same : List.of("nota-" + tag + ".txt", "nota?-" + tag + ".txt")) {
            assertThatThrownBy(() -> alfresco.createDocument(folder, same, text("otro"), "text/plain"))
                    .isInstanceOf(DrarenorException.class).extracting("code").isEqualTo("E-ECM-DUP-DOC");
        }
        // Unlike createDocument, the versioning call accepts the existing name and adds a version:
        // label 2.0, and the id carries that label after a semicolon.
        Document v2 = alfresco.createDocumentWithVersioning(folder, "nota-" + tag + ".txt", text("dos"), "text/plain");
        assertThat(v2.getVersionLabel()).isEqualTo("2.0");
        assertThat(v2.getId()).endsWith(";2.0");

        // Each id reads the content of its own version, so v1's id still returns "uno" after v2
        // exists.
        assertThat(read(alfresco.getDocument(v1.getId(), "nota", ".txt"))).isEqualTo("uno");
        assertThat(read(alfresco.getDocument(v2.getId(), "nota", ".txt"))).isEqualTo("dos");
        // The fourth argument picks a version label of the document; an unknown label such as 9.0
        // gives null instead of an exception.
        assertThat(read(alfresco.getDocument(v2.getId(), "nota", ".txt", "1.0"))).isEqualTo("uno");
        assertThat(alfresco.getDocument(v2.getId(), "nota", ".txt", "9.0")).isNull();
        assertThat(alfresco.getAllDocumentVersions(v2.getId(), "nota", ".txt")).hasSize(2);
        // a new version whose content cannot be read leaves the document free for the next one
        InputStream roto = new InputStream() {
            // Both read and available throw, so the upload fails however the service consumes the
            // stream.
            public int read() throws IOException { throw new IOException("roto"); }
            public int available() throws IOException { throw new IOException("roto"); }
        };
        // The read failure surfaces as the service's E-ECM-ERR-DOC code rather than a raw
        // IOException.
        assertThatThrownBy(() -> alfresco.createDocumentWithVersioning(folder, "nota-" + tag + ".txt", roto, "text/plain"))
                .extracting("code").isEqualTo("E-ECM-ERR-DOC");
        // Label 3.0 rather than 4.0 shows the failed attempt added no version: 2.0 plus one
        // successful upload.
        assertThat(alfresco.createDocumentWithVersioning(folder, "nota-" + tag + ".txt", text("tres"), "text/plain")
                .getVersionLabel()).isEqualTo("3.0");

        // Takes the first match of the folder-name search and checks it is the root folder at
        // /example.
        Folder project = alfresco.searchFolderByName("example").get(0);
        assertThat(project.getPath()).isEqualTo("/example");
        // Searching by the name prefix finds one document, not one per version, since the versions
        // belong to a single document.
        assertThat(alfresco.searchDocumentsInFolder(project.getId(), "nota-" + tag))
                .extracting(Document::getName).containsExactly("nota-" + tag + ".txt");
        // Creating a folder that already exists under "/" is refused with E-ECM-DUP-FOL.
        assertThatThrownBy(() -> alfresco.createFolder("example", "/"))
                .isInstanceOf(DrarenorException.class).extracting("code").isEqualTo("E-ECM-DUP-FOL");

        // Deleting through the 2.0 id removes the whole document: the search then finds nothing,
        // and a second delete of the same id fails with E-ECM-DEL-OBJ.
        alfresco.deleteDocument(v2.getId());
        assertThat(alfresco.searchDocumentsInFolder(project.getId(), "nota-" + tag)).isEmpty();
        assertThatThrownBy(() -> alfresco.deleteDocument(v2.getId()))
                .isInstanceOf(DrarenorException.class).extracting("code").isEqualTo("E-ECM-DEL-OBJ");
    }

    @Test
    void attachStoresEachFileWithItsRowAndReportsBadOnes() throws Exception {
        // Three files go in one multipart request under the same part name "files", plus an
        // "input" JSON envelope whose id is echoed back. LEEME, the one without an extension, is
        // listed in errorDocument while the other two are still stored, so one bad file does not
        // abort the batch.
        String response = mvc.perform(multipart("/adjuntos")
                        .file(new MockMultipartFile("files", "acta-" + tag + ".txt", "text/plain", "acta".getBytes()))
                        .file(new MockMultipartFile("files", "oficio-" + tag + ".pdf", "application/pdf", "%PDF".getBytes()))
                        .file(new MockMultipartFile("files", "LEEME", "text/plain", "x".getBytes()))
                        .param("input", "{\"id\":\"adj-1\",\"data\":{}}"))
                .andExpect(status().isOk()).andExpect(jsonPath("$.id").value("adj-1"))
                .andReturn().getResponse().getContentAsString();
        JsonNode data = json.readTree(response).get("data");
        assertThat(data.get("successDocuments")).hasSize(2);
        assertThat(data.get("errorDocument").get(0).asText()).startsWith("El documento LEEME");
        JsonNode saved = data.get("successDocuments").get(0);
        // The first success carries the database row id; the row links to version 1.0 of the
        // stored document.
        Adjunto row = repository.findById(saved.get("id").asLong()).orElseThrow();
        assertThat(row.getUuidEcm()).endsWith(";1.0");
        // The name is kept without its extension, and the extension, dot included, goes in its own
        // column: "acta-<tag>.txt" splits into "acta-<tag>" and ".txt".
        assertThat(row.getNameEcm()).isEqualTo("acta-" + tag);
        assertThat(row.getExtension()).isEqualTo(".txt");
        assertThat(row.getContentType()).isEqualTo("text/plain");
        // Uploaded files are typed "Documento", while a generated report gets "Formato" in the
        // report test below.
        assertThat(row.getTipo()).isEqualTo("Documento");
        assertThat(row.getPathEcm()).contains("/content/");

        // An "input" value that is not JSON fails the whole request with 500 and E-ECM-CAST-OBJ.
        mvc.perform(multipart("/adjuntos").file(new MockMultipartFile("files", "a.txt", "text/plain", "a".getBytes()))
                        .param("input", "no es json"))
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.codigo").value("E-ECM-CAST-OBJ"));
    }

    /**
     * Uploads one text file and returns the row id of the first stored document; if nothing was
     * stored, the missing JSON path makes asLong return 0.
     */
    private long attach(String name, String content) throws Exception {
        String response = mvc.perform(multipart("/adjuntos")
                        .file(new MockMultipartFile("files", name, "text/plain", content.getBytes()))
                        .param("input", "{\"id\":\"x\",\"data\":{}}"))
                .andReturn().getResponse().getContentAsString();
        return json.readTree(response).at("/data/successDocuments/0/id").asLong();
    }

    @Test
    void downloadGivesTheStoredVersionWithItsHeaders() throws Exception {
        // Uploading the same name twice makes the second upload version 2.0 of one document, while
        // the first row still points at version 1.0.
        long first = attach("carta-" + tag + ".txt", "primera");
        long second = attach("carta-" + tag + ".txt", "segunda version");
        assertThat(repository.findById(second).orElseThrow().getUuidEcm()).endsWith(";2.0");
        // Download by row id returns that row's version, not the latest: "primera" is 7 ASCII
        // bytes, hence Content-Length 7, and the disposition filename holds the stored name and
        // extension.
        mvc.perform(get("/adjuntos/archivo").param("id", String.valueOf(first)))
                .andExpect(status().isOk())
                .andExpect(header().string("Content-Type", "text/plain"))
                .andExpect(header().string("Content-Length", "7"))
                .andExpect(header().string("Content-disposition", org.hamcrest.Matchers.matchesPattern("attachment; filename=.*carta-" + tag + ".*\\.txt")))
                .andExpect(result -> assertThat(result.getResponse().getContentAsString()).isEqualTo("primera"));
        mvc.perform(get("/adjuntos/archivo").param("id", String.valueOf(second)))
                .andExpect(result -> assertThat(result.getResponse().getContentAsString()).isEqualTo("segunda version"));
        // An id with no row gives 500 with E-ERR-GTFL.
        mvc.perform(get("/adjuntos/archivo").param("id", "999999"))
                .andExpect(status().isInternalServerError()).andExpect(jsonPath("$.codigo").value("E-ERR-GTFL"));
    }

    @Test
    void olderAttachServiceSavesThroughTheSameDocumentService() throws Exception {
        // The older service takes the DTO and the files directly, without HTTP; the compartido
        // flag set on the input must come back on the saved DTO, and the uuidEcm it returns must
        // read back through the same document service.
        AdjuntoDTO dto = new AdjuntoDTO();
        dto.setCompartido(true);
        DocumentosAdjuntosDTO<AdjuntoDTO> result = legacy.save(dto, List.of(
                new MockMultipartFile("files", "previo-" + tag + ".txt", "text/plain", "previo".getBytes())));
        assertThat(result.getErrorDocument()).isEmpty();
        AdjuntoDTO saved = result.getSuccessDocuments().get(0);
        assertThat(saved.getCompartido()).isTrue();
        assertThat(read(alfresco.getDocument(saved.getUuidEcm(), "previo", ".txt"))).isEqualTo("previo");
    }

    @Test
    void reportsAreRenderedFromTemplatesInAlfrescoAndStored() throws Exception {
        // Looks up "plantillas" under the repository root and creates it only when absent, so the
        // test runs on a fresh or a reused repository.
        Folder plantillas = alfresco.checkFolderExist((Folder) alfresco.getEcmConnector().getSession().getObjectByPath("/"), "plantillas");
        if (plantillas == null) {
            plantillas = alfresco.createFolder("plantillas", "/");
        }
        // The same classpath template is stored twice: compiled by the Jasper service and
        // serialized with JRSaver as a .jasper file, and as raw .jrxml source, so both kinds of
        // template are exercised.
        byte[] jrxml = getClass().getResourceAsStream("/reports/saludo.jrxml").readAllBytes();
        ByteArrayOutputStream compiled = new ByteArrayOutputStream();
        JRSaver.saveObject(jasper.compileReport(new ByteArrayInputStream(jrxml)), compiled);
        alfresco.createDocument(plantillas.getPath(), "saludo-" + tag + ".jasper", new ByteArrayInputStream(compiled.toByteArray()), "application/octet-stream");
        alfresco.createDocument(plantillas.getPath(), "sub-" + tag + ".jrxml", new ByteArrayInputStream(jrxml), "text/xml");

        // A .jasper template is reported with tipo "jasper".
        assertThat(formatos.getTemplate("saludo-" + tag + ".jasper")).containsEntry("tipo", "jasper");
        // Either form yields a report named "saludo", which therefore comes from the template
        // content rather than the tag-suffixed file name.
        assertThat(formatos.processSubformato("sub-" + tag + ".jrxml").getName()).isEqualTo("saludo");
        assertThat(formatos.processSubformato("saludo-" + tag + ".jasper").getName()).isEqualTo("saludo");
        // A template name with no document behind it fails with E-FOJAS-DOC.
        assertThatThrownBy(() -> formatos.getTemplate("no-existe-" + tag + ".jasper")).extracting("code").isEqualTo("E-FOJAS-DOC");
        // Pointing jasper.folderTemplates at a folder that does not exist makes the same lookup
        // fail with E-FOJAS-FOL instead.
        formatos.setEnvironment(new MockEnvironment().withProperty("jasper.folderTemplates", "sin-carpeta-" + tag));
        try {
            assertThatThrownBy(() -> formatos.getTemplate("saludo-" + tag + ".jasper")).extracting("code").isEqualTo("E-FOJAS-FOL");
        } finally {
            // The bean is shared through the Spring context, so the injected Environment is put
            // back even if the assertion fails; otherwise later lookups would search the wrong
            // folder.
            formatos.setEnvironment(environment);
        }

        // Wrapping Map.of in a HashMap gives a mutable parameter map, and the versioned call below
        // gets its own copy.
        Map<String, Object> params = new HashMap<>(Map.of("nombre", "Ana"));
        // Renders the compiled template to a PDF stored in /example; its first four bytes must be
        // the "%PDF" header.
        Document pdf = formatos.generateReport(params, "/example", "reporte-" + tag + ".pdf", "saludo-" + tag + ".jasper");
        assertThat(new String(Files.readAllBytes(alfresco.getDocument(pdf.getId(), "reporte", ".pdf").toPath()), 0, 4,
                StandardCharsets.US_ASCII)).isEqualTo("%PDF");
        // Rendering straight from the .jrxml source also yields a PDF.
        Document fromSource = formatos.generateReport(params, "/example", "fuente-" + tag + ".pdf", "sub-" + tag + ".jrxml");
        assertThat(new String(Files.readAllBytes(alfresco.getDocument(fromSource.getId(), "fuente", ".pdf").toPath()), 0, 4,
                StandardCharsets.US_ASCII)).isEqualTo("%PDF");
        // Reusing the PDF's name with versioning and the "word" format stores version 2.0 of the
        // same document, now with the DOCX MIME type; its content starts with "PK", the ZIP
        // signature that DOCX files carry.
        Document word = formatos.generateReportWithVersioning(new HashMap<>(params), "/example", "reporte-" + tag + ".pdf",
                "saludo-" + tag + ".jasper", "word");
        assertThat(word.getVersionLabel()).isEqualTo("2.0");
        assertThat(word.getContentStreamMimeType()).isEqualTo(DOCX);
        assertThat(new String(Files.readAllBytes(alfresco.getDocument(word.getId(), "reporte", ".docx").toPath()), 0, 2,
                StandardCharsets.US_ASCII)).isEqualTo("PK");

        // fillDocumentoEntity copies the document's id, name and MIME type into the DTO, takes
        // ".docx" as extension even though the name ends in .pdf, and replaces the preset tipo
        // "word" with "Formato".
        AdjuntoDTO dto = new AdjuntoDTO();
        dto.setTipo("word");
        formatos.fillDocumentoEntity(word, "/example", dto);
        assertThat(dto.getUuidEcm()).isEqualTo(word.getId());
        assertThat(dto.getNameEcm()).isEqualTo("reporte-" + tag + ".pdf");
        assertThat(dto.getExtension()).isEqualTo(".docx");
        assertThat(dto.getContentType()).isEqualTo(DOCX);
        assertThat(dto.getTipo()).isEqualTo("Formato");
    }
}
