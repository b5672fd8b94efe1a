package com.NorneRel.Device.WeatherHideTests;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.Network.MyVolley;
import com.NorneRel.Device.DataGson.WeatherData;
import com.NorneRel.Device.Device;
import com.NorneRel.R;
import com.NorneRel.Zone;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.torvoto.db.DeviceDB;

import org.json.JSONObject;

/**
 * The zone's weather, kept in the zone's "Weather" devices row (one per zone, made by
 * ZoneCreationActivity). It uses the columns DeviceDB.updateDeviceWeather writes:
 * state = outside temperature in whole degrees Celsius (text, "20" until the first reply),
 * description = weather description ("Unavailable" when none), channel = weather condition id,
 * password = weather icon code, last access = time of the observation in ms.
 */
public class Weather extends Device {
    private static final String TAG = "Weather";

    private static final String UNAVAILABLE = "Unavailable";

    /**
     * OpenWeatherMap-style current weather endpoint; the reply fits DataGson/WeatherData.
     */
    private static final String WEATHER_HOST = "api.openweathermap.org";
    private static final String WEATHER_API_KEY = "YOUR_WEATHER_API_KEY";

    public Weather(Device device) {
        super(device);
    }

    /**
     * Current weather for the zone: its coordinates, or its location text when both are 0. Metric
     * units, so main.temp is in degrees Celsius.
     */
    private static Uri.Builder getWeatherUri(Zone zone) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https").authority(WEATHER_HOST)
                .appendPath("data").appendPath("2.5").appendPath("weather");
        if (zone.getLatitude() == 0 && zone.getLongitude() == 0 && zone.getLocation() != null) {
            builder.appendQueryParameter("q", zone.getLocation());
        } else {
            builder.appendQueryParameter("lat", String.valueOf(zone.getLatitude()))
                    .appendQueryParameter("lon", String.valueOf(zone.getLongitude()));
        }
        builder.appendQueryParameter("units", "metric")
                .appendQueryParameter("appid", WEATHER_API_KEY);
        return builder;
    }

    /**
     * Queues a GET of the zone's current weather. The reply goes to listener as the raw JSON; the
     * caller saves it with saveWeather, or calls saveUnavailableInfo from errorListener. A null
     * zone is reported to errorListener at once.
     */
    public void updateWeather(Context context, Zone zone, Response.Listener<JSONObject> listener,
                              Response.ErrorListener errorListener) {
        if (zone == null) {
            Log.e(TAG, "updateWeather: no zone");
            errorListener.onErrorResponse(new VolleyError("updateWeather: no zone"));
            return;
        }
        String url = getWeatherUri(zone).toString();
        Log.d(TAG, "updateWeather: zone " + zone.getZoneID() + " url " + url.replace(WEATHER_API_KEY, "***"));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                listener, errorListener);
        MyVolley.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Parses a reply of updateWeather and stores it in this object and in its devices row. A reply
     * that does not parse, or lacks main or weather, is stored as unavailable.
     */
    public void saveWeather(Context context, String json) {
        WeatherData weatherData;
        try {
            weatherData = new Gson().fromJson(json, WeatherData.class);
            if (weatherData == null) {
                throw new JsonParseException("empty reply");
            }
            setState(String.valueOf(weatherData.getTemp()));
            setChannel(weatherData.getWeatherID());
            setDescription(weatherData.getDescription());
            setPassword(weatherData.getWeatherIcon());
            setLast_accessed(weatherData.getDt() > 0 ? weatherData.getDt() * 1000L : System.currentTimeMillis());
        } catch (RuntimeException e) {
            // JsonParseException, or a NullPointerException/IndexOutOfBounds from WeatherData's
            // getters when main or weather is missing.
            Log.e(TAG, "saveWeather: cannot read weather reply: " + e);
            saveUnavailableInfo(context);
            return;
        }
        Log.d(TAG, "saveWeather: " + getState() + " C, " + getDescription() + " (" + getChannel() + ")");
        saveToDB(context);
    }

    /**
     * Marks the weather unavailable. The last temperature is kept, so the screens still show it.
     */
    public void saveUnavailableInfo(Context context) {
        Log.d(TAG, "saveUnavailableInfo: zone " + getZoneID());
        setDescription(UNAVAILABLE);
        setChannel(0);
        saveToDB(context);
    }

    private void saveToDB(Context context) {
        if (getDeviceID() < 0) {
            Log.e(TAG, "saveToDB: weather has no device row");
            return;
        }
        DeviceDB deviceDB = new DeviceDB(context);
        deviceDB.open();
        deviceDB.updateDeviceWeather(this);
        deviceDB.close();
    }

    /**
     * The stored Celsius temperature, or NaN when the state holds no number.
     */
    private float getCelsius() {
        try {
            return Float.parseFloat(getState());
        } catch (NullPointerException | NumberFormatException e) {
            Log.e(TAG, "getCelsius: no temperature in state " + getState());
            return Float.NaN;
        }
    }

    /**
     * Outside temperature in whole degrees Celsius as text, e.g. "21"; "--" when unknown.
     */
    public String getWeatherDegree() {
        float celsius = getCelsius();
        if (Float.isNaN(celsius)) {
            return "--";
        }
        return String.valueOf(Math.round(celsius));
    }

    /**
     * Outside temperature in whole degrees Fahrenheit as text, e.g. "70" for 21 C; "--" when
     * unknown.
     */
    public String getWeatherFahrenheit() {
        float celsius = getCelsius();
        if (Float.isNaN(celsius)) {
            return "--";
        }
        return String.valueOf(Math.round(celsius * 9f / 5f + 32f));
    }

    /**
     * Weather icon drawable in the given colour: "blue", "white" or "red". Any other colour is
     * logged and gets the white icon.
     */
    public int getWeatherImageId(String colour) {
        if ("blue".equals(colour)) {
            return R.drawable.weather_blue;
        } else if ("red".equals(colour)) {
            return R.drawable.weather_red;
        } else if ("white".equals(colour)) {
            return R.drawable.weather_white;
        }
        Log.e(TAG, "getWeatherImageId: unknown colour " + colour);
        return R.drawable.weather_white;
    }
}
