/*
 * Empty abstract base for extractors. Its type parameters are ordered values, input, config,
 * unlike the input, config, values order used by ActionConstraintBase.
 */
package com.drarenor.services.events.extractor;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.events.model.ActionValuesDTO;

public abstract class ActionExtractorBase<R extends ActionValuesDTO, I extends BaseActivoDTO, C extends BaseConfigRuleDTO> implements ActionExtractor<R, I, C> {
}
