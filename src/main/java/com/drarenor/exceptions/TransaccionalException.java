/*
 * Error type that forwards an error code and message unchanged to GlobalException.
 */
package com.drarenor.exceptions;

public class TransaccionalException extends GlobalException {

	private static final long serialVersionUID = 7841006225640871449L;

	public TransaccionalException(String errorCode, String message) {
		super(errorCode, message);
	}
}
