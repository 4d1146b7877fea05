/*
 * Unchecked wrapper carrying another throwable as its cause, so it propagates without declaration.
 */
package com.drarenor.exceptions;

public class DrarenorRunTimeException extends RuntimeException {

	private static final long serialVersionUID = -6922589704910339678L;
	
	public DrarenorRunTimeException(Throwable e) {
		super(e);
	}
	
}
