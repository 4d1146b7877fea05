package com.drarenor.services.rules.constraint;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.CommonElementsService;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.model.RuleMessageDTO;

/**
 * Interfaz base para definir reglas
 * @param <I> Objecto de consulta para realizar las validaciones
 * @param <C> configuracion por tipo de regla
 */
public interface RuleConstraint<I extends BaseActivoDTO,C extends BaseConfigRuleDTO> extends CommonElementsService {
    /**
     * Called once for each active constraint configured for the current phase. A result whose
     * getError() is true makes the engine reject the input.
     */
    RuleMessageDTO validate(I input, C config, ConstraintConfig constraintConfig);

}
