/*
 * Holds a rule's cardinality and a map of named constants, in package-visible fields.
 */
package com.drarenor.services.rules.model;

import com.drarenor.models.dtos.BaseActivoDTO;
import com.drarenor.services.rules.config.model.CardinalidadEnum;

import java.util.Map;

public class RuleDefinitionDTO extends BaseActivoDTO {
    private static final long serialVersionUID = 2135243763281782102L;
    CardinalidadEnum cardinalidad;
    /**
     * Unlike the action definition's map, this one is not transient, so serializing the object
     * requires every stored value to be Serializable.
     */
    Map<String, Object> constantes;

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
