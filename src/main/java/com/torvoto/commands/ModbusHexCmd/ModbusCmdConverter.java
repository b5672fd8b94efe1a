package com.torvoto.commands.ModbusHexCmd;

import android.util.Log;

import java.util.HashMap;

public class ModbusCmdConverter {
    private int slave_address;

    private int crc;

    private static final int MULTIPLE_REG_WRITE=16;

    public ModbusCmdConverter(int slave_address){
        this.slave_address=slave_address;
    }


    /**
     * Produces the entire multi register write bytes in Hex String format.
     * The method verifies that number of registers times 2 is equal to the length of the int[] MRegW_values_for_registers.
     * @param data_address_register - the data address for the first register param in
     *                                MRegW_values_for_registers.
     * @param MRegW_number_registers - the number of registers to be written to.
     * @param MRegW_values_for_registers - the values to be written to registers starting at
     *                                     the data_address_register.
     * @return the calculated bytes in Hex String format or empty "" if the length of
     *                      MRegW_values_for_registers and MRegW_number_registers does not match.
     */
    public String multiRegWrite(int data_address_register, int MRegW_number_registers,
                              int[] MRegW_values_for_registers){
        // Each array element is one data byte, so two registers need four values.
        if(!checkValuesLength(MRegW_number_registers, MRegW_values_for_registers)) {
            Log.e(TAG, "multiRegWrite: values should be number of registers times 2: numbReg: "+MRegW_number_registers+"; valuesLength: "+MRegW_values_for_registers.length);
            return "";
        }
        String hexModbusString;
        // Frame order is slave address, function 16, start address, register count, data byte
        // count, then data. For example, two registers give a byte count of "04".
        hexModbusString=   hexSlaveAddres()+hexFuncitonCode(MULTIPLE_REG_WRITE)+
                hexDataAddr(data_address_register)+hexNumbOfRegisters(MRegW_number_registers)+
                hexNumbOfDataBytes(MRegW_number_registers)+hexValues(MRegW_values_for_registers);
        byte[] bytes=DatatypeConverter.parseHexBinary(hexModbusString);
        // The CRC covers every byte before it, so it must be computed after the frame body is
        // complete. It is stored in a field that each call overwrites.
        crc=ModRTU_CRC(bytes,bytes.length);
        // ModRTU_CRC already swaps the bytes, so these four characters put the low byte first.
        hexModbusString+=intTo4HexChar(crc);
        return hexModbusString;
    }

    /**
     * Verify the int[] length is equal to double of the numbReg.
     * @param numbReg - numbber of registers to be written to.
     * @param values the int[] whose length should be equal to the (numberReg * 2).
     * @return true if values length is double of numbReg; false otherwise.
     */
    private boolean checkValuesLength(int numbReg, int[] values){
        // Zero registers with an empty array passes.
        return (values.length==2*numbReg)?true:false;
    }

    /**
     * returns the hashmap object with the post parameters to write out a single register
     * @param cmd - write command
     */
    public static HashMap<String, String> generatePostPara(int cmd, int addr, int vals) {

        HashMap<String,String> map=new HashMap<>();

        map.put(WebReqKeys.CMD,""+cmd);
        // Register addresses are passed relative and offset by 40001 here, so addr 14 becomes
        // "40015".
        map.put(WebReqKeys.ADDR,""+(addr+ SMT_ADDR.RegOffset));
        map.put(WebReqKeys.VAL,""+vals);
        return map;
    }
    public static HashMap<String, String> generatePostPara(int cmd, int addr) {

        HashMap<String,String> map=new HashMap<>();

        // Any command other than the two read codes returns an empty map.
        switch (cmd){

            case ModbusCmdConverter.CMD.SingleRead:
                map.put(WebReqKeys.CMD,""+cmd);
                map.put(WebReqKeys.ADDR,""+(addr+ SMT_ADDR.RegOffset));

                break;
            case ModbusCmdConverter.CMD.SingleReadCoil:
                map.put(WebReqKeys.CMD,""+cmd);
                // Coil addresses are sent without the register offset.
                map.put(WebReqKeys.ADDR,""+(addr));
                break;
        }
        return map;
    }

