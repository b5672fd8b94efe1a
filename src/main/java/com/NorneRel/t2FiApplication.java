package com.NorneRel;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.Login.AppHelper;
import com.PreferenceHelper;
import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.AuthPlugin;
import com.amplifyframework.auth.cognito.LocalCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.AmplifyConfiguration;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import dagger.hilt.android.HiltAndroidApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: sets up what the screens expect before any of them runs (preferences, the
 * user pool, Amplify's auth category, the Facebook SDK, Firebase) and keeps the phone's id and
 * push token for the cloud API. It is the Hilt root: its component (SingletonC) is kept by
 * Hilt_t2FiApplication.
 */
@HiltAndroidApp(Application.class)
public class t2FiApplication extends Hilt_t2FiApplication {
    private static final String TAG = "t2FiApplication";

    /** The phone's ANDROID_ID ("" if the system gives none). */
    public static String phoneUUID = "";
    /** The FCM registration token, "" until (or unless) Firebase provides one. */
    public static String instanceToken = "";

    @Override
    public void onCreate() {
        super.onCreate();

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        phoneUUID = androidId != null ? androidId : "";

        PreferenceHelper.init(this);
        AppHelper.init(this);
        initAmplify();
        initFacebook();
        initFirebase();
    }

    /** Amplify with the auth plugin under the key "awsCognitoAuthPlugin", configured in code. */
    private void initAmplify() {
        try {
            JSONObject pool = new JSONObject()
                    .put("PoolId", AppHelper.USER_POOL_ID)
                    .put("AppClientId", AppHelper.USER_POOL_CLIENT_ID)
                    .put("Region", AppHelper.USER_POOL_REGION);
            JSONObject plugin = new JSONObject()
                    .put("CognitoUserPool", new JSONObject().put("Default", pool));
            JSONObject config = new JSONObject()
                    .put("UserAgentOverride", "aws-amplify-cli/2.0")
                    .put("Version", "1.0")
                    .put("auth", new JSONObject()
                            .put("plugins", new JSONObject().put(LocalCognitoAuthPlugin.PLUGIN_KEY, plugin)));

            if (Amplify.Auth.getPlugins().isEmpty()) {
                Amplify.addPlugin(new LocalCognitoAuthPlugin());
                Amplify.configure(AmplifyConfiguration.fromJson(config), getApplicationContext());
                Log.d(TAG, "initAmplify: Amplify configured");
            } else {
                // Amplify stays configured for the life of the process; a new Application object in
                // the same process (as under a test runner) only hands its context to the plugin.
                for (AuthPlugin<?> authPlugin : Amplify.Auth.getPlugins()) {
                    authPlugin.configure(plugin, getApplicationContext());
                }
                Log.d(TAG, "initAmplify: Amplify already configured, plugin re-attached");
            }
        } catch (AmplifyException | JSONException e) {
            Log.e(TAG, "initAmplify: could not initialize Amplify", e);
        }
    }

    /** The Facebook SDK reads its app id and client token from strings_login.xml. */
    private void initFacebook() {
        try {
            FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
            FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (RuntimeException e) {
            Log.e(TAG, "initFacebook: could not initialize the Facebook SDK", e);
        }
    }

    /**
     * Firebase is started here because library manifests (and so FirebaseInitProvider) are not
     * merged. Without Firebase options in the resources (google_app_id etc.) there is no app and
     * instanceToken stays "".
     */
    private void initFirebase() {
        try {
            FirebaseApp app = FirebaseApp.initializeApp(this);
            if (app == null) {
                Log.d(TAG, "initFirebase: no Firebase options, push token not requested");
                return;
            }
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    instanceToken = task.getResult();
                    Log.d(TAG, "initFirebase: push token received");
                } else {
                    Log.e(TAG, "initFirebase: no push token: " + task.getException());
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "initFirebase: could not initialize Firebase", e);
        }
    }
}
