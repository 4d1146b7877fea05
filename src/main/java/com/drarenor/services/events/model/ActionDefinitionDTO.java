/*
 * Holds an action's cardinality and a map of named constants, in addition to the inherited
 * BaseActivoDTO fields.
 */
package com.drarenor.services.events.model;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.services.rules.config.model.CardinalidadEnum;

import java.util.Map;

public class ActionDefinitionDTO extends BaseActivoDTO {

    private static final long serialVersionUID = -2107900131138350312L;

    private CardinalidadEnum cardinalidad;
    /**
     * The map is transient, so Java serialization skips it and a deserialized instance has it
     * null.
     */
    private transient Map<String, Object> constantes;

    public CardinalidadEnum getCardinalidad() {
        return cardinalidad;
    }

    public void setCardinalidad(CardinalidadEnum cardinalidad) {
        this.cardinalidad = cardinalidad;
    }

    public Map<String, Object> getConstantes() {
        return constantes;
    }

    public void setConstantes(Map<String, Object> constantes) {
        this.constantes = constantes;
    }
}
