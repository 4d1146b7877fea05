package com.drarenor.rules.extractor;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.BaseRuleDTO;
import com.drarenor.services.CommonElementsService;

/**
 * Deprecated; implementations choose a rule of type R from the values of a D and return it.
 */
@Deprecated
public interface RuleExtractor<D extends BaseDTO, R extends BaseRuleDTO> extends CommonElementsService {

    /**
    * Extrae la regla correspondiente en base a valores de dto
    * @param dto dto de entrada
     * @return regla extraida
     * @throws DrarenorException error
     */
    R extract(D dto) throws DrarenorException;

}
