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
 * Stands in for the SMT770 thermostat's Wi-Fi module (map/thermo.md 5A) and for the vendor cloud's
 * device-state endpoint (5C). The module answers form POSTs cmd/addr/val at "/" of its host:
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

    /** Coil 5 heats while in heat or auto mode below the set point, coil 4 cools above it. */
    int coil(int addr) {
        int mode = registers.get(REG_MODE);
        float room = (registers.get(REG_TEMP_C) - 400) / 10f;
        float set = (registers.get(REG_SET_TEMP) - 20) / 2f;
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
                registers.put(addr, val);
                writes.add(addr + "=" + val);
                return reply(0, val);
            default:
                return reply(-4, 0);
        }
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
