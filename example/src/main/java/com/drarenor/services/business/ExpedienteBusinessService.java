/*
 * Gives the library's business base class what it needs for Expediente: the CRUD service, the rule
 * and event engines, and a rule configuration. The workflow steps themselves are left to
 * BaseBusinessServiceImpl. Each CRUD getter hands back the one injected ExpedienteService.
 * getConfig builds the same named constraints and single action for every input.
 */
package com.drarenor.services.business;

import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.events.engine.EventBusinessEngine;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.rules.config.model.ConstraintConfig;
import com.drarenor.services.rules.config.model.FaseEnum;
import com.drarenor.services.rules.engine.RuleBusinessEngine;
import com.example.mongo.Expediente;
import com.example.mongo.ExpedienteDTO;
import com.example.mongo.ExpedienteService;

import org.springframework.stereotype.Service;

/**
 * Business workflow of Expediente. It sits in the library's package because
 * BaseBusinessServiceImpl's getters are package-private. On CREAR the name rule runs and, once
 * saved, the registro action; the other two rules are inactive or of another phase.
 */
@Service
public class ExpedienteBusinessService extends BaseBusinessServiceImpl<ExpedienteDTO, Expediente, BaseConfigRuleDTO> {

    private final ExpedienteService expedienteService;
    private final RuleBusinessEngine<ExpedienteDTO, BaseConfigRuleDTO> ruleEngine;
    private final EventBusinessEngine<ExpedienteDTO, BaseConfigRuleDTO> eventEngine;

    public ExpedienteBusinessService(ExpedienteService expedienteService,
                                     RuleBusinessEngine<ExpedienteDTO, BaseConfigRuleDTO> ruleEngine,
                                     EventBusinessEngine<ExpedienteDTO, BaseConfigRuleDTO> eventEngine) {
        this.expedienteService = expedienteService;
        this.ruleEngine = ruleEngine;
        this.eventEngine = eventEngine;
    }

    /**
     * Create, delete, update and show all get the same ExpedienteService instance, so a change to
     * its repository, mapper or filters reaches all four.
     */
    @Override
    ExpedienteService getCreateService() { return expedienteService; }

    @Override
    ExpedienteService getDeleteService() { return expedienteService; }

    @Override
    ExpedienteService getUpdateService() { return expedienteService; }

    @Override
    ExpedienteService getShowService() { return expedienteService; }

    @Override
    EventBusinessEngine<ExpedienteDTO, BaseConfigRuleDTO> getEventBusinessEngine() { return eventEngine; }

    @Override
    RuleBusinessEngine<ExpedienteDTO, BaseConfigRuleDTO> getRuleBusinessEngine() { return ruleEngine; }

    /**
     * Builds a new config on every call and never reads input. The result is three constraints,
     * all with extractor nombreExtractor, plus one action.
     */
    @Override
    BaseConfigRuleDTO getConfig(ExpedienteDTO input) {
        BaseConfigRuleDTO config = new BaseConfigRuleDTO();
        // Constraints are added in this order: CREAR active, CREAR inactive, ACTUALIZAR active.
        // The helper picks each name from the phase and the flag.
        config.getRules().getConstraints().add(constraint(FaseEnum.CREAR, true));
        config.getRules().getConstraints().add(constraint(FaseEnum.CREAR, false));
        config.getRules().getConstraints().add(constraint(FaseEnum.ACTUALIZAR, true));
        ActionConfig action = new ActionConfig();
        // For the map lookup in ExpedienteEngines to find this action, the name must equal the
        // name of an ActionConstraint bean.
        action.setName("registroAction");
        action.setPhase(FaseEnum.CREAR);
        action.setActivo(true);
        config.getEvents().getActions().add(action);
        return config;
    }

    /** Steps the workflow of Expediente does not use. */
    @Override
    public ExpedienteDTO asignar(ExpedienteDTO input) { return null; }

    /**
     * Like asignar, this returns null without reading input.
     */
    @Override
    public ExpedienteDTO turnar(ExpedienteDTO input) { return null; }

    @Override
    public ExpedienteDTO finalizarAndEnviar(ExpedienteDTO input) { return null; }

    private ConstraintConfig constraint(FaseEnum phase, boolean activo) {
        ConstraintConfig constraint = new ConstraintConfig();
        // Only the pair (CREAR, true) gets nombreObligatorioRule. For example, (CREAR, false)
        // fails the flag test and (ACTUALIZAR, true) fails the phase test, so both get
        // reglaQueNoExiste.
        constraint.setName(activo && phase == FaseEnum.CREAR ? "nombreObligatorioRule" : "reglaQueNoExiste");
        constraint.setExtractor("nombreExtractor");
        constraint.setPhase(phase);
        constraint.setActivo(activo);
        return constraint;
    }
}
