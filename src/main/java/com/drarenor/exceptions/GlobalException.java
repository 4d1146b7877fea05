package com.drarenor.exceptions;

/**
 * Checked exception carrying an error code with its message; the base of the library's exceptions.
 */
public class GlobalException extends Exception {

	private static final long serialVersionUID = 3954170563432517418L;

	private final String code;

	public GlobalException(String code, String message) {
		super(message);
		this.code = code;
	}

	public GlobalException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
