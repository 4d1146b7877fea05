/*
 * Delete-only service for Oficio, sharing the repository and mapper beans with OficioService.
 */
package com.example.servlet;

import com.drarenor.mappers.BaseMapper;
import com.drarenor.services.events.DeleteService;

import org.springframework.stereotype.Service;

/** Deletes Oficio rows physically. */
@Service
public class OficioBorradoFisicoService implements DeleteService<OficioDTO, Long, Oficio> {

    private final OficioRepository repository;
    private final OficioMapper mapper;

    public OficioBorradoFisicoService(OficioRepository repository, OficioMapper mapper) {
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    public boolean isLogical() {
        // false selects physical deletion, while OficioService keeps the interface's logical
        // default, so the service a controller holds decides the kind of delete.
        return false;
    }

    @Override
    public OficioRepository getJpaRepository() {
        return repository;
    }

    @Override
    public BaseMapper<OficioDTO, Oficio> getMapperService() {
        return mapper;
    }
}
