package com.drarenor.utilities;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Every call builds a new ObjectMapper with default settings, so no custom modules or
 * configuration apply.
 */
public interface JsonUtilJackson {

    /**
     * Metodo para conviertir cualquier objecto a foramto JSON String
     *
     * @param object Objeto que se convertira.
     * @return Retorna el Objecto como String.
     */
    default String toJsonStringFormat(Object object) throws JsonProcessingException {
        // Pretty-printed output; toJsonString gives the compact form.
        ObjectMapper mapper = new ObjectMapper();
        //convert Object to json string
        return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
    }

    /**
     * Metodo para conviertir cualquier objecto a foramto JSON String
     *
     * @param object Objeto que se convertira.
     * @return Retorna el Objecto como String.
     */
    default String toJsonString(Object object) throws JsonProcessingException {
        ObjectMapper mapper = new ObjectMapper();
        //convert Object to json string
        return mapper.writeValueAsString(object);
    }


    /**
     * Metodo para conviertir cualquier objecto a foramto JSON
     *
     * @param object Objeto que se convertira.
     * @return Retorna el Objecto y convertido a JsonNode.
     */
    default JsonNode toJson(Object object) {
        ObjectMapper mapper = new ObjectMapper();
        // Builds a tree without producing text; failures come as IllegalArgumentException, not
        // JsonProcessingException.
        return mapper.convertValue(object, JsonNode.class);
    }


}
