/*
 * REST entry points for uploading and downloading attachments. All the work is in the library's
 * default save and getFile, which use the AdjuntoService returned by getService. The type
 * reference tells the library what type the JSON request carries.
 */
package com.example.ecm;

import com.drarenor.controllers.ecm.BaseAttachDocController;
import com.drarenor.controllers.ecm.BaseDownloadDocController;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.fasterxml.jackson.core.type.TypeReference;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
public class AdjuntoController implements BaseAttachDocController<AdjuntoDTO, Adjunto>,
        BaseDownloadDocController<Long, Adjunto> {

    private final AdjuntoService service;

    public AdjuntoController(AdjuntoService service) {
        this.service = service;
    }

    @Override
    public AdjuntoService getService() {
        return service;
    }

    /**
     * An anonymous subclass keeps the full generic type Request<AdjuntoDTO> available at runtime.
     * The diamond infers it from the return type.
     */
    @Override
    public TypeReference<Request<AdjuntoDTO>> getTypeReference() {
        return new TypeReference<>() { };
    }

    /** Multipart: part "input" holds the Request JSON, parts "files" the files. */
    @PostMapping("/adjuntos")
    public ResponseEntity<Response<DocumentosAdjuntosDTO>> adjuntar(@RequestParam("input") String input,
                                                                   @RequestParam("files") List<MultipartFile> files,
                                                                   HttpServletRequest request) throws GlobalException {
        // The files and the JSON text are passed unparsed to the library's default save, which
        // builds the response.
        return save(input, files, request);
    }

    /**
     * The id comes from the query string, as in /adjuntos/archivo?id=5. The library's getFile
     * receives the servlet response along with the id.
     */
    @GetMapping("/adjuntos/archivo")
    public Resource descargar(@RequestParam Long id, HttpServletResponse response) throws GlobalException {
        return getFile(id, response);
    }
}
