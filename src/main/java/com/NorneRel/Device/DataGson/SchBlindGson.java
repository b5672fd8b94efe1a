/*
 * Holds a type string and a command made of a channel and a description, all set once in the
 * constructor, with no accessors, as a plain payload for serialization.
 */
package com.NorneRel.Device.DataGson;

public class SchBlindGson {
    private String type;

    private SchCommand command;

    public SchBlindGson(String _type, int _channel, String _desp)
    {
        type    = _type;
        command = new SchCommand(_channel, _desp);
    }

    static class SchCommand {
        private int channel;

        private String description;

        public SchCommand(int _channel, String _desp){
            channel     = _channel;
            description = _desp;

        }
    }
}
