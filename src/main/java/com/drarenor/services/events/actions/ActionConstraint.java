/*
 * Contract for an action that runs against an input object and its rule configuration, guided by
 * one ActionConfig, and reports back through an ActionMessageDTO.
 */
package com.drarenor.services.events.actions;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.CommonElementsService;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.events.model.ActionMessageDTO;

public interface ActionConstraint<I extends BaseActivoDTO, C extends BaseConfigRuleDTO> extends CommonElementsService {
    ActionMessageDTO execute(I input, C config, ActionConfig actionConfig);
}
