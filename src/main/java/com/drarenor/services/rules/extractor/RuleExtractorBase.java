package com.drarenor.services.rules.extractor;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.model.RuleValuesDTO;

/**
 * @param <R> Objecto que derivado de esta clase, no almancena aguma informaciona o calculo
 *            Permitira persistir o pasar adecuadamente al objecto
 * @param <I> Objeto de consulta para realizar las validaciones
 * @param <C> C Objeto para la configuración incial
 */

public abstract class RuleExtractorBase<R extends RuleValuesDTO, I extends BaseActivoDTO, C extends BaseConfigRuleDTO>
        implements RuleExtractor<R, I, C> {

    /**
     * Redeclared abstract, so every concrete extractor must implement extraction itself. The base
     * adds no shared behaviour.
     */
    @Override
    public abstract R extractRulesValues(I input, C config, ConstraintConfig constraint);

}
