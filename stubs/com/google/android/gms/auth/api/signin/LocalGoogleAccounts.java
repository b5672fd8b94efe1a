// Stand-in for the parts of Google Sign-In that only Google Play services and Google's servers do: the account
// picker behind GoogleSignInClient.getSignInIntent() (SignInHubActivity) and the ID-token check a backend makes.
// The served play-services-auth classes do everything else (the result intent, storage, getLastSignedInAccount).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Google's side, kept in this process: each e-mail address is a Google account with a numeric
 * subject; ID tokens are JWTs signed with a key made once per process, valid for an hour.
 */
public final class LocalGoogleAccounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] KEY = new byte[32];
    private static final Map<String, String> SUBJECTS = new ConcurrentHashMap<>();

    static {
        RANDOM.nextBytes(KEY);
    }

    private LocalGoogleAccounts() {
    }

    /**
     * The user picks the account with this address in the picker that signInIntent opened: the
     * account is saved as SignInHubActivity saves it, and the picker's result intent is returned.
     */
    public static Intent pickAccount(Context context, Intent signInIntent, String email) throws JSONException {
        Bundle config = signInIntent.getBundleExtra("config");
        config.setClassLoader(SignInConfiguration.class.getClassLoader());
        GoogleSignInOptions options = ((SignInConfiguration) config.getParcelable("config")).zba();
        String subject = SUBJECTS.computeIfAbsent(email, e -> String.valueOf(RANDOM.nextLong() & Long.MAX_VALUE));
        long now = System.currentTimeMillis() / 1000L;
        JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com")
                .put("aud", options.getServerClientId()).put("sub", subject).put("email", email)
                .put("iat", now).put("exp", now + 3600);
        JSONArray scopes = new JSONArray();
        for (Scope scope : options.getScopes()) {
            scopes.put(scope.getScopeUri());
        }
        GoogleSignInAccount account = GoogleSignInAccount.zab(new JSONObject().put("id", subject)
                .put("tokenId", sign(claims)).put("email", email).put("displayName", email)
                .put("expirationTime", String.valueOf(now + 3600)).put("obfuscatedIdentifier", subject)
                .put("grantedScopes", scopes).toString());
        zbn.zbc(context).zbe(options, account); // the picker's save, read by getLastSignedInAccount
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The token check: the subject of a valid, unexpired ID token made here, else null. */
    public static String checkIdToken(String idToken) {
        try {
            String[] parts = idToken.split("\\.");
            if (parts.length != 3 || !MessageDigest.isEqual(
                    mac(parts[0] + "." + parts[1]), Base64.decode(parts[2], Base64.URL_SAFE))) {
                return null;
            }
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            return claims.getLong("exp") > System.currentTimeMillis() / 1000L ? claims.getString("sub") : null;
        } catch (RuntimeException | JSONException | GeneralSecurityException e) {
            return null;
        }
    }

    private static String sign(JSONObject claims) {
        try {
            String unsigned = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                    + "." + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
            return unsigned + "." + encode(mac(unsigned));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] mac(String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
