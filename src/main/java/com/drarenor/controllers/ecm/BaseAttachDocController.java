/*
 * Handles a multipart upload whose metadata arrives as a JSON string next to a list of files. The
 * implementing controller supplies the service and the generic type of the request wrapper. save
 * parses the JSON, records the payload and id on the servlet request, passes the payload and files
 * to the service and wraps the result in a success response.
 */
package com.drarenor.controllers.ecm;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.entities.BaseDocument;
import com.drarenor.enumerations.AlfrescoErrorResponseEnum;
import com.drarenor.enumerations.SuccessResponseEnum;
import com.drarenor.exceptions.DrarenorException;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.Request;
import com.drarenor.models.Response;
import com.drarenor.models.dtos.BaseDocumentDTO;
import com.drarenor.models.dtos.DocumentosAdjuntosDTO;
import com.drarenor.services.ecm.AttachDocumentBaseService;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import jakarta.servlet.http.HttpServletRequest;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

/**
 * Controlador base para adjuntar documentos enviados como archivos multipart.
 */
public interface BaseAttachDocController<D extends BaseDocumentDTO, E extends BaseDocument>  extends CommonElementsController {

    AttachDocumentBaseService<D, E> getService();

    /**
     * Jackson needs the full generic type here because D is erased at runtime, so the returned
     * reference must describe Request of the concrete DTO.
     */
    TypeReference<Request<D>> getTypeReference();

    default ResponseEntity<Response<DocumentosAdjuntosDTO>> save(
            String input,
            @RequestParam(value = "files") List<MultipartFile> files,
            HttpServletRequest request) throws GlobalException {
        final Request<D> inputDto;
        try {
            inputDto = new ObjectMapper().readValue(input, getTypeReference());
        }catch (Exception e){
            // Any parse failure, such as malformed JSON or an unknown field, becomes
            // CAST_DOCUMENTO with the parser's own message appended.
            throw new DrarenorException(AlfrescoErrorResponseEnum.CAST_DOCUMENTO.getCodigo(),
                    AlfrescoErrorResponseEnum.CAST_DOCUMENTO.getMensaje()+e.getMessage());
        }
        // Both attributes are set before the service runs, so they stay on the request even when
        // save throws.
        request.setAttribute("data", inputDto.getData());
        request.setAttribute("id", inputDto.getId());
        AttachDocumentBaseService<D, E> genericService = getService();
        DocumentosAdjuntosDTO genericDtoCreated = genericService.save(inputDto.getData(), files);
        // The response echoes the request id next to the service result, and the status is always
        // 200 when no exception occurs.
        Response<DocumentosAdjuntosDTO> response = new Response<>(
                SuccessResponseEnum.ATTACH_DOCUMENT, genericDtoCreated, inputDto.getId());
        return new ResponseEntity<>(response, HttpStatus.OK);
    }
}
