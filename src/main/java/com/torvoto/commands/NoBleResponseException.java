/*
 * Checked exception; both constructors pass straight to Exception.
 */
package com.torvoto.commands;

public class NoBleResponseException extends Exception{

	public NoBleResponseException(String s) {
		super(s);
	}
	public NoBleResponseException() {
		super();
	}
	
}