    /*Methods to give the hex fields of the Modbus frame */

    private String hexSlaveAddres(){
        return intTo2HexChar(slave_address);
    }

    private String hexFuncitonCode(int function_code){
        return intTo2HexChar(function_code);
    }

    private String hexDataAddr(int data_address_register){
        return intTo4HexChar(data_address_register);
    }

    private String hexNumbOfRegisters(int MRegW_number_registers){
        return intTo4HexChar(MRegW_number_registers);
    }

    private String hexNumbOfDataBytes(int MRegW_number_registers){
        return intTo2HexChar(MRegW_number_registers*2);
    }

    private String hexValues(int[] MRegW_values_for_registers){
        String val="";
        for(int i = 0; i< MRegW_values_for_registers.length; i++){
            // Each value must be 0..255 to give exactly two hex characters and keep the byte
            // layout.
            val+=intTo2HexChar(MRegW_values_for_registers[i]);
        }
        return val;
    }

    //pad to 2 hexChars (00 = 0; FF = 255)
    private String intTo2HexChar(int number){
        // Integer.toHexString gives lowercase; parseHexBinary accepts it. A negative number gives
        // eight characters.
        String val=Integer.toHexString(number);
        if(val.length()<2) val="0"+val;
        return val;
    }

    //pad to 4 hexChars (0000 = 0; 0001 = 1; FFFF = 65535)
    private String intTo4HexChar(int number){
        // Only 0..65535 gives exactly four characters; larger values are not truncated.
        String val=Integer.toHexString(number);
        switch (val.length()){
            case 1: val="000"+val;break;
            case 2: val="00"+val;break;
            case 3: val="0"+val; break;
        }
        return val;
    }

    /*Method to calculate CRC*/
    private static int ModRTU_CRC(byte[] buf, int len) {
        // CRC-16/Modbus: start at 0xFFFF and use the reflected polynomial 0xA001, bit by bit,
        // least significant bit first.
        int crc = 0xFFFF;
        for (int pos = 0; pos < len; pos++) {
            crc ^= (int) buf[pos] & 0xFF;   // XOR byte into least sig. byte of crc
            for (int i = 8; i != 0; i--) {    // Loop over each bit
                if ((crc & 0x0001) != 0) {      // If the LSB is set
                    crc >>= 1;                    // Shift right and XOR 0xA001
                    crc ^= 0xA001;
                } else                            // Else LSB is not set
                    crc >>= 1;                    // Just shift right
            }

        }
        return ((crc&0xFF)<<8)+((crc>>8)&0xFF);   // Note, this number has low and high bytes swapped, so use it accordingly (or swap bytes)
    }

    /**
     * Modbus function codes: 1 reads coils, 3 reads holding registers, 6 writes one register.
     */
    public static abstract class CMD{
        public static final int SingleReadCoil= 1;
        public static final int SingleRead = 3;
        public static final int SingleWrite = 6;

    }
    public static abstract class SMT_ADDR{
        public static final int RegOffset=40001;
        public static final int ThermostatMode=1;
        public static final int SingleTempSetManual=14;
        public static final int FanMode=2;
        public static final int CurntTempCel= 353;
        public static final int CurntTempFra = 354;

        public static final int CoolingCoil= 4;
        public static final int HeatingCoil=5;

        public static abstract class TstModeSet{
            public static final int Off=0;
            public static final int HeatOnly= 2;
            public static final int CoolOnly = 3;
            public static final int AutoSeason=4;
        }
        public static abstract class FanModeSet{
            public static final int On=1;
            public static final int Auto=0;
        }
        public static abstract class TempSettingRange{
            public static final int CEL_MIN=6;
            public static final int CEL_MAX=35;
        }
    }

    public static abstract class WebReqKeys{
        public static final String CMD = "cmd";
        public static final String ADDR = "addr";
        public static final String VAL = "val";
    }

    private static final String TAG ="ModbusCmdConverter";


}
