package com.Login;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.AuthUser;
import com.amplifyframework.core.Amplify;

/**
 * Static state of the signed-in user: which provider signed them in, the provider's token, the
 * user id and the Cognito sub. It lives in memory only; the auto sign-in of LoginActivity fills it
 * again at every start. An empty or null access token means nobody is signed in.
 */
public class AppHelper {
    private static final String TAG = "AppHelper";

    /** The app's Cognito user pool (also given to Amplify's auth plugin by the Application). */
    public static final String USER_POOL_ID = "us-east-1_NorneRel";
    public static final String USER_POOL_CLIENT_ID = "NorneRelAndroid";
    public static final String USER_POOL_REGION = "us-east-1";

    /**
     * GOOGLE, FACEBOOK and COGNITO_USER_POOL are the constants; Google, Facebook and Cognito are
     * other names for the same three, so both spellings compare equal. toString() gives the
     * constant's name, e.g. "FACEBOOK".
     */
    public enum SignInIdentityProvider {
        GOOGLE, FACEBOOK, COGNITO_USER_POOL;

        public static final SignInIdentityProvider Google = GOOGLE;
        public static final SignInIdentityProvider Facebook = FACEBOOK;
        public static final SignInIdentityProvider Cognito = COGNITO_USER_POOL;
    }

    private static volatile SignInIdentityProvider identityProvider;
    private static volatile String accessTokenString;
    private static volatile String userIdSocialNCognito;
    private static volatile String cognitoSub;
    private static volatile CognitoUserPool userPool;

    /** Creates the user pool; called once by the Application (again only re-points it). */
    public static void init(Context context) {
        userPool = new SignedInUserPool(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
        Log.d(TAG, "init: user pool " + USER_POOL_ID);
    }

    public static CognitoUserPool getPool() {
        CognitoUserPool pool = userPool;
        if (pool == null) {
            throw new IllegalStateException("AppHelper.init(Context) has not been called");
        }
        return pool;
    }

    public static void setIdentityProvider(SignInIdentityProvider provider) {
        identityProvider = provider;
    }

    public static SignInIdentityProvider getIdentityProvider() {
        return identityProvider;
    }

    public static void setAccessTokenString(String token) {
        accessTokenString = token;
    }

    public static String getAccessTokenString() {
        return accessTokenString;
    }

    /** Social users: the provider-prefixed id, e.g. "Google_" + subject or "FB_" + user id. */
    public static void setUserIdSocialNCognito(String userId) {
        userIdSocialNCognito = userId;
    }

    /**
     * The social id set above; for a user signed in with the user pool (who gets no social id),
     * the Cognito sub.
     */
    public static String getUserIdSocialNCognito() {
        if (identityProvider == SignInIdentityProvider.COGNITO_USER_POOL && cognitoSub != null) {
            return cognitoSub;
        }
        return userIdSocialNCognito;
    }

    public static void setCognitoSub(String sub) {
        cognitoSub = sub;
    }

    public static String getCognitoSub() {
        return cognitoSub;
    }

    /** Called with the Cognito sub the auth service returned for a social token. */
    public static void updateSignInInfo(String sub, String token, SignInIdentityProvider provider) {
        Log.d(TAG, "updateSignInInfo: provider=" + provider);
        cognitoSub = sub;
        accessTokenString = token;
        identityProvider = provider;
    }

    /** Forgets the signed-in user. */
    public static void clearSignInInfo() {
        identityProvider = null;
        accessTokenString = null;
        userIdSocialNCognito = null;
        cognitoSub = null;
    }

    /**
     * A message for the user: an Amplify error's cause usually carries the service's reason
     * ("Incorrect username or password."), so it is preferred; service details in parentheses
     * are cut off.
     */
    public static String formatException(Exception exception) {
        Log.e(TAG, "formatException: " + exception);
        String message = null;
        Throwable cause = exception.getCause();
        if (exception instanceof AmplifyException && cause != null && cause.getMessage() != null
                && !cause.getMessage().trim().isEmpty()) {
            message = cause.getMessage();
        } else if (exception.getMessage() != null && !exception.getMessage().trim().isEmpty()) {
            message = exception.getMessage();
        }
        if (message == null) {
            return "Internal Error";
        }
        int details = message.indexOf(" (Service");
        if (details > 0) {
            message = message.substring(0, details);
        }
        return message.trim();
    }

    /**
     * The pool's current user is the one signed in to Amplify's auth category (the user pool
     * account), otherwise the social user, otherwise the last user cached by the pool. Signing it
     * out also signs out of Amplify and forgets the sign-in state here.
     */
    private static final class SignedInUserPool extends CognitoUserPool {
        SignedInUserPool(Context context) {
            super(context, USER_POOL_ID, USER_POOL_CLIENT_ID, null);
        }

        @Override
        public CognitoUser getCurrentUser() {
            String userId = null;
            try {
                AuthUser user = Amplify.Auth.getCurrentUser();
                if (user != null) {
                    userId = user.getUsername();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "getCurrentUser: Amplify not ready: " + e.getMessage());
            }
            if (userId == null) {
                userId = userIdSocialNCognito;
            }
            if (userId != null) {
                setLastAuthUser(userId);
            } else {
                userId = super.getCurrentUser().getUserId();
            }
            return new SignedInUser(this, userId);
        }
    }

    private static final class SignedInUser extends CognitoUser {
        SignedInUser(CognitoUserPool pool, String userId) {
            super(pool, userId);
        }

        @Override
        public void signOut() {
            Log.d(TAG, "signOut: " + getUserId());
            super.signOut();
            try {
                AuthenticatorKt.signOutCognito();
            } catch (RuntimeException e) {
                Log.e(TAG, "signOut: Amplify not ready: " + e.getMessage());
            }
            clearSignInInfo();
        }
    }
}
