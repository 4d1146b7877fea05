package com.drarenor.rules.rules.extractor;

import com.drarenor.exceptions.DrarenorException;
import com.drarenor.models.dtos.BaseDTO;
import com.drarenor.models.dtos.BaseRuleDTO;
import com.drarenor.services.CommonElementsService;

@Deprecated
public interface RuleExtractor<D extends BaseDTO, R extends BaseRuleDTO> extends CommonElementsService {
    /**
     * Derives a rule R from a DTO; may throw DrarenorException.
     */
    R extract(D dto)throws DrarenorException;
}
