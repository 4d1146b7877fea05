package com.drarenor.services.rules.engine;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.FaseEnum;

/**
 *
 * @param <I> Objeto a validar
 * @param <C> Configuracion por tipo de regla
 */
public interface RuleBusinessEngine<I extends BaseActivoDTO,C extends BaseConfigRuleDTO>{
    /**
     * Runs the constraints configured for the given phase. Throws GlobalException if any of them
     * reports an error.
     */
    void executeRules(I input,C config,FaseEnum fase) throws GlobalException;
}
