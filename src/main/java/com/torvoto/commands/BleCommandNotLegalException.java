/*
 * Checked exception for a BLE command that has no reply pattern.
 */
package com.torvoto.commands;

public class BleCommandNotLegalException extends Exception{
    public BleCommandNotLegalException(){
        super();
    }

    public BleCommandNotLegalException(String message){
        super(message);
    }

}
