/*
 * Turns an ExpedienteDTO into the RuleValuesDTO that NombreObligatorioRule checks; that rule gets
 * this bean by injection and returns it from getRuleExtractor, so the rule sees the creator value
 * set here.
 */
package com.example.mongo;

import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.extractor.RuleExtractorBase;
import com.drarenor.services.rules.model.RuleValuesDTO;

import org.springframework.stereotype.Component;

/** Extracts the values the name rules check: the expediente's name, as the rule's creator. */
@Component
public class NombreExtractor extends RuleExtractorBase<RuleValuesDTO, ExpedienteDTO, BaseConfigRuleDTO> {

    @Override
    public RuleValuesDTO extractRulesValues(ExpedienteDTO input, BaseConfigRuleDTO config, ConstraintConfig constraint) {
        // A new values object on each call, so nothing is shared between extractions.
        RuleValuesDTO values = new RuleValuesDTO();
        values.setCreator(input.getNombre());
        return values;
    }
}
