/*
 * Single document type, DOCUMENTO, whose label is "Documento".
 */
package com.drarenor.enumerations;

public enum TipoDocumentoEnum {
	DOCUMENTO("Documento");

private String tipo;

TipoDocumentoEnum(String tipo){
	this.tipo= tipo;
}
	public String getTipo(){
		return tipo;
	}
}
