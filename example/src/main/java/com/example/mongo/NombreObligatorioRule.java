/*
 * Validation rule that flags an expediente whose name is empty, reading the name from the creator
 * value that NombreExtractor fills.
 */
package com.example.mongo;

import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.constraint.RuleConstraintBase;
import com.drarenor.services.rules.model.RuleMessageDTO;
import com.drarenor.services.rules.model.RuleValuesDTO;

import org.springframework.stereotype.Component;

/** Refuses an expediente without a name. */
@Component
public class NombreObligatorioRule
        extends RuleConstraintBase<ExpedienteDTO, BaseConfigRuleDTO, RuleValuesDTO, NombreExtractor> {

    private final NombreExtractor extractor;

    public NombreObligatorioRule(NombreExtractor extractor) {
        this.extractor = extractor;
    }

    @Override
    public NombreExtractor getRuleExtractor(String extractorName) {
        // The name argument is ignored: every lookup gets the single injected NombreExtractor.
        return extractor;
    }

    @Override
    public RuleMessageDTO execute(ExpedienteDTO input, BaseConfigRuleDTO config, ConstraintConfig constraintConfig,
                                  RuleValuesDTO values) {
        RuleMessageDTO message = new RuleMessageDTO();
        // error is true exactly when isEmpty reports the creator value empty, for example an
        // expediente created with no name.
        message.setError(isEmpty(values.getCreator()));
        // The text is set on every result, also when error is false.
        message.setMessage("El nombre del expediente es obligatorio. ");
        return message;
    }
}
