/*
 * Generic CRUD error catalog: each constant maps an operation (create, delete, update, list, show,
 * options, pages, save, file fetch) to a code and a message prefix. Every prefix ends with a colon
 * and a space, so the underlying error text or identifier can be appended directly. Values are
 * fixed per constant and read through the two getters.
 */
package com.drarenor.enumerations;

public enum ErrorResponseEnum {
	CREATE("E-ERR-CRE","Ocurrió la siguiente error al crear el registro: "),
	DELETE("E-ERR-DEL","Ocurrió la siguiente error al intentar eliminar el registro: "),
	UPDATE("E-ERR-UPD","Ocurrió la siguiente error al actualizar el registro: "),
	LIST("E-ERR-LST","Ocurrió la siguiente error al listar el registro: "),
	SHOW("E-ERR-SHW","Ocurrió la siguiente error al mostrar el registro: "),
	OPTION("E-ERR-OPT","Ocurrió la siguiente error en el servicio options: "),
	PAGE("E-ERR-PAG","Ocurrió la siguiente error en el servicio pages: "),
	GET_FILE("E-ERR-GTFL","No se pudo obtener el error con el identificador: "),
	SAVE("E-ERR-SA","Ocurrió la siguiente error al intentar insertar el registro en base de datos: "),
	OPTIONS("E-ERR-OPT","Ocurrió la siguiente error al intentar obtener los valores del options: ");

	private String codigo;
	private String mensaje;
	
	private ErrorResponseEnum(String codigo, String mensaje) {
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
