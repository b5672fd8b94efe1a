package com.NorneRel.Device.Thermostat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.NorneRel.R;
import com.torvoto.commands.ModbusHexCmd.ModbusCmdConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ThermostatDevice;

@RunWith(RobolectricTestRunner.class)
public class ThermostatRulesTest {
    /** The HM-10 path's Modbus-RTU frames (slave 7, function 16) carry a CRC-16/Modbus, low byte first. */
    @Test
    public void modbusFramesMatchTheThermostatCommands() {
        ModbusCmdConverter modbus = new ModbusCmdConverter(7);
        assertEquals("0710000100010200020DE0", modbus.multiRegWrite(1, 1, new int[]{0, 2}).toUpperCase());
        assertEquals("0710001000010200508F5C", modbus.multiRegWrite(0x10, 1, new int[]{0, 0x50}).toUpperCase());
    }

    /** Registers as the device keeps them: mode (4 auto), fan, set point 2C+20, room temperature 10C+400. */
    @Test
    public void registerStateParsesIntoTheOption() {
        ThermostatDevice device = new ThermostatDevice();
        device.registers.put(ThermostatDevice.REG_MODE, 4);
        device.registers.put(ThermostatDevice.REG_FAN, 1);
        device.registers.put(ThermostatDevice.REG_SET_TEMP, 2 * 19 + 21);
        device.setRoomTemperature(23.5f);
        ThermostatOption option = new ThermostatOption("IGTST01");
        option.setUnit(1);
        option.updateValCloud("read all register values", device.cloudState());
        assertEquals(4, option.getTemp_mode());
        assertEquals(1, option.getFan_mode());
        assertEquals(19.5f, option.getSettingTemp(), 0.001);
        assertEquals("23.5°", option.getLastTempStr());
        assertTrue(option.getIsCooling());
    }

    /** In °F the first read chain (updateVal) and the cloud state decode the set point as the 30 s poll does: Fahrenheit
     *  raw; the first read takes the room temperature from the °F register. */
    @Test
    public void fahrenheitSetPointIsReadInFahrenheit() {
        ThermostatDevice device = new ThermostatDevice();
        device.registers.put(ThermostatDevice.REG_SET_TEMP, 72);
        ThermostatOption option = new ThermostatOption("IGTST01");
        option.setUnit(0);
        option.updateVal("read all register values", new String[]{"", "0", "0", "2", "0", "625", "1130", "72"});
        assertEquals(72f, option.getSettingTemp(), 0.001);
        assertEquals(73f, option.getLast_temp(), 0.001);
        option.setSet_temp(75f);
        option.updateValCloud("read all register values", device.cloudState());
        assertEquals(72f, option.getSettingTemp(), 0.001);
    }

    /**
     * A thermostat showing °F (display unit 0): in °F the arc's target goes out as the model's Fahrenheit raw value,
     * not through the Celsius 2C+20, and the 30 s poll reads it back in °F.
     */
    @Test
    public void fahrenheitTargetIsSentAndReadBackInFahrenheit() throws Exception {
        ThermostatActivityTest ui = new ThermostatActivityTest();
        ui.setUp();
        try {
            ui.device.registers.put(ThermostatDevice.REG_MODE, 2); // heating: the arc is live
            ui.device.registers.put(ThermostatDevice.REG_UNIT, 0);
            ui.device.registers.put(ThermostatDevice.REG_SET_TEMP, 70);
            ThermostatActivity screen = ui.openAndRead();
            ThermostatActivityTest.pickFahrenheit(screen);
            ThermostatActivityTest.arcToThreeOClock(screen);
            int fahrenheit = (int) ui.savedOption().getSettingTemp();
            assertTrue(fahrenheit > 41);
            ThermostatActivityTest.waitFor(() -> ui.device.writes.contains("40015=" + fahrenheit));
            ui.device.registers.put(ThermostatDevice.REG_SET_TEMP, fahrenheit - 2); // set on the wall unit meanwhile
            ThermostatActivityTest.waitFor(() -> ui.savedOption().getSettingTemp() == fahrenheit - 2);
            assertEquals(String.valueOf(fahrenheit - 2), ((TextView) screen.findViewById(R.id.thermostat_tv_tempV)).getText().toString());
        } finally {
            ui.tearDown();
        }
    }
}
