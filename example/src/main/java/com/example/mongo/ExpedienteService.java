/*
 * One service for the MongoDB jobs of Expediente. It gives the library's interfaces the
 * repository, template, mapper, class and a name filter. The controllers call only the interface
 * defaults, which reach back through these getters. parser and customConstraints are the only
 * parts with logic of their own.
 */
package com.example.mongo;

import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.mongo.service.MongoPageService;
import com.drarenor.mongo.service.MongoShowService;
import com.drarenor.mongo.service.MongoUpdateService;
import com.drarenor.services.mongo.MongoCreateService;
import com.drarenor.services.mongo.MongoCustomRepository;
import com.drarenor.services.mongo.MongoDeleteService;
import com.drarenor.services.mongo.MongoListService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.CriteriaDefinition;
import org.springframework.stereotype.Service;

/**
 * One service for the MongoDB jobs of Expediente: the library's interfaces give the behaviour,
 * this class gives the repository, the template, the mapper and the name filter. Deletion is
 * logical (the default).
 */
@Service
public class ExpedienteService implements MongoCreateService<ExpedienteDTO, Expediente>,
        MongoListService<ExpedienteDTO, Expediente>, MongoShowService<ExpedienteDTO, String, Expediente>,
        MongoUpdateService<ExpedienteDTO, Expediente>, MongoDeleteService<ExpedienteDTO, String, Expediente>,
        MongoPageService<ExpedienteDTO, ExpedienteFiltro, Expediente>, MongoCustomRepository<Expediente> {

    private final ExpedienteRepository repository;
    private final ExpedienteMapper mapper;
    /**
     * The template serves the paging and custom-query defaults; the repository serves the others.
     */
    private final MongoTemplate mongoTemplate;

    public ExpedienteService(ExpedienteRepository repository, ExpedienteMapper mapper, MongoTemplate mongoTemplate) {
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
    public MongoTemplate getMongoTemplate() {
        return mongoTemplate;
    }

    @Override
    public Class<Expediente> getClazz() {
        return Expediente.class;
    }

    @Override
    public ExpedienteDTO parser(Expediente document) {
        // The mapper returns null for a null document.
        return mapper.documentToDto(document);
    }

    @Override
    public List<ExpedienteDTO> parser(List<Expediente> documents) {
        return mapper.documentListToDtoList(documents);
    }

    @Override
    public boolean filterActivo() {
        // Keeps reads limited to active documents.
        return true;
    }

    @Override
    public List<CriteriaDefinition> customConstraints(ExpedienteFiltro filtro) {
        List<CriteriaDefinition> constraints = new ArrayList<>();
        // A null name adds no criterion and returns an empty list. For example, nombre "juan"
        // gives one case-insensitive regex criterion built by getDiacriticsForRegex.
        if (filtro.getNombre() != null) {
            constraints.add(Criteria.where("nombre").regex(getDiacriticsForRegex(filtro.getNombre()), "i"));
        }
        return constraints;
    }
}
