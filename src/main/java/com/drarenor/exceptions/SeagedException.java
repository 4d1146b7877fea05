/*
 * Error type that passes an error code and message unchanged to GlobalException.
 */
package com.drarenor.exceptions;

public class SeagedException extends GlobalException {

	private static final long serialVersionUID = 8514720460404633794L;

	public SeagedException(String errorCode, String message) {
		super(errorCode, message);
	}

}
