/*
 * Contract for running the events tied to an input and its rule configuration during a given
 * FaseEnum phase; failures surface as GlobalException.
 */
package com.drarenor.services.events.engine;

import com.drarenor.exceptions.GlobalException;
import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.rules.config.model.FaseEnum;

public interface EventBusinessEngine<I extends BaseActivoDTO, C extends BaseConfigRuleDTO> {

  void executeEvents(I input, C config, FaseEnum phase) throws GlobalException;

}
