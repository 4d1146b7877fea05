/*
 * Deprecated, empty serializable marker type with a fixed serialization version.
 */
package com.drarenor.models.dtos;

import java.io.Serializable;

@Deprecated
public class BaseRuleDTO implements Serializable {
    private static final long serialVersionUID = 5921570346969462464L;

}
