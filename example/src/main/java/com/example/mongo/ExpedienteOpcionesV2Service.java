/*
 * Configures the library's second option service for Expediente. It has no repository: it gives
 * the template, class, mapper, label columns and a name criterion. The library combines these into
 * its query.
 */
package com.example.mongo;

import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.mongo.service.MongoOptionServiceV2;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.stereotype.Service;

/** Options of Expediente through the second option service: label "nombre clave", active only. */
@Service
public class ExpedienteOpcionesV2Service implements MongoOptionServiceV2<ExpedienteDTO, String, ExpedienteFiltro, Expediente> {

    private final ExpedienteMapper mapper;
    private final MongoTemplate mongoTemplate;

    public ExpedienteOpcionesV2Service(ExpedienteMapper mapper, MongoTemplate mongoTemplate) {
        this.mapper = mapper;
        this.mongoTemplate = mongoTemplate;
    }

    @Override
    public Class<Expediente> getClazz() {
        return Expediente.class;
    }

    @Override
    public MongoTemplate getMongoTemplate() {
        return mongoTemplate;
    }

    @Override
    public MongoBaseMapper<ExpedienteDTO, Expediente> getMapperService() {
        return mapper;
    }

    /**
     * Two field names separated by a comma; they form the label, as the type comment states.
     */
    @Override
    public String getColumnName() {
        return "nombre,clave";
    }

    @Override
    public Boolean getFilterByActive() {
        // Restricts options to active documents.
        return true;
    }

    @Override
    public boolean orderByLabel() {
        return true;
    }

    @Override
    public List<CriteriaDefinition> customConstraints(ExpedienteFiltro filtro) {
        List<CriteriaDefinition> constraints = new ArrayList<>();
        // A case-insensitive regex on nombre, built by the inherited getDiacriticsForRegex from
        // the filter's name. A list is returned so that more criteria can be added.
        constraints.add(Criteria.where("nombre").regex(getDiacriticsForRegex(filtro.getNombre()), "i"));
        return constraints;
    }
}
