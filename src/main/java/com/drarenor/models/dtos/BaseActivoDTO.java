/*
 * DTO base for records with logical delete, where activo false marks a removed record. Four text
 * fields record who created and updated it, on top of the dates inherited from BaseDTO.
 */
package com.drarenor.models.dtos;

/**
 * DTO con borrado lógico y los datos de quién lo creó y modificó.
 */
public class BaseActivoDTO extends BaseDTO {

    private static final long serialVersionUID = -3027370964426011695L;

    private Boolean activo;
    /**
     * createdBy with creator and updatedBy with modifier are separate fields; nothing here ties
     * one of a pair to the other, so each is set on its own.
     */
    private String createdBy;
    private String creator;
    private String updatedBy;
    private String modifier;

    public Boolean getActivo() {
        return activo;
    }

    public void setActivo(Boolean activo) {
        this.activo = activo;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
}
