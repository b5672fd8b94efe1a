// Stand-in for CognitoUserPool of the AWS Cognito user-pool SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider),
// which is a sign-in service client and is not on this build's class path: only the members this app calls.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A user pool as seen from the device. Like the SDK, it remembers the last user that signed in to
 * it (key "CognitoIdentityProvider.&lt;clientId&gt;.LastAuthUser" of the preferences
 * "CognitoIdentityProviderCache"); {@link #getCurrentUser()} returns that user, or a user with a
 * null id when nobody has signed in. No request leaves the device.
 */
public class CognitoUserPool {
    static final String CACHE_NAME = "CognitoIdentityProviderCache";

    private final Context context;
    private final String userPoolId;
    private final String clientId;

    public CognitoUserPool(Context context, String userPoolId, String clientId, String clientSecret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userPoolId = userPoolId;
        this.clientId = clientId;
    }

    public String getUserPoolId() {
        return userPoolId;
    }

    public String getClientId() {
        return clientId;
    }

    /** The last user that signed in on this device, or a user with a null id. */
    public CognitoUser getCurrentUser() {
        return getUser(cache().getString(lastAuthUserKey(), null));
    }

    public CognitoUser getUser(String userId) {
        return new CognitoUser(this, userId);
    }

    /** Records userId as the last user that signed in (what the SDK does after a sign-in). */
    protected void setLastAuthUser(String userId) {
        cache().edit().putString(lastAuthUserKey(), userId).apply();
    }

    /** Forgets the cached sign-in of userId; called by {@link CognitoUser#signOut()}. */
    void clearCachedUser(String userId) {
        SharedPreferences cache = cache();
        String last = cache.getString(lastAuthUserKey(), null);
        if (last != null && last.equals(userId)) {
            cache.edit().remove(lastAuthUserKey()).apply();
        }
    }

    protected Context getContext() {
        return context;
    }

    private SharedPreferences cache() {
        return context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
    }

    private String lastAuthUserKey() {
        return "CognitoIdentityProvider." + clientId + ".LastAuthUser";
    }
}
