/*
 * Builds a data object that describes a device and one command made of a fixed-size list of steps,
 * ready to be serialized as is. The caller constructs the object, then calls setCommand to size
 * the list, then chains appendCmdList once per step. Each append fills the next free slot in
 * order.
 */
package com.NorneRel.Device.DataGson;

import android.util.Log;

public class BlindCmdGson {
    private String mac;

    private String name;

    private String type;

    private String make;

    private int channels;

    private Command command;

    public BlindCmdGson( String _mac, String _name, String _type, String _make, int _channel)
    {
        mac = _mac;
        name = _name;
        type = _type;
        make = _make;

        channels = _channel;
        command  = null;

    }

    /**
     * Replaces any earlier command, so steps appended before are discarded. A negative _total
     * throws NegativeArraySizeException when the array is created.
     */
    public BlindCmdGson setCommand( int _channel, String _description, int _total)
    {
        command = new Command(_channel, _description, _total);
        return this;
    }

    /**
     * Before setCommand has been called, this only logs an error and stores nothing, but it still
     * returns this so a chain of calls keeps going.
     */
    public BlindCmdGson appendCmdList(double _dly, String _cmd, String _rpl)
    {
        if(command!=null){
            command.appendCmdList(_dly, _cmd, _rpl);
            Log.d("BlidCmdGson", "appendCmdList : "+ _dly + _cmd + _rpl);
        }else
        {
            Log.e("BlindCmdGson", "appendCmdList : command null, check if setCommand() is called.");
        }

        return this;
    }
    static class Command {
        private int channel;

        private String description;

        private Cmd[] cmdList;

        /**
         * Marked transient so that serializers which honor the modifier leave the write position
         * out of the output.
         */
        private transient int cmdIndex;

        public Command(int _channel, String _description, int _total)
        {
            this.channel     = _channel;
            this.description = _description;

            cmdList  = new Cmd[_total];

            cmdIndex = 0;

        }

        public Command appendCmdList(double _dly, String _cmd, String _rpl)
        {
            // Steps past the array size are dropped without notice. With _total 2, the third
            // append finds cmdIndex 2, equal to the length, and does nothing. Slots that are never
            // filled stay null.
            if(cmdIndex < cmdList.length) {
                cmdList[cmdIndex] = new Cmd(_dly, _cmd, _rpl);
                cmdIndex++;
            }

            return this;
        }

        static class Cmd{
            private double dly;

            private String cmd;

            private String rpl;

            public Cmd(double _dly, String _cmd, String _rpl){
                dly = _dly;
                cmd = _cmd;
                rpl = _rpl;
            }
        }
    }
}
