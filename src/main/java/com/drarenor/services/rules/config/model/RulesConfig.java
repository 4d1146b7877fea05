/*
 * Holds a list of ConstraintConfig entries that starts empty, so getConstraints returns null only
 * after setConstraints is given null.
 */
package com.drarenor.services.rules.config.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reglas configuradas para un tipo.
 */
public class RulesConfig {

    private List<ConstraintConfig> constraints = new ArrayList<>();

    public List<ConstraintConfig> getConstraints() {
        return constraints;
    }

    public void setConstraints(List<ConstraintConfig> constraints) {
        this.constraints = constraints;
    }
}
