/*
 * Error type that forwards an error code and message unchanged to GlobalException.
 */
package com.drarenor.exceptions;

public class UnauthorizedException extends GlobalException {

	private static final long serialVersionUID = 4605248472852741653L;

	public UnauthorizedException(String errorCode, String message) {
		super(errorCode, message);
	}

}
