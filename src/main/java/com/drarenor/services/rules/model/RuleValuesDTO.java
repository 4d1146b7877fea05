/*
 * Base values type for rules; it adds nothing to BaseActivoDTO except a serial version.
 */
package com.drarenor.services.rules.model;

import com.drarenor.models.dtos.BaseActivoDTO;

public class RuleValuesDTO  extends BaseActivoDTO {
    private static final long serialVersionUID = 9075186617147700394L;
}
