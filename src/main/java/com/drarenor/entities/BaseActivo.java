package com.drarenor.entities;

import jakarta.persistence.MappedSuperclass;

/**
 * Entity with logical delete: activo false marks a deleted row.
 */
@MappedSuperclass
public class BaseActivo extends BaseEntity {

	private static final long serialVersionUID = 2190455216263436393L;

	private Boolean activo;

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}
}
