// Stand-in for the Amazon Cognito user pool behind Amplify's AWSCognitoAuthPlugin (com.amplifyframework:aws-auth-cognito),
// a sign-in service that is not reached from this build: an AuthPlugin for the served Amplify core, keeping users on the device.
package com.amplifyframework.auth.cognito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.AuthCodeDeliveryDetails;
import com.amplifyframework.auth.AuthDevice;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.AuthProvider;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.AuthUser;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.AuthUserAttributeKey;
import com.amplifyframework.auth.options.AuthConfirmResetPasswordOptions;
import com.amplifyframework.auth.options.AuthConfirmSignInOptions;
import com.amplifyframework.auth.options.AuthConfirmSignUpOptions;
import com.amplifyframework.auth.options.AuthResendSignUpCodeOptions;
import com.amplifyframework.auth.options.AuthResendUserAttributeConfirmationCodeOptions;
import com.amplifyframework.auth.options.AuthResetPasswordOptions;
import com.amplifyframework.auth.options.AuthSignInOptions;
import com.amplifyframework.auth.options.AuthSignOutOptions;
import com.amplifyframework.auth.options.AuthSignUpOptions;
import com.amplifyframework.auth.options.AuthUpdateUserAttributeOptions;
import com.amplifyframework.auth.options.AuthUpdateUserAttributesOptions;
import com.amplifyframework.auth.options.AuthWebUISignInOptions;
import com.amplifyframework.auth.result.AuthResetPasswordResult;
import com.amplifyframework.auth.result.AuthSessionResult;
import com.amplifyframework.auth.result.AuthSignInResult;
import com.amplifyframework.auth.result.AuthSignUpResult;
import com.amplifyframework.auth.result.AuthUpdateAttributeResult;
import com.amplifyframework.auth.result.step.AuthNextSignInStep;
import com.amplifyframework.auth.result.step.AuthNextSignUpStep;
import com.amplifyframework.auth.result.step.AuthSignInStep;
import com.amplifyframework.auth.result.step.AuthSignUpStep;
import com.amplifyframework.core.Action;
import com.amplifyframework.core.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Amplify Auth plugin of this app (key "awsCognitoAuthPlugin"), answering from a user pool kept
 * in the app's private preferences ("LocalCognitoUserPool"):
 * <ul>
 * <li>signUp stores the user (salted PBKDF2 password hash, a new sub, the given attributes plus
 * email_verified=false with an e-mail), has the verification service (LocalCloudServer) mail the user
 * a code and reports the sign-up complete; a taken user name or e-mail fails. The address is verified
 * once that service accepts the user's code ({@link #emailVerified}).</li>
 * <li>signIn takes the user name or the e-mail address; an unknown user or a wrong password always
 * fails with an AuthException. Success stores the session with signed tokens.</li>
 * <li>fetchAuthSession returns an AWSCognitoAuthSession: signed in with identityId, userSub and
 * user-pool tokens (renewed once expired), or signed out with SignedOutException results. AWS
 * credentials are never issued.</li>
 * <li>fetchUserAttributes, getCurrentUser and signOut act on the stored session.</li>
 * </ul>
 * Every other operation fails through its error consumer. Results are delivered on the calling
 * thread before the call returns.
 */
public final class LocalCognitoAuthPlugin extends AuthPlugin<Void> {
    private static final String TAG = "LocalCognitoAuthPlugin";
    public static final String PLUGIN_KEY = "awsCognitoAuthPlugin";

    private static final String PREFS_NAME = "LocalCognitoUserPool";
    private static final String KEY_SESSION = "session";
    private static final String KEY_SIGNING_KEY = "signingKey";
    private static final String USER_PREFIX = "user.";
    private static final String EMAIL_PREFIX = "email.";

    private static final int HASH_ITERATIONS = 10000;
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    /** The plugin Amplify was configured with, which the verification service reaches. */
    private static volatile LocalCognitoAuthPlugin configured;

    private Context context;
    private String region = "us-east-1";
    private String userPoolId = "us-east-1_local";
    private String appClientId = "local";

    @Override
    public String getPluginKey() {
        return PLUGIN_KEY;
    }

