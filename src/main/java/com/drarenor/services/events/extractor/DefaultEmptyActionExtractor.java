/*
 * Extractor that supplies no values: extractActionValues returns null for every input,
 * configuration and action, so callers get null rather than an empty values object.
 */
package com.drarenor.services.events.extractor;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.models.dtos.BaseConfigRuleDTO;
import com.drarenor.services.events.model.ActionConfig;
import com.drarenor.services.events.model.ActionValuesDTO;

public class DefaultEmptyActionExtractor<A extends ActionValuesDTO, I extends BaseActivoDTO, C extends BaseConfigRuleDTO> extends ActionExtractorBase<A, I , C > {

  @Override
  public A extractActionValues(I input, C ruleConfig,
      ActionConfig actionConfig) {
    return null;
  }

}
