package com.drarenor.services.rules.config.model;

/**
 * Configuración de una regla: el servicio que la valida, su extractor, la fase y si está activa.
 */
public class ConstraintConfig {

    private String name;
    private String extractor;
    private FaseEnum phase;
    private Boolean activo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtractor() {
        return extractor;
    }

    public void setExtractor(String extractor) {
        this.extractor = extractor;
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
