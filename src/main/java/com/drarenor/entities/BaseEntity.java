/*
 * Holds the creation and update timestamps that every JPA entity extending it inherits; being a
 * mapped superclass, it has no table of its own, and its two columns go into each subclass's
 * table.
 */
package com.drarenor.entities;

import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.Serializable;
import java.util.Date;

/**
 * Mapped superclass with the creation and update dates of every entity.
 */
@MappedSuperclass
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = -4316440396370418254L;

	@Temporal(TemporalType.TIMESTAMP)
	private Date created;

	@Temporal(TemporalType.TIMESTAMP)
	private Date updated;

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}
}
