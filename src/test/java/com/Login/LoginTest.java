package com.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.NorneRel.R;
import com.NorneRel.server.LocalCloudServer;
import com.NorneRel.ZonesActivity;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.AuthUserAttributeKey;
import com.amplifyframework.auth.options.AuthSignUpOptions;
import com.amplifyframework.core.Amplify;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void registerAnn() throws Exception {
        // as RegisterUser signs a user up: the e-mail attribute under a generated user name; confirmed by code
        LocalCloudServer server = LocalCloudServer.start();
        // The user name differs from the address, so the tests that sign in with the address cover
        // lookup by the e-mail attribute.
        AccountTest.confirmedUser(server, "U_ann#example.com_1", "ann@example.com", "secret12");
        server.stop();
    }

    private static LoginActivity signIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etUserEmail)).setText(email);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.bLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * The second getNextStartedActivity returning null proves that exactly one activity was
     * started.
     */
    private static void assertOpensZonesOnce(Activity login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ZonesActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.isFinishing());
    }

    @Test
    public void knownUserReachesZones() {
        LoginActivity login = signIn("ann@example.com", "secret12");
        assertOpensZonesOnce(login);
        assertEquals(AppHelper.SignInIdentityProvider.COGNITO_USER_POOL, AppHelper.getIdentityProvider());
    }

    @Test
    public void unconfirmedUserIsSignedOut() {
        // Signed up but never confirmed; the sign-in must neither open Zones nor leave a current
        // user.
        Amplify.Auth.signUp("U_bo#example.com_2", "secret12", AuthSignUpOptions.builder().userAttributes(
                Collections.singletonList(new AuthUserAttribute(AuthUserAttributeKey.email(), "bo@example.com"))).build(),
                r -> { }, e -> { throw new AssertionError(e); });
        LoginActivity login = signIn("bo@example.com", "secret12");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Amplify.Auth.getCurrentUser());
    }

    @Test
    public void emptyFieldAndWrongPasswordAreRefused() {
        // An empty password is refused on the field itself, with an error set on the view.
        LoginActivity login = signIn("ann@example.com", "");
        assertNotNull(((TextView) login.findViewById(R.id.etPassword)).getError());

        ((TextView) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.bLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A wrong password must show the server's message in a dialog and keep login open.
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Incorrect username or password.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInUserGoesStraightToZones() {
        // The user is signed in before the activity exists, so creating it alone must forward to
        // Zones once.
        Amplify.Auth.signIn("ann@example.com", "secret12", r -> { }, e -> { throw new AssertionError(e); });
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpensZonesOnce(login);
    }

    @Test
    public void expiredGoogleAccountIsSilentlyRenewedOnce() throws Exception {
        // a Google account kept on the phone whose ID token ran out an hour ago; Play services
        // can't renew it here, so the silent sign-in fails
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(RuntimeEnvironment.getApplication().getString(R.string.server_client_id))
                .requestEmail().build();
        // An expiry one hour in the past, in seconds.
        String expired = String.valueOf(System.currentTimeMillis() / 1000L - 3600);
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(gso, GoogleSignInAccount.zab(new org.json.JSONObject()
                .put("id", "42").put("tokenId", "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiI0MiJ9.c2ln")
                .put("expirationTime", expired).put("obfuscatedIdentifier", "42")
                .put("grantedScopes", new org.json.JSONArray()).toString()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Twenty rounds give 2 seconds of looper time and about 1 second of real time for work
        // done off the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one log line mentions the silent sign-in, so it is tried once and not repeated,
        // and no activity is started.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("Silently signing in")).count());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
