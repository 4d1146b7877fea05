/*
 * Defines the rule and event engines of Expediente as anonymous subclasses of the library bases.
 * Spring injects each one with a map of matching beans keyed by bean name. Each engine answers a
 * name with a plain map lookup.
 */
package com.example.mongo;

import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.events.actions.ActionConstraint;
import com.drarenor.services.events.engine.EventBusinessEngineBase;
import com.drarenor.services.rules.constraint.RuleConstraint;
import com.drarenor.services.rules.engine.RuleBusinessEngineBase;

import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/** The rule and event engines of Expediente: each finds its rule or action bean by name. */
@Configuration
public class ExpedienteEngines {

    @Bean
    public RuleBusinessEngineBase<ExpedienteDTO, BaseConfigRuleDTO> expedienteRuleEngine(
            Map<String, RuleConstraint<ExpedienteDTO, BaseConfigRuleDTO>> rules) {
        return new RuleBusinessEngineBase<>() {
            @Override
            public RuleConstraint<ExpedienteDTO, BaseConfigRuleDTO> getRuleConstraintService(String constraintName) {
                // Map.get returns null for a name with no bean; for example, reglaQueNoExiste
                // yields null unless such a bean exists.
                return rules.get(constraintName);
            }
        };
    }

    @Bean
    public EventBusinessEngineBase<ExpedienteDTO, BaseConfigRuleDTO> expedienteEventEngine(
            Map<String, ActionConstraint<ExpedienteDTO, BaseConfigRuleDTO>> actions) {
        return new EventBusinessEngineBase<>() {
            @Override
            public ActionConstraint<ExpedienteDTO, BaseConfigRuleDTO> getActionConstraintService(String name) {
                // For example, registroAction resolves only if an ActionConstraint bean carries
                // exactly that name.
                return actions.get(name);
            }
        };
    }
}
