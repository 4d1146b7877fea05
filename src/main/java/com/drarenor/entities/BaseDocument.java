/*
 * Mapped superclass that adds document metadata columns to every entity extending it, on top of
 * those from BaseEntity; it has no table of its own. The fields are plain properties with no
 * logic, so values are stored and read back exactly as they were set.
 */
package com.drarenor.entities;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;

@MappedSuperclass
public class BaseDocument extends BaseEntity {

	private static final long serialVersionUID = 8232004638909324084L;

	/**
	 * Each text column is declared with a length of 300 characters for schema generation.
	 */
	@Column(length = 300)
	private String uuidEcm;
	
	@Column(length = 300)
	private String pathEcm;
	
	@Column(length = 300)
	private String nameEcm;
	
	@Column(length = 300)
	private String contentType;
	
	/**
	 * Boxed Boolean, so null means the flag was never set, which is distinct from false.
	 */
	private Boolean compartido;	
	
	/**
	 * Short columns of 10 characters, used both here and for tipo below.
	 */
	@Column(length = 10)
	private String extension;
	
	@Column(length = 10)
	private String tipo;

	public String getUuidEcm() {
		return uuidEcm;
	}

	public void setUuidEcm(String uuidEcm) {
		this.uuidEcm = uuidEcm;
	}

	public String getPathEcm() {
		return pathEcm;
	}

	public void setPathEcm(String pathEcm) {
		this.pathEcm = pathEcm;
	}

	public String getNameEcm() {
		return nameEcm;
	}

	public void setNameEcm(String nameEcm) {
		this.nameEcm = nameEcm;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Boolean getCompartido() {
		return compartido;
	}

	public void setCompartido(Boolean compartido) {
		this.compartido = compartido;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	

}
