package com.drarenor.services.events.model;

import com.drarenor.services.rules.config.model.FaseEnum;

/**
 * Configuración de una acción: el servicio que la ejecuta, la fase y si está activa.
 */
public class ActionConfig {

    private String name;
    private FaseEnum phase;
    private Boolean activo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FaseEnum getPhase() {
        return phase;
    }

    public void setPhase(FaseEnum phase) {
        this.phase = phase;
    }

    public Boolean getActivo() {
        return activo;
    }

    public void setActivo(Boolean activo) {
        this.activo = activo;
    }
}
