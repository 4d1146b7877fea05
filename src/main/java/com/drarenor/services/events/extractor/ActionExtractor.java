/*
 * Contract for pulling one action's values, typed as an ActionValuesDTO subtype R, out of an input
 * object, its rule configuration and that action's ActionConfig.
 */
package com.drarenor.services.events.extractor;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.CommonElementsService;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.events.model.ActionValuesDTO;

public interface ActionExtractor<R extends ActionValuesDTO, I extends BaseActivoDTO, C extends BaseConfigRuleDTO> extends CommonElementsService {

  R extractActionValues(I input, C config, ActionConfig actionConfig);

}
