/*
 * Turns a failed Feign response into an exception by reading the body as UTF-8 text, parsing it as
 * a JSON object and taking its "mensaje" entry as the message. decode relies on
 * getResponseBodyAsString. When that read fails it returns a fixed non-JSON text, which then fails
 * parsing and falls into the IOException branch.
 */
package com.drarenor.feign;

import com.drarenor.exceptions.DrarenorException;
import com.fasterxml.jackson.databind.ObjectMapper;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.cxf.helpers.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Every error response becomes an DrarenorException with code "500", whatever the actual HTTP
 * status was.
 */
public class CustomErrorDecoder implements ErrorDecoder {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    @SuppressWarnings("unchecked")
    @Override
    public Exception decode(String methodKey, Response response) {
        String mensaje;
        try {
            ObjectMapper mapper = new ObjectMapper();
            String responseBody = getResponseBodyAsString(response.body());
            // JSON that is not an object, such as an array or plain text, fails mapping with an
            // IOException.
            Map<String, String> map = mapper.readValue(responseBody, Map.class);
            // If "mensaje" is absent, the raw body becomes the message; for example {"error":"x"}
            // is used whole.
            mensaje = map.getOrDefault("mensaje", responseBody);
        } catch (NullPointerException e) {
            mensaje = "No es posible leer el cuerpo de la respuesta";
        } catch (IOException e) {
            mensaje = "No es posible leer el cuerpo de la respuesta";
        }
        return new DrarenorException("500", mensaje);
    }

    private String getResponseBodyAsString(final Response.Body body) {
        try {
            return IOUtils.toString(body.asReader(StandardCharsets.UTF_8));
        } catch (IOException exception) {
            logger.error("Failed to read the response body with error: ", exception);
            return "Error inesperado";
        }
    }
}
