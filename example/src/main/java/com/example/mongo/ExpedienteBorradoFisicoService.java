/*
 * Configures the library's Mongo delete for Expediente with physical removal, using the shared
 * repository and mapper.
 */
package com.example.mongo;

import com.drarenor.mappers.MongoBaseMapper;
import com.drarenor.services.mongo.MongoDeleteService;

import org.springframework.stereotype.Service;

/** Deletes Expediente documents physically. */
@Service
public class ExpedienteBorradoFisicoService implements MongoDeleteService<ExpedienteDTO, String, Expediente> {

    private final ExpedienteRepository repository;
    private final ExpedienteMapper mapper;

    public ExpedienteBorradoFisicoService(ExpedienteRepository repository, ExpedienteMapper mapper) {
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    public boolean isLogical() {
        // false selects physical deletion, unlike ExpedienteService, which keeps the default.
        return false;
    }

    @Override
    public ExpedienteRepository getCrudRepository() {
        return repository;
    }

    @Override
    public MongoBaseMapper<ExpedienteDTO, Expediente> getMapperService() {
        return mapper;
    }
}
