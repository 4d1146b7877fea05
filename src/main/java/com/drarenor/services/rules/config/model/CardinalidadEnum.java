/*
 * Cardinality with a symbol and a number. Declaration order is ONE, MANY, ZERO, so ordinal() does
 * not match getValue: ZERO has ordinal 2 but value 0.
 */
package com.drarenor.services.rules.config.model;

public enum CardinalidadEnum {
    ONE("1", 1), MANY("*", 2), ZERO("0", 0);

    private final String cardinalidad;
    private final int value;

    CardinalidadEnum(String cardinalidad, int value) {
        this.cardinalidad = cardinalidad;
        this.value = value;
    }

    public String getCardinalidad() {
        return cardinalidad;
    }

    public int getValue() {
        return value;
    }
}
