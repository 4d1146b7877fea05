/*
 * Contract for converting between two DTO types, L and R, one object or a list per call; the list
 * form from R back to L is an overload of rightToLeft.
 */
package com.drarenor.mappers;

import com.drarenor.models.dtos.BaseDTO;

import java.util.List;

public interface BaseMapperDto<L extends BaseDTO, R extends BaseDTO> {
    R leftToRight(L entity);
    L rightToLeft(R dto);
    List<R> leftListToRightList(List<L> entities);
    List<L> rightToLeft(List<R> dtos);
}
