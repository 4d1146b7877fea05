/*
 * Converts Oficio entities to DTOs and back, one at a time or as lists, copying the id, name, key,
 * activo and the two dates.
 */
package com.example.servlet;

import com.drarenor.mappers.BaseMapper;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class OficioMapper implements BaseMapper<OficioDTO, Oficio> {

    @Override
    public OficioDTO entityToDto(Oficio entity) {
        // A null entity maps to null, so a list with null entries keeps them as nulls.
        if (entity == null) {
            return null;
        }
        OficioDTO dto = new OficioDTO();
        dto.setId(entity.getId());
        dto.setNombre(entity.getNombre());
        dto.setClave(entity.getClave());
        dto.setActivo(entity.getActivo());
        dto.setCreated(entity.getCreated());
        dto.setUpdated(entity.getUpdated());
        return dto;
    }

    @Override
    public Oficio dtoToEntity(OficioDTO dto) {
        // There is no such check here: a null DTO throws NullPointerException.
        Oficio entity = new Oficio();
        entity.setId(dto.getId());
        entity.setNombre(dto.getNombre());
        entity.setClave(dto.getClave());
        entity.setActivo(dto.getActivo());
        entity.setCreated(dto.getCreated());
        entity.setUpdated(dto.getUpdated());
        return entity;
    }

    @Override
    public List<OficioDTO> entityListToDtoList(List<Oficio> entities) {
        // Stream.toList returns an unmodifiable list, and a null list argument throws at stream().
        return entities.stream().map(this::entityToDto).toList();
    }

    @Override
    public List<Oficio> dtoListToEntityList(List<OficioDTO> dtos) {
        return dtos.stream().map(this::dtoToEntity).toList();
    }
}
