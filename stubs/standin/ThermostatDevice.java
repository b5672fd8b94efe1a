package standin;

import com.NorneRel.server.LocalCloudServer;
import com.NorneRel.server.LocalCloudServer.Response;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SMT770 thermostat's Wi-Fi module (map/thermo.md 5A), its Modbus-RTU port behind
 * the HM-10 (5B, see modbus) and for the vendor cloud's device-state endpoint (5C). The module answers form POSTs cmd/addr/val at "/" of its host:
 * cmd 1 reads a coil (4 cooling, 5 heating), 3 reads a holding register, 6 writes one; replies are
 * {"status":s,"val":v} (0 ok, -3 address out of range, -4 unknown cmd). The cloud endpoint answers
 * GET with the same registers as {"created_at":..,"state":[{"type","addr","val"},..]}.
 * Served by LocalCloudServer; through ServerURLs the app's "http://<host>" becomes SERVER_BASE + "/<host>".
 */
public class ThermostatDevice {
    public static final int REG_MODE = 40002, REG_FAN = 40003, REG_SET_TEMP = 40015,
            REG_UNIT = 40029, REG_TEMP_C = 40354, REG_TEMP_F = 40355;

    /** Holding registers by address; raw values as the device keeps them. */
    public final Map<Integer, Integer> registers = new LinkedHashMap<>();
    /** Every write received, as "addr=val". */
    public final List<String> writes = new ArrayList<>();

    public ThermostatDevice() {
        registers.put(REG_MODE, 0);
        registers.put(REG_FAN, 0);
        registers.put(REG_SET_TEMP, 2 * 22 + 20);
        registers.put(REG_UNIT, 1);
        setRoomTemperature(21.5f);
    }

    /** The room temperature the sensor reads, kept in both raw registers (10 x degrees + 400). */
    public void setRoomTemperature(float celsius) {
        registers.put(REG_TEMP_C, Math.round(celsius * 10) + 400);
        registers.put(REG_TEMP_F, Math.round((celsius * 9 / 5 + 32) * 10) + 400);
    }

    /**
     * Coil 5 heats while in heat or auto mode below the set point, coil 4 cools above it. The set point
     * is coded in the display unit (40029: 1 = °C, raw 2 x degrees + 20; 0 = °F, raw = degrees).
     */
    int coil(int addr) {
        int mode = registers.get(REG_MODE);
        boolean celsius = registers.get(REG_UNIT) == 1;
        float room = (registers.get(celsius ? REG_TEMP_C : REG_TEMP_F) - 400) / 10f;
        float set = celsius ? (registers.get(REG_SET_TEMP) - 20) / 2f : registers.get(REG_SET_TEMP);
        if (addr == 5) return (mode == 2 || mode == 4) && room < set ? 1 : 0;
        return (mode == 3 || mode == 4) && room > set ? 1 : 0;
    }

    /**
     * Puts the module on the local server at "/<host>" (form POSTs) and its cloud state at
     * "/<cloudHost>/deviceState/<name>" (GET).
     */
    public void serve(LocalCloudServer server, String host, String cloudHost) {
        server.handle("/" + host, r -> Response.json(answer(form(r.body))));
        server.handle("/" + cloudHost + "/deviceState/", r -> Response.json(cloudState()));
    }

    synchronized String answer(Map<String, String> form) {
        int cmd, addr;
        try {
            cmd = Integer.parseInt(form.get("cmd"));
            addr = Integer.parseInt(form.get("addr"));
        } catch (NumberFormatException e) {
            return reply(-4, 0);
        }
        switch (cmd) {
            case 1:
                return addr == 4 || addr == 5 ? reply(0, coil(addr)) : reply(-3, 0);
            case 3:
                return registers.containsKey(addr) ? reply(0, registers.get(addr)) : reply(-3, 0);
            case 6:
                if (!registers.containsKey(addr) || form.get("val") == null) return reply(-3, 0);
                int val = Integer.parseInt(form.get("val"));
                write(addr, val);
                return reply(0, val);
            default:
                return reply(-4, 0);
        }
    }

    /**
     * The module's Modbus-RTU port (slave 7) behind the HM-10 serial bridge (map/thermo.md 5B):
     * function 16 writes holding registers 40001 + address; frames for another slave or with a bad
     * CRC-16/Modbus get no answer (null), other functions exception 1; the reply echoes address and
     * count.
     */
    public synchronized byte[] modbus(byte[] frame) {
        int n = frame.length;
        if (n < 4 || frame[0] != 7 || crc(frame, n - 2) != ((frame[n - 2] & 0xFF) | (frame[n - 1] & 0xFF) << 8)) return null;
        if (frame[1] != 16) return withCrc(new byte[]{7, (byte) (frame[1] | 0x80), 1});
        int addr = u16(frame, 2), count = u16(frame, 4);
        for (int i = 0; i < count; i++) {
            write(40001 + addr + i, u16(frame, 7 + 2 * i));
        }
        return withCrc(java.util.Arrays.copyOf(frame, 6));
    }

    /** One register write, as the device takes it: a new display unit re-codes the set point in that unit. */
    private void write(int addr, int val) {
        if (addr == REG_UNIT && val != registers.get(REG_UNIT)) {
            int raw = registers.get(REG_SET_TEMP);
            registers.put(REG_SET_TEMP, val == 1 ? Math.round((raw - 32) * 10 / 9f) + 20 : Math.round((raw - 20) * 9 / 10f + 32));
        }
        registers.put(addr, val);
        writes.add(addr + "=" + val);
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xFF) << 8 | (b[at + 1] & 0xFF);
    }

    private static byte[] withCrc(byte[] body) {
        byte[] out = java.util.Arrays.copyOf(body, body.length + 2);
        int crc = crc(body, body.length);
        out[body.length] = (byte) crc;
        out[body.length + 1] = (byte) (crc >> 8);
        return out;
    }

    /** CRC-16/Modbus (reflected 0xA001, start 0xFFFF), sent low byte first. */
    private static int crc(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= b[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? crc >> 1 ^ 0xA001 : crc >> 1;
        }
        return crc;
    }

    public synchronized String cloudState() {
        StringBuilder sb = new StringBuilder("{\"created_at\":\"" + new java.util.Date() + "\",\"state\":[");
        sb.append(entry(1, 4, coil(4))).append(',').append(entry(1, 5, coil(5)));
        for (Map.Entry<Integer, Integer> e : registers.entrySet()) {
            sb.append(',').append(entry(3, e.getKey(), e.getValue()));
        }
        return sb.append("]}").toString();
    }

    private static String entry(int type, int addr, int val) {
        return "{\"type\":" + type + ",\"addr\":" + addr + ",\"val\":" + val + "}";
    }

    private static String reply(int status, int val) {
        return "{\"status\":" + status + ",\"val\":" + val + "}";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
