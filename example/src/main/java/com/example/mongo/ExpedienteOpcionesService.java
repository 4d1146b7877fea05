/*
 * Configures the library's option service for Expediente. Its flags switch on the default option,
 * the active-only filter and ordering by label. beforeOptions supplies the documents for a
 * filtered request through MongoTemplate.
 */
package com.example.mongo;

import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.services.mongo.MongoOptionService;

import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/** Options of Expediente: default option, active ones only, ordered by label. */
@Service
public class ExpedienteOpcionesService implements MongoOptionService<ExpedienteDTO, String, ExpedienteFiltro, Expediente> {

    /**
     * The repository is handed to the library; the filtered path reads through mongoTemplate
     * instead.
     */
    private final ExpedienteRepository repository;
    private final ExpedienteMapper mapper;
    private final MongoTemplate mongoTemplate;

    public ExpedienteOpcionesService(ExpedienteRepository repository, ExpedienteMapper mapper, MongoTemplate mongoTemplate) {
        this.repository = repository;
        this.mapper = mapper;
        this.mongoTemplate = mongoTemplate;
    }

    @Override
    public ExpedienteRepository getCrudRepository() {
        return repository;
    }

    @Override
    public MongoBaseMapper<ExpedienteDTO, Expediente> getMapperService() {
        return mapper;
    }

    @Override
    public Boolean getFilterByActive() {
        // Boolean rather than boolean, as the interface requires.
        return true;
    }

    @Override
    public boolean configureDefaultOption() {
        return true;
    }

    @Override
    public boolean orderByLabel() {
        return true;
    }

    @Override
    public List<Expediente> beforeOptions(ExpedienteFiltro filtro) {
        // The name is turned into a pattern by the inherited getDiacriticsForRegex and matched
        // with the "i" option, so case is ignored. The query has no other criterion.
        return mongoTemplate.find(new Query(Criteria.where("nombre").regex(getDiacriticsForRegex(filtro.getNombre()), "i")),
                Expediente.class);
    }
}
