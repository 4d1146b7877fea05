/*
 * Base type for the values an extractor builds; it bounds ActionConstraintBase's R.
 */
package com.drarenor.services.events.model;

import com.drarenor.models.dtos.BaseActivoDTO;

public class ActionValuesDTO extends BaseActivoDTO {

    private static final long serialVersionUID = -7476700900839112323L;
}
