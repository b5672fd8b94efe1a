package com.torvoto.commands;

/**
 * One command for a BLE device and the time to wait after it, in milliseconds.
 */
public class BleCommand {
    private final String command;
    private final long delay;

    public BleCommand(String command, long delay) {
        this.command = command;
        this.delay = delay;
    }

    public String getCommand() { return command; }

    public long getDelay() { return delay; }

    @Override
    public String toString() {
        return command + " (" + delay + " ms)";
    }
}
