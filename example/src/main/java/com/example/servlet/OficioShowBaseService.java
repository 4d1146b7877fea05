/*
 * Show service for one oficio built on ShowBaseServiceImpl; it supplies the shared repository and
 * mapper and fills the before and after hooks with trace logging.
 */
package com.example.servlet;

import com.drarenor.enumerations.OrderEnum;
import com.drarenor.mappers.BaseMapper;
import com.drarenor.services.impl.ShowBaseServiceImpl;

import org.springframework.stereotype.Service;

/** Older show service of the library: finds one Oficio by id. */
@Service
public class OficioShowBaseService extends ShowBaseServiceImpl<OficioDTO, Long, Oficio> {

    private final OficioRepository repository;
    private final OficioMapper mapper;

    public OficioShowBaseService(OficioRepository repository, OficioMapper mapper) {
        this.repository = repository;
        this.mapper = mapper;
    }

    @Override
    public OficioRepository getJpaRepository() {
        return repository;
    }

    @Override
    public BaseMapper<OficioDTO, Oficio> getMapperService() {
        return mapper;
    }

    @Override
    public void beforeShow(Long id) {
        // Logged at trace level only, so nothing appears at the default log levels.
        logger.trace("beforeShow {}", id);
    }

    @Override
    public void afterShow(OficioDTO response) {
        logger.trace("afterShow {}", response);
    }

    @Override
    public OrderEnum getOrdenamiento() {
        // Returns DESC for the base class's ordering setting.
        return OrderEnum.DESC;
    }
}