    /**
     * Reads CognitoUserPool.Default.{PoolId, AppClientId, Region} when present. May be called again
     * to attach the plugin to a new application context.
     */
    @Override
    public synchronized void configure(JSONObject pluginConfiguration, Context context) throws AmplifyException {
        if (context == null) {
            throw new AmplifyException("No context to keep the user pool in", "Pass the application context to Amplify.configure");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        JSONObject pool = pluginConfiguration == null ? null : pluginConfiguration.optJSONObject("CognitoUserPool");
        JSONObject defaults = pool == null ? null : pool.optJSONObject("Default");
        if (defaults != null) {
            userPoolId = defaults.optString("PoolId", userPoolId);
            appClientId = defaults.optString("AppClientId", appClientId);
            region = defaults.optString("Region", region);
        }
        configured = this;
        Log.d(TAG, "configure: pool " + userPoolId);
    }

    @Override
    public Void getEscapeHatch() {
        // Returns null, unlike the Amplify Cognito plugin, whose escape hatch hands out the client
        // it uses underneath.
        return null;
    }

    @Override
    public String getVersion() {
        return "1.35.1-local";
    }

    // ---------------------------------------------------------------- sign-up

    @Override
    public void signUp(String username, String password, AuthSignUpOptions options,
                       Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        answer("signUp", () -> createUser(username, password,
                options == null ? Collections.<AuthUserAttribute>emptyList() : options.getUserAttributes()),
                onSuccess, onError);
    }

    private interface Call<T> {
        T run() throws AuthException;
    }

    /** Hands what call returns to onSuccess, or the AuthException it throws to onError. */
    private static <T> void answer(String operation, Call<T> call, Consumer<T> onSuccess, Consumer<AuthException> onError) {
        T result;
        try {
            result = call.run();
        } catch (AuthException e) {
            Log.e(TAG, operation + " failed: " + e.getMessage());
            onError.accept(e);
            return;
        }
        onSuccess.accept(result);
    }

    private synchronized AuthSignUpResult createUser(String username, String password,
                                                     List<AuthUserAttribute> attributes) throws AuthException {
        if (username == null || username.trim().isEmpty()) {
            throw new AuthException.InvalidParameterException(new Exception("Username cannot be empty"));
        }
        // Only an empty password is refused; the password policy that a Cognito user pool enforces
        // on sign-up is not applied here.
        if (password == null || password.isEmpty()) {
            throw new AuthException.InvalidPasswordException(new Exception("Password cannot be empty"));
        }
        SharedPreferences prefs = prefs();
        if (prefs.contains(USER_PREFIX + username)) {
            throw new AuthException.UsernameExistsException(new Exception("User already exists"));
        }
        JSONObject attrs = new JSONObject();
        String email = null;
        try {
            if (attributes != null) {
                for (AuthUserAttribute attribute : attributes) {
                    attrs.put(attribute.getKey().getKeyString(), attribute.getValue());
                    if ("email".equals(attribute.getKey().getKeyString())) {
                        email = attribute.getValue();
                    }
                }
            }
            if (email != null && !email.trim().isEmpty()) {
                if (prefs.contains(emailKey(email))) {
                    throw new AuthException.UsernameExistsException(
                            new Exception("An account with the given email already exists."));
                }
            }
            String sub = UUID.randomUUID().toString();
            attrs.put("sub", sub);
            // Addresses are confirmed by the app's own verification service, not by this pool.
            if (email != null) {
                attrs.put("email_verified", "false");
            }

            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            JSONObject user = new JSONObject();
            user.put("username", username);
            user.put("sub", sub);
            user.put("identityId", region + ":" + UUID.randomUUID());
            user.put("salt", encode(salt));
            user.put("hash", encode(hash(password, salt)));
            user.put("attributes", attrs);
            user.put("created", System.currentTimeMillis());

            SharedPreferences.Editor editor = prefs.edit().putString(USER_PREFIX + username, user.toString());
            if (email != null && !email.trim().isEmpty()) {
                editor.putString(emailKey(email), username);
            }
            editor.commit();
            // The pool's sign-up trigger: the verification service mails the user a code.
            com.NorneRel.server.LocalCloudServer.signedUp(username, email);
            Log.d(TAG, "signUp: stored user " + username);
            // The sign-up is reported as done at once, with no code-delivery details. The Cognito
            // plugin instead reports a confirm-sign-up step when the pool requires a code, and the
            // user cannot sign in before that confirmation. Here signIn works straight after
            // signUp, whether or not emailVerified was called.
            return new AuthSignUpResult(true,
                    new AuthNextSignUpStep(AuthSignUpStep.DONE, Collections.<String, String>emptyMap(), null),
                    new AuthUser(sub, username));
        } catch (JSONException e) {
            throw new AuthException("Could not store the user", e, "Try again");
        }
    }

    /** Called by the verification service once it accepted the user's code: the address is verified. */
    public static void emailVerified(String username) {
        LocalCognitoAuthPlugin pool = configured;
        if (pool == null) {
            return;
        }
        synchronized (pool) {
            JSONObject user = pool.findUser(username);
            if (user == null) {
                return;
            }
            try {
                user.getJSONObject("attributes").put("email_verified", "true");
            } catch (JSONException e) {
                Log.e(TAG, "emailVerified: unreadable record for " + username);
                return;
            }
            pool.prefs().edit().putString(USER_PREFIX + user.optString("username"), user.toString()).commit();
        }
    }

    // ---------------------------------------------------------------- sign-in

    @Override
    public void signIn(String username, String password, AuthSignInOptions options,
                       Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        // The sign-in options, such as the authentication flow type, are ignored. Both overloads
        // run the same plain name-and-password check, where the Cognito plugin honours the options
        // it is given.
        signIn(username, password, onSuccess, onError);
    }

    @Override
    public void signIn(String username, String password,
                       Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        answer("signIn", () -> {
            startSession(username, password);
            return new AuthSignInResult(true,
                    new AuthNextSignInStep(AuthSignInStep.DONE, Collections.<String, String>emptyMap(), null));
        }, onSuccess, onError);
    }

    private synchronized void startSession(String usernameOrEmail, String password) throws AuthException {
        if (usernameOrEmail == null || usernameOrEmail.trim().isEmpty()) {
            throw new AuthException.InvalidParameterException(new Exception("Username cannot be empty"));
        }
        JSONObject user = findUser(usernameOrEmail.trim());
        if (user == null) {
            throw new AuthException.UserNotFoundException(new Exception("User does not exist."));
        }
        // The check does not look at whether the user or their address is confirmed. Cognito fails
        // the sign-in of an unconfirmed user with UserNotConfirmedException, but this plugin never
        // raises that case.
        if (password == null || !passwordMatches(user, password)) {
            throw new AuthException.NotAuthorizedException(new Exception("Incorrect username or password."));
        }
        try {
            saveSession(newSession(user));
        } catch (JSONException | GeneralSecurityException e) {
            throw new AuthException("Could not start the session", e, "Try again");
        }
        Log.d(TAG, "signIn: " + user.optString("username") + " signed in");
    }

    private boolean passwordMatches(JSONObject user, String password) throws AuthException {
        byte[] salt = decode(user.optString("salt"));
        byte[] expected = decode(user.optString("hash"));
        if (salt.length == 0 || expected.length == 0) {
            return false;
        }
        return MessageDigest.isEqual(expected, hash(password, salt));
    }

    // ---------------------------------------------------------------- session

    @Override
    public void fetchAuthSession(Consumer<AuthSession> onSuccess, Consumer<AuthException> onError) {
        answer("fetchAuthSession", this::currentSession, onSuccess, onError);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private synchronized AWSCognitoAuthSession currentSession() throws AuthException {
        JSONObject session = loadSession();
        JSONObject user = userOf(session);
        if (user == null) {
            AuthException signedOut = new AuthException.SignedOutException();
            AuthSessionResult noCredentials = AuthSessionResult.failure(signedOut);
            return new AWSCognitoAuthSession(false,
                    AuthSessionResult.<String>failure(signedOut),
                    noCredentials,
                    AuthSessionResult.<String>failure(signedOut),
                    AuthSessionResult.<AWSCognitoUserPoolTokens>failure(signedOut));
        }
        try {
            if (session.optLong("expires") <= nowSeconds()) {
                // The refresh token stays valid; the id and access tokens are issued again.
                session = newSession(user);
                saveSession(session);
            }
        } catch (JSONException | GeneralSecurityException e) {
            throw new AuthException("Could not renew the session", e, "Sign in again");
        }
        AuthSessionResult noCredentials = AuthSessionResult.failure(new AuthException(
                "This user pool issues no AWS credentials", "Use the user pool tokens"));
        return new AWSCognitoAuthSession(true,
                AuthSessionResult.success(user.optString("identityId")),
                noCredentials,
                AuthSessionResult.success(user.optString("sub")),
                AuthSessionResult.success(new AWSCognitoUserPoolTokens(
                        session.optString("accessToken"), session.optString("idToken"),
                        session.optString("refreshToken"))));
    }

    @Override
    public AuthUser getCurrentUser() {
        synchronized (this) {
            JSONObject user = userOf(loadSession());
            return user == null ? null : new AuthUser(user.optString("sub"), user.optString("username"));
        }
    }

    @Override
    public void fetchUserAttributes(Consumer<List<AuthUserAttribute>> onSuccess, Consumer<AuthException> onError) {
        List<AuthUserAttribute> attributes = new ArrayList<>();
        synchronized (this) {
            JSONObject user = userOf(loadSession());
            if (user == null) {
                onError.accept(new AuthException.SignedOutException());
                return;
            }
            JSONObject attrs = user.optJSONObject("attributes");
            if (attrs != null) {
                Iterator<String> keys = attrs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    attributes.add(new AuthUserAttribute(AuthUserAttributeKey.custom(key), attrs.optString(key)));
                }
            }
        }
        onSuccess.accept(attributes);
    }

    @Override
    public void signOut(Action onSuccess, Consumer<AuthException> onError) {
        synchronized (this) {
            // Sign-out always succeeds and only deletes the stored session; onError is never
            // called. Nothing is revoked, and the refresh token remains in no store once the
            // session record is gone.
            prefs().edit().remove(KEY_SESSION).commit();
        }
        Log.d(TAG, "signOut: session cleared");
        onSuccess.call();
    }

    @Override
    public void signOut(AuthSignOutOptions options, Action onSuccess, Consumer<AuthException> onError) {
        // The options are ignored, so a global sign-out clears only this device's session. The
        // Cognito plugin, by contrast, would also revoke the user's tokens on every device.
        signOut(onSuccess, onError);
    }

    // ---------------------------------------------------------------- not offered by this pool

    private static AuthException unsupported(String operation) {
        return new AuthException(operation + " is not offered by the local user pool",
                "Only signUp, signIn, fetchAuthSession, fetchUserAttributes and signOut are available");
    }

    /**
     * Each confirmSignUp, resendSignUpCode and confirmSignIn overload fails at once with the same
     * unsupported error. Nothing is sent and no state changes, unlike the Cognito plugin, which
     * calls the user pool for each of them.
     */
    @Override
    public void confirmSignUp(String username, String confirmationCode, AuthConfirmSignUpOptions options,
                              Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmSignUp"));
    }

    @Override
    public void confirmSignUp(String username, String confirmationCode,
                              Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmSignUp"));
    }

    @Override
    public void resendSignUpCode(String username, AuthResendSignUpCodeOptions options,
                                 Consumer<AuthSignUpResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("resendSignUpCode"));
    }

