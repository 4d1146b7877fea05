/*
 * Spring service that fits Oficio into the library's JPA service interfaces. The parser overloads
 * hand conversion to OficioMapper, customConstraints turns the filter's name into a LIKE
 * condition, and the boolean and column overrides set the options behaviour.
 */
package com.example.servlet;

import com.drarenor.models.pages.BaseConstraint;
import com.drarenor.services.events.CreateService;
import com.drarenor.services.events.DeleteService;
import com.drarenor.services.events.ListService;
import com.drarenor.services.events.OptionService;
import com.drarenor.services.events.PageService;
import com.drarenor.services.events.ShowService;
import com.drarenor.services.events.UpdateService;
import com.drarenor.mappers.BaseMapper;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * One service for every JPA job of Oficio: the library's interfaces give the behaviour, this class
 * gives the repository, the mapper and the mappings. Deletion is logical (the default).
 */
@Service
public class OficioService implements CreateService<OficioDTO, Oficio, Long>, ListService<OficioDTO, Oficio>,
        ShowService<OficioDTO, Long, Oficio>, UpdateService<OficioDTO, Oficio>, DeleteService<OficioDTO, Long, Oficio>,
        PageService<OficioDTO, OficioFiltro, Oficio>, OptionService<Oficio, OficioDTO, Long, OficioFiltro> {

    private final OficioRepository repository;
    private final OficioMapper mapper;

    public OficioService(OficioRepository repository, OficioMapper mapper) {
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
    public OficioDTO parser(Oficio entity) {
        // Each parser overload delegates to the mapper, so a null entity gives null.
        return mapper.entityToDto(entity);
    }

    @Override
    public Oficio parser(OficioDTO dto) {
        return mapper.dtoToEntity(dto);
    }

    @Override
    public List<OficioDTO> parser(List<Oficio> entities) {
        return mapper.entityListToDtoList(entities);
    }

    @Override
    public List<BaseConstraint<Oficio>> customConstraints(OficioFiltro filtro) {
        List<BaseConstraint<Oficio>> constraints = new ArrayList<>();
        // A null name adds no constraint, which leaves an empty list.
        if (filtro.getNombre() != null) {
            // Substring match: the name "fic" becomes %fic%, which matches "Oficio"; case
            // sensitivity is left to the database.
            constraints.add((root, query, cb) -> cb.like(root.get("nombre"), "%" + filtro.getNombre() + "%"));
        }
        return constraints;
    }

    @Override
    public boolean filterActivo() {
        return true;
    }

    @Override
    public String getColumnName() {
        // Two column names in one comma-separated string.
        return "nombre,clave";
    }

    @Override
    public Boolean getFilterByActive() {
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
    public List<Oficio> beforeOptions(OficioFiltro filtro) {
        // Reads straight from the repository by name containment rather than through
        // customConstraints.
        return repository.findByNombreContaining(filtro.getNombre());
    }
}
