/*
 * Turns coordinates into a postal address with Android's Geocoder, then checks the address's
 * country code to decide whether Fahrenheit applies. reverseAddress returns the first match, or
 * null when no geocoder, an error or an empty result occurs. isLocationUseFah maps that null to
 * false. getFromLocation is synchronous and may do a network lookup, so both methods block their
 * caller.
 */
package com.torvoto.GeoHelper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReverseGeo {
    private final String TAG = getClass().getSimpleName();
    Context mContext;


    public ReverseGeo(Context context) {
        mContext = context;
    }

    public Address reverseAddress(double latitude, double longitude) {
        // isPresent reports false when the device has no geocoding backend. In that case every
        // call returns null without trying a lookup.
        if (!Geocoder.isPresent()) {
            Log.e(TAG, "reverseAddress: Geocoder not available.");
            return null;
        }

        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        List<Address> foundAddresses = null;
        try {
            // A maxResults of 1 caps the list at one address, so the get(0) below picks the only
            // candidate.
            foundAddresses = geocoder.getFromLocation(latitude, longitude, 1);
            Log.e(TAG, "reverseAddress: get first adress." + foundAddresses);
        } catch (IOException e) {
            Log.e("LocationSampleActivity", "IO Exception in getFromLocation()");
            e.printStackTrace();
            return null;
        } catch (IllegalArgumentException e2) {
            String errorString = "Illegal arguments " +
                    Double.toString(latitude) +
                    " , " +
                    Double.toString(longitude) +
                    " passed to address service";
            Log.e("LocationSampleActivity", errorString);
            e2.printStackTrace();
            return null;

        }
        // The lookup can succeed yet find nothing. That gives an empty list, handled here like a
        // failure.
        if (foundAddresses == null || foundAddresses.size() <= 0) {
            return null;
        }
        return foundAddresses.get(0);

    }

    public boolean isLocationUseFah(double latitude, double longitude) {
        // The list is rebuilt on every call. Its codes are compared with String.equals, so
        // matching is case-sensitive.
        List<String> list = new ArrayList<>();
        list.add("BS"); //Bahamas
        list.add("BZ"); //Belize
        list.add("KY"); //Cayman Islands
        list.add("PW"); //Palau
        list.add("US"); //United States

        Address address = reverseAddress(latitude, longitude);
        Log.e(TAG, "isLocationUseFah: lat: " + latitude + "; lon: " + longitude );
        if (address == null) {
            Log.e(TAG, "isLocationUseFah: reverse location not avaiable." );
            return false;
        }
        Log.e(TAG, "isLocationUseFah: address: " + address.getCountryCode());
        // For example, "US" matches the fifth entry and returns true, while "CA" matches none and
        // falls through to false. A null country code never equals a listed code, so it also
        // yields false.
        for (String string : list) {
            if (string.equals(address.getCountryCode())) {
                Log.e(TAG, "isLocationUseFah: true" );
                return true;
            }
        }
        Log.e(TAG, "isLocationUseFah: false" );
        return false;
    }
}
