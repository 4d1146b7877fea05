/*
 * Error codes and message prefixes for report templates: processing, fetching and compiling Jasper
 * templates, and locating the template folder or document in Alfresco. Each message ends in a
 * colon and a space so the failing name or exception text can follow.
 */
package com.drarenor.enumerations;

public enum JasperErrorResponseEnum {
	PROCESS_REPORT("E-ERR-JAS-PROC","Ocurrió la siguiente excepción al procesar la plantilla de Jasper: "),
	GET_REPORT("E-ERR-JAS-GTFL","Ocurrió la siguiente excepción al obtener la plantilla: "),
	NOT_FOUND_FOLDER("E-FOJAS-FOL","No se localizó en Alfresco el folder de las plantillas con el nombre: "),
	NOT_FOUND_DOC("E-FOJAS-DOC", "No se localizó en Alfresco la plantilla con el nombre: "),
	COMPILE_REPORT("E-COMP-REP", "Ocurrió el siguiente error al compilar la plantilla de jasper: ");

	private String codigo;
	private String mensaje;
	private JasperErrorResponseEnum(String codigo, String mensaje) {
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
