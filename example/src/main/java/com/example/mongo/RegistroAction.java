/*
 * Post-creation event action that records each expediente id it runs for in an in-memory list,
 * logs it and always reports success; getRegistrados exposes the record.
 */
package com.example.mongo;

import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.events.actions.ActionConstraintBase;
import com.drarenor.services.events.extractor.DefaultEmptyActionExtractor;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.events.model.ActionMessageDTO;
import com.drarenor.services.events.model.DefaultEmptyActionValuesDTO;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Component;

/** Event action after an expediente is created: keeps the ids it was run for. */
@Component
public class RegistroAction extends ActionConstraintBase<ExpedienteDTO, BaseConfigRuleDTO, DefaultEmptyActionValuesDTO,
        DefaultEmptyActionExtractor<DefaultEmptyActionValuesDTO, ExpedienteDTO, BaseConfigRuleDTO>> {

    /**
     * A copy-on-write list lets concurrent runs add while a caller iterates; it keeps duplicates
     * and insertion order, and it lives only as long as this bean.
     */
    private final List<String> registrados = new CopyOnWriteArrayList<>();

    @Override
    public ActionMessageDTO run(ExpedienteDTO input, BaseConfigRuleDTO config, ActionConfig actionConfig,
                                DefaultEmptyActionValuesDTO values) {
        registrados.add(input.getId());
        getLogger().info("Expediente {} registrado", input.getId());
        ActionMessageDTO message = new ActionMessageDTO();
        // There is no failure path: error is false on every run.
        message.setError(false);
        return message;
    }

    public List<String> getRegistrados() {
        // Returns the live list, not a copy.
        return registrados;
    }
}
