/*
 * Subtype of ActionValuesDTO that adds no fields of its own.
 */
package com.drarenor.services.events.model;

public class DefaultEmptyActionValuesDTO extends ActionValuesDTO {

    private static final long serialVersionUID = 2699710154836926899L;
}
