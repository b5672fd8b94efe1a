// Stand-in for the parts of Facebook Login that only facebook.com does: the login dialog that FacebookActivity shows
// and the access-token check (Graph debug_token) a backend makes. The served facebook-login/core classes do the rest
// (LoginButton, LoginManager, the result, AccessToken storage, the callback).
package com.facebook.login;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.ProfileInformationCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Facebook's side, kept in this process: users by name with numeric ids, and the tokens issued. */
public final class LocalFacebookLogin {
    private static final long DAY_MS = 24L * 3600 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> USER_IDS = new ConcurrentHashMap<>();
    private static final Map<String, AccessToken> TOKENS = new ConcurrentHashMap<>();

    private LocalFacebookLogin() {
    }

    /**
     * The user logs in as this name in the dialog that loginIntent (LoginManager's FacebookActivity
     * intent) opened and grants what was asked: returns the dialog's result intent.
     */
    public static Intent logIn(Intent loginIntent, String name) throws JSONException {
        Bundle extras = loginIntent.getBundleExtra(LoginFragment.REQUEST_KEY);
        extras.setClassLoader(LoginClient.Request.class.getClassLoader());
        LoginClient.Request request = extras.getParcelable(LoginFragment.EXTRA_REQUEST);
        String userId = USER_IDS.computeIfAbsent(name, n -> String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE));
        long now = System.currentTimeMillis();
        AccessToken token = new AccessToken("EAA" + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()),
                request.getApplicationId(), userId, request.getPermissions(), null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(now + 60 * DAY_MS), new Date(now), new Date(now + 90 * DAY_MS));
        TOKENS.put(token.getToken(), token);
        // Graph /me, which LoginManager asks for the new user's profile, answered from here.
        ProfileInformationCache.putProfileInformation(token.getToken(), new JSONObject().put("id", userId).put("name", name));
        return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
    }

    /** The token check: the user id of an unexpired token issued here, else null. */
    public static String checkAccessToken(String token) {
        AccessToken issued = token == null ? null : TOKENS.get(token);
        return issued == null || issued.isExpired() ? null : issued.getUserId();
    }
}
