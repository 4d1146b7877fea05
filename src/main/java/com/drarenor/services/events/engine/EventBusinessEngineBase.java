/*
 * Runs a type's configured actions for one phase. getActionsDefinitions picks the active actions
 * for that phase from the type config's events. execute looks up each action by name through the
 * subclass's getActionConstraintService and runs it, and executeEvents collects the messages.
 * Every selected action runs before any error is checked, and any messages flagged as errors are
 * merged into one GlobalException.
 */
package com.drarenor.services.events.engine;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.events.actions.ActionConstraint;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.events.model.ActionMessageDTO;
import com.drarenor.services.events.model.EventConfig;
import com.drarenor.services.rules.config.model.FaseEnum;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpStatus;

public abstract class EventBusinessEngineBase<I extends BaseActivoDTO, C extends BaseConfigRuleDTO> implements EventBusinessEngine<I, C> {

    /**
     * Ejecuta los eventos que pudieran encontrarse configurados en la fase de ejecucion de acuerdo a la informacion recibida
     * @param input objeto que se encuentra en ejecucion
     * @param config configuraciones del tipo
     * @param phase fase en la que siendo ejecutado
     */
    @Override
    public void executeEvents(I input, C config, FaseEnum phase ) throws GlobalException {
        List<ActionConfig> actions = getActionsDefinitions(config, phase);

        // toList forces every action to run, in configuration order, before errors are examined,
        // so a failing action does not stop the ones after it.
        List<ActionMessageDTO> messages = actions.stream().map(c -> execute(input, config, c)).toList();
        if(!messages.isEmpty()){
            List<ActionMessageDTO> errors = messages.stream().filter(m -> m.getError()).toList();
            if(!errors.isEmpty()){
                // All error messages are reported together, with the precondition-failed status's
                // string form as the code. With no errors the method returns normally.
                throw new GlobalException(HttpStatus.PRECONDITION_FAILED.toString(), formatErrorMessges(errors));
            }
        }
    }

    private List<ActionConfig> getActionsDefinitions(C config, FaseEnum phase){
        List<ActionConfig> actions = new ArrayList<>();
        EventConfig events = config.getEvents();
        // A config without events yields an empty list, so nothing runs and no exception is
        // thrown.
        if(events!=null){
            List<ActionConfig> conditionals = events.getActions();
            actions = conditionals.stream().filter(c -> c.getPhase() == phase && c.getActivo()).toList();
        }
        return actions;
    }

    private ActionMessageDTO execute(I input, C config, ActionConfig actionConfig){
        ActionConstraint<I, C> actionConstraint = getActionConstraintService(actionConfig.getName());
        return actionConstraint.execute(input, config, actionConfig);
    }

    /**
     * Resolves the constraint implementation from the action's configured name.
     */
    public abstract ActionConstraint<I, C> getActionConstraintService(String name);

    /**
     * Messages are separated by "; ".
     */
    private String formatErrorMessges(List<ActionMessageDTO> errors){
        StringBuilder sb = new StringBuilder();
        sb.append("Problemas con la información con los siguientes mensajes: ");
        List<String> errorMessages = errors.stream().map(e -> e.getMessage()).toList();
        // Errors with messages A and B give "Problemas con la información con los siguientes
        // mensajes: A; B".
        sb.append(String.join("; ", errorMessages));
        return sb.toString();
    }
}
