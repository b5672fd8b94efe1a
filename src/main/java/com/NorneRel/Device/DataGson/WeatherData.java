/*
 * Mirrors a nested weather report, and its getters read a few values out of it. Nothing in the
 * class assigns its fields, so they hold whatever deserialization filled in, or 0 and null
 * otherwise. The temperature comes from main, while the weather id, description and icon all come
 * from the first element of weather.
 */
package com.NorneRel.Device.DataGson;

import android.util.Log;

public class WeatherData {
    private long id;
    private String base;
    private OWcoord coord;
    private OWweather[] weather;
    private OWmain main;
    private OWrain rain;
    private OWwind wind;
    private OWclouds clouds;
    private long dt;
    private OWsys sys;
    private String name;
    private int cod;

    public static String TAG = "SSS WeatherData";

    /**
     * main is logged first, so a null main throws NullPointerException on this line. The float is
     * cast to int, which truncates toward zero: 21.9 gives 21 and -3.7 gives -3.
     */
    public int getTemp(){
        Log.d(TAG, "getTemp: main = "+ main.toString());
        return (int) main.getTemp();
    }

    /**
     * Needs a weather array that is non-null and non-empty, since an empty one throws
     * ArrayIndexOutOfBoundsException. Entries after the first are ignored.
     */
    public int getWeatherID(){
        return weather[0].getId();
    }

    public String getDescription(){
        return weather[0].getDescription();
    }

    public String getWeatherIcon() { return weather[0].getIcon();}

    public long getDt() { return dt; }

    static class OWcoord{
        double lon;
        double lat;

    }

    static class OWweather{
        String main;
        String description;
        String icon;
        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        int id ;

    }
    static class OWmain{
        float temp;
        int humidity;
        public float getTemp() {
            return temp;
        }

        float pressure;
        float temp_min;
        float temp_max;
        float sea_level;
        float grnd_level;

    }
    static class OWwind{
        float speed;
        float deg;

    }
    static class OWclouds{
        int all;

    }
    static class OWrain{
        int _3h;
    }
    static class OWsys{
        int type;
        int id;
        float message;
        String country;
        long sunrise;
        long sunset;

    }



}
