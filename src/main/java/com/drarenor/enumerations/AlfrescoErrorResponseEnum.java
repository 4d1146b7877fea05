/*
 * Catalog of error codes and Spanish message prefixes for Alfresco/CMIS document-store failures.
 * Each constant pairs a fixed code with a message, and most messages end in a colon so a caller
 * can append the path, name or identifier involved. Both values are set once at construction and
 * read through the getters.
 */
package com.drarenor.enumerations;

public enum AlfrescoErrorResponseEnum {
	UNAUTHORIZED("E-ECM-PERM-CRE-FOL", "El usuario de Alfresco no tiene permisos para crear sub-folders en: "),
	DUPLICATE_FOLDER("E-ECM-DUP-FOL", "Ya existe un folder con ese nombre en la siguiente ruta:"),
	DUPLICATE_DOCUMENT("E-ECM-DUP-DOC","El documento ya existe en la siguiente ruta: "),
	DOCUMENT_EXCEPCION("E-ECM-ERR-DOC","Ocurrió la siguiente excepción al generar el documento: "),
	NOT_FOUND_CMIS("E-ECM-CMIS", "El objeto no fue encontrado"),
	GET_FILE("E-ECM-GET-FL", "Ocurrió un error al obtener el documento de Alfresco: "),
	NOT_FOUND_PARENT_FOLDER("E-ECM-FOUND-FOLD","No se pudo localizar el folder raiz del proyecto: "),
	CAST_DOCUMENTO("E-ECM-CAST-OBJ", "Error al recibir el objeto: "),
	DELETE_DOCUMENTO("E-ECM-DEL-OBJ", "Error al eliminar el documento de alfresco con identificador: ");
	
	/**
	 * codigo identifies the kind of failure, and mensaje is its readable prefix text.
	 */
	private String codigo;
	private String mensaje;
	
	private AlfrescoErrorResponseEnum(String codigo, String mensaje) {
		this.codigo = codigo;
		this.mensaje = mensaje;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getMensaje() {
		return mensaje;
	}
	
	
}
