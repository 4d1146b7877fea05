package com.drarenor.documents;

import java.io.Serializable;

/**
 * Base MongoDB document with logical delete: activo false marks a deleted document.
 */
public class EntryDocument implements Serializable {

	private static final long serialVersionUID = -1279322460311457473L;

	private Boolean activo;

	public Boolean getActivo() {
		return activo;
	}

	public void setActivo(Boolean activo) {
		this.activo = activo;
	}
}
