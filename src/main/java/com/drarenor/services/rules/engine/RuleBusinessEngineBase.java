/*
 * Runs the business rules configured for one phase. executeRules reads the rules configuration
 * from config and keeps the active constraints whose phase matches. For each one it asks the
 * subclass for the service registered under the constraint's name and validates the input with it.
 * If any result is flagged as an error, it throws a GlobalException with the precondition-failed
 * status.
 */
package com.drarenor.services.rules.engine;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.config.model.FaseEnum;
import com.drarenor.services.rules.config.model.RulesConfig;
import com.drarenor.services.rules.constraint.RuleConstraint;
import com.drarenor.services.rules.model.RuleMessageDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;

public abstract class RuleBusinessEngineBase<I extends BaseActivoDTO, C extends BaseConfigRuleDTO> implements RuleBusinessEngine<I, C> {
    @Override
    public void executeRules(I input,C config,FaseEnum fase) throws GlobalException {
        // With no rules configuration this list is empty, so nothing is validated and no exception
        // is thrown.
        List<ConstraintConfig> constraints=getConstraintsDefinitions(config,fase);
        // Every matching constraint is validated before any error is reported, so all failures
        // appear together in one message, in configuration order.
        List<RuleMessageDTO> messages=constraints.stream().map(c->execute(input,config,c)).collect(Collectors.toList());
        if(!messages.isEmpty()) {
            // Only results flagged as errors count; the other results are discarded without
            // effect.
            List<RuleMessageDTO> errors=messages.stream().filter(m->m.getError()).collect(Collectors.toList());
            if(!errors.isEmpty()) {
                throw new GlobalException(HttpStatus.PRECONDITION_FAILED.toString(),formatErrorMessges(errors));
            }
        }
    }

    private List<ConstraintConfig> getConstraintsDefinitions(C config,FaseEnum fase){
        List<ConstraintConfig> constraints=new ArrayList<>();
        RulesConfig rules=config.getRules();
        if(rules != null) {
            List<ConstraintConfig> conditionals=rules.getConstraints();
            constraints= conditionals.stream().filter(c->c.getPhase() == fase && c.getActivo()).collect(Collectors.toList());
        }
        return constraints;
    }

    private RuleMessageDTO execute(I input,C config,ConstraintConfig constraintConfig) {
        RuleConstraint<I,C> ruleConstraint=getRuleConstraintService(constraintConfig.getName());
        return ruleConstraint.validate(input,config,constraintConfig );
    }
    private String formatErrorMessges(List<RuleMessageDTO> errors){
        StringBuffer sb=new StringBuffer();
        sb.append("Problemas con la información con los siguientes mensajes: ");
        List<String> errorMessages=errors.stream().map(e->e.getMessage()).collect(Collectors.toList());
        // Messages are separated by "; ", so "A" and "B" give "...mensajes: A; B".
        sb.append(String.join("; ", errorMessages));
        return sb.toString();
    }

    /**
     * Maps a constraint name from the configuration to the RuleConstraint that validates it; it is
     * called once for each matching constraint.
     */
    public abstract RuleConstraint<I,C> getRuleConstraintService(String constraintName);
}
