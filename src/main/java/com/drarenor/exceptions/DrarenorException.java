/*
 * Error type that passes a code and message to GlobalException; CustomErrorDecoder raises it.
 */
package com.drarenor.exceptions;

public class DrarenorException extends GlobalException {

	private static final long serialVersionUID = -1861584944273955304L;

	public DrarenorException(String errorCode, String message) {
		super(errorCode, message);
	}

}
