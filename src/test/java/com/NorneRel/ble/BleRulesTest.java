/*
 * Pins down, without any activity, the pure rules the BLE code uses. These are the reply regex
 * each module command expects, the model name each advertised prefix maps to, and the Modbus
 * frames built for the thermostat. Each check compares a library result with a fixed expected
 * value.
 */
package com.NorneRel.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.NorneRel.Kotlin.TapNGoActivity;
import com.torvoto.commands.BleInstructions;
import com.torvoto.commands.ModbusHexCmd.ModbusCmdConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the BLE jobs rest on: reply patterns, advertised-name models, Modbus frames. */
@RunWith(RobolectricTestRunner.class)
public class BleRulesTest {
    @Test
    public void replyPatternsFitTheModuleReplies() {
        // A write such as AT+PIO21 expects the same pin and value echoed back, so OK+PIO2:0 must
        // fail; a query ending in ? accepts the value the module reports, as in OK+PIOB:0.
        assertTrue("OK+PIO2:1".matches(BleInstructions.getReplPatrnFromCommd("AT+PIO21")));
        assertTrue("OK+PIOB:0".matches(BleInstructions.getReplPatrnFromCommd("AT+PIOB?")));
        assertTrue("OK+PIO8:0".matches(BleInstructions.getReplPatrnFromCommd("AT+PIO81")));
        assertTrue("OK+Get:87".matches(BleInstructions.getReplPatrnFromCommd("AT+BATT?")));
        assertTrue("OK+Set:3FF".matches(BleInstructions.getReplPatrnFromCommd("AT+AFTC3FF")));
        assertTrue("OK+Get:000".matches(BleInstructions.getReplPatrnFromCommd("AT+AFTC?")));
        assertTrue("OK+ADC4:3.30".matches(BleInstructions.getReplPatrnFromCommd("AT+ADC4?")));
        assertTrue("OK+NAME:S44-1234".matches(BleInstructions.getReplPatrnFromCommd("AT+NAME?")));
        assertTrue(!"OK+PIO2:0".matches(BleInstructions.getReplPatrnFromCommd("AT+PIO21")));
        // A command with no known reply gives null rather than a pattern.
        assertNull(BleInstructions.getReplPatrnFromCommd("AT+VERR?"));
    }

    @Test
    public void advertisedNamesGiveTheirModels() {
        String[][] table = {
                {"B44-1", "B44 Series"}, {"S44-1", "S44 Series"}, {"S42-1", "S42 Series"}, {"S23-1", "S23 Series"},
                {"FBM-600", "Realfyre Series"}, {"RF1-1", "Realfyre Series"}, {"WB2-I1", "Realfyre Series"},
                {"MRT-1", "Firetik Series"}, {"RF2-1", "Firetik Series"},
                {"WB2-1", "Weather Smart Series"}, {"AF1-1", "Weather Smart Series"},
                {"WB2-R1", "WBR"}, {"WBR-1", "WBR"},
                {"WRH-Dakota", "AFD Series"}, {"WST-Dakota", "AFD Series"}, {"AFD-Dakota", "AFD Series"},
                {"ELT-1", "Thermostat"}, {"FMT-1", "Thermometer"}, {"TST-4410", "Thermostat"}, {"IGTST01", "Thermostat"}};
        for (String[] row : table) {
            // isDeviceRecognized turns a name into its matching regex, and getModelName turns that
            // regex into the model. The name is passed as the assertion message, so a failure
            // names its row.
            assertEquals(row[0], row[1], TapNGoActivity.Companion.getModelName(TapNGoActivity.Companion.isDeviceRecognized(row[0])));
        }
        assertEquals("(BEC-[DEFU]|BND-M).*", TapNGoActivity.Companion.isDeviceRecognized("BND-M1")); // offered; the user names its model
        assertNull(TapNGoActivity.Companion.getModelName("(BEC-[DEFU]|BND-M).*"));
        // Matching starts at the beginning of the name, so any character before S44 stops it being
        // recognised.
        assertNull(TapNGoActivity.Companion.isDeviceRecognized("XS44-1"));
        assertNull(TapNGoActivity.Companion.isDeviceRecognized(null));
    }

    @Test
    public void modbusFramesCarryTheirCrc() {
        // Unit address 7, which appears as the first byte, 07, of each frame.
        ModbusCmdConverter thermostat = new ModbusCmdConverter(7);
        // The frames Thermostat keeps for heating and for 30 degrees.
        assertEquals("0710000100010200020DE0", thermostat.multiRegWrite(1, 1, new int[]{0, 2}).toUpperCase());
        // Each frame follows Modbus function 0x10: address 07, function 10, the start register, a
        // register count of 0001 and a byte count of 02. Then come the data bytes, 0002 or 0050,
        // and the two CRC bytes.
        assertEquals("0710001000010200508F5C", thermostat.multiRegWrite(0x10, 1, new int[]{0, 0x50}).toUpperCase());
        // A register count of 2 with only two data bytes gives an empty string instead of a frame.
        assertEquals("", thermostat.multiRegWrite(1, 2, new int[]{0, 2}));
        assertEquals("40015", ModbusCmdConverter.generatePostPara(6, 14, 21).get("addr"));
    }
}