    @Override
    public void resendSignUpCode(String username, Consumer<AuthSignUpResult> onSuccess,
                                 Consumer<AuthException> onError) {
        onError.accept(unsupported("resendSignUpCode"));
    }

    @Override
    public void confirmSignIn(String confirmationCode, AuthConfirmSignInOptions options,
                              Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmSignIn"));
    }

    @Override
    public void confirmSignIn(String confirmationCode, Consumer<AuthSignInResult> onSuccess,
                              Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmSignIn"));
    }

    @Override
    public void signInWithSocialWebUI(AuthProvider provider, Activity callingActivity,
                                      Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("signInWithSocialWebUI"));
    }

    @Override
    public void signInWithSocialWebUI(AuthProvider provider, Activity callingActivity, AuthWebUISignInOptions options,
                                      Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("signInWithSocialWebUI"));
    }

    @Override
    public void signInWithWebUI(Activity callingActivity, Consumer<AuthSignInResult> onSuccess,
                                Consumer<AuthException> onError) {
        onError.accept(unsupported("signInWithWebUI"));
    }

    @Override
    public void signInWithWebUI(Activity callingActivity, AuthWebUISignInOptions options,
                                Consumer<AuthSignInResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("signInWithWebUI"));
    }

    @Override
    public void handleWebUISignInResponse(Intent intent) {
        // This only logs. The Cognito plugin would complete a hosted-UI sign-in from the intent,
        // but no session can start this way here.
        Log.e(TAG, "handleWebUISignInResponse: no web UI sign-in is offered");
    }

    @Override
    public void rememberDevice(Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("rememberDevice"));
    }

    @Override
    public void forgetDevice(Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("forgetDevice"));
    }

    @Override
    public void forgetDevice(AuthDevice device, Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("forgetDevice"));
    }

    @Override
    public void fetchDevices(Consumer<List<AuthDevice>> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("fetchDevices"));
    }

    @Override
    public void resetPassword(String username, AuthResetPasswordOptions options,
                              Consumer<AuthResetPasswordResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("resetPassword"));
    }

    @Override
    public void resetPassword(String username, Consumer<AuthResetPasswordResult> onSuccess,
                              Consumer<AuthException> onError) {
        onError.accept(unsupported("resetPassword"));
    }

    @Override
    public void confirmResetPassword(String newPassword, String confirmationCode, AuthConfirmResetPasswordOptions options,
                                     Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmResetPassword"));
    }

    @Override
    public void confirmResetPassword(String newPassword, String confirmationCode,
                                     Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmResetPassword"));
    }

    @Override
    public void updatePassword(String oldPassword, String newPassword, Action onSuccess,
                               Consumer<AuthException> onError) {
        onError.accept(unsupported("updatePassword"));
    }

    @Override
    public void updateUserAttribute(AuthUserAttribute attribute, AuthUpdateUserAttributeOptions options,
                                    Consumer<AuthUpdateAttributeResult> onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("updateUserAttribute"));
    }

    @Override
    public void updateUserAttribute(AuthUserAttribute attribute, Consumer<AuthUpdateAttributeResult> onSuccess,
                                    Consumer<AuthException> onError) {
        onError.accept(unsupported("updateUserAttribute"));
    }

    @Override
    public void updateUserAttributes(List<AuthUserAttribute> attributes, AuthUpdateUserAttributesOptions options,
                                     Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>> onSuccess,
                                     Consumer<AuthException> onError) {
        onError.accept(unsupported("updateUserAttributes"));
    }

    @Override
    public void updateUserAttributes(List<AuthUserAttribute> attributes,
                                     Consumer<Map<AuthUserAttributeKey, AuthUpdateAttributeResult>> onSuccess,
                                     Consumer<AuthException> onError) {
        onError.accept(unsupported("updateUserAttributes"));
    }

    @Override
    public void resendUserAttributeConfirmationCode(AuthUserAttributeKey attributeKey,
                                                    AuthResendUserAttributeConfirmationCodeOptions options,
                                                    Consumer<AuthCodeDeliveryDetails> onSuccess,
                                                    Consumer<AuthException> onError) {
        onError.accept(unsupported("resendUserAttributeConfirmationCode"));
    }

    @Override
    public void resendUserAttributeConfirmationCode(AuthUserAttributeKey attributeKey,
                                                    Consumer<AuthCodeDeliveryDetails> onSuccess,
                                                    Consumer<AuthException> onError) {
        onError.accept(unsupported("resendUserAttributeConfirmationCode"));
    }

    @Override
    public void confirmUserAttribute(AuthUserAttributeKey attributeKey, String confirmationCode,
                                     Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("confirmUserAttribute"));
    }

    @Override
    public void deleteUser(Action onSuccess, Consumer<AuthException> onError) {
        onError.accept(unsupported("deleteUser"));
    }

    // ---------------------------------------------------------------- storage

    private SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("LocalCognitoAuthPlugin used before Amplify.configure");
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String emailKey(String email) {
        return EMAIL_PREFIX + email.trim().toLowerCase(Locale.ROOT);
    }

    /** The stored user whose name is usernameOrEmail, else whose e-mail address it is. */
    private JSONObject findUser(String usernameOrEmail) {
        SharedPreferences prefs = prefs();
        String json = prefs.getString(USER_PREFIX + usernameOrEmail, null);
        if (json == null) {
            String username = prefs.getString(emailKey(usernameOrEmail), null);
            json = username == null ? null : prefs.getString(USER_PREFIX + username, null);
        }
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "findUser: unreadable record for " + usernameOrEmail);
            return null;
        }
    }

    /** The stored user the session belongs to, or null. */
    private JSONObject userOf(JSONObject session) {
        return session == null ? null : findUser(session.optString("username"));
    }

    private JSONObject loadSession() {
        String json = prefs().getString(KEY_SESSION, null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "loadSession: unreadable session, treated as signed out");
            return null;
        }
    }

    private void saveSession(JSONObject session) {
        prefs().edit().putString(KEY_SESSION, session.toString()).commit();
    }

    private JSONObject newSession(JSONObject user) throws JSONException, GeneralSecurityException {
        long now = nowSeconds();
        long expires = now + TOKEN_LIFETIME_SECONDS;
        String username = user.optString("username");
        String sub = user.optString("sub");
        JSONObject attrs = user.optJSONObject("attributes");
        String issuer = "https://cognito-idp." + region + ".amazonaws.com/" + userPoolId;

        JSONObject id = new JSONObject();
        id.put("sub", sub);
        id.put("aud", appClientId);
        id.put("iss", issuer);
        id.put("token_use", "id");
        id.put("cognito:username", username);
        id.put("auth_time", now);
        id.put("iat", now);
        id.put("exp", expires);
        if (attrs != null) {
            for (String claim : new String[]{"email", "email_verified", "name"}) {
                if (attrs.has(claim)) {
                    id.put(claim, attrs.optString(claim));
                }
            }
        }

        JSONObject access = new JSONObject();
        access.put("sub", sub);
        access.put("iss", issuer);
        access.put("client_id", appClientId);
        access.put("token_use", "access");
        access.put("scope", "aws.cognito.signin.user.admin");
        access.put("username", username);
        access.put("auth_time", now);
        access.put("iat", now);
        access.put("exp", expires);

        JSONObject previous = loadSession();
        String refresh = previous != null && username.equals(previous.optString("username"))
                ? previous.optString("refreshToken") : null;
        if (refresh == null || refresh.isEmpty()) {
            byte[] random = new byte[32];
            new SecureRandom().nextBytes(random);
            refresh = encode(random);
        }

        JSONObject session = new JSONObject();
        session.put("username", username);
        session.put("idToken", signedToken(id));
        session.put("accessToken", signedToken(access));
        session.put("refreshToken", refresh);
        session.put("expires", expires);
        return session;
    }

    /** A JWT (HS256) signed with a key created once per installation. */
    private String signedToken(JSONObject claims) throws GeneralSecurityException {
        // The tokens are HMAC-SHA256 JWTs keyed with a secret kept in the same private
        // preferences. Cognito signs its tokens with RS256 keys that the pool publishes, so code
        // that verifies tokens against the pool's published keys will reject these.
        String header = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encode(claims.toString().getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey(), "HmacSHA256"));
        byte[] signature = mac.doFinal((header + "." + payload).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + encode(signature);
    }

    private byte[] signingKey() {
        SharedPreferences prefs = prefs();
        String stored = prefs.getString(KEY_SIGNING_KEY, null);
        if (stored != null) {
            return decode(stored);
        }
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(KEY_SIGNING_KEY, encode(key)).commit();
        return key;
    }

    private static byte[] hash(String password, byte[] salt) throws AuthException {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, HASH_ITERATIONS, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new AuthException("Could not check the password", e, "Try again");
        }
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
