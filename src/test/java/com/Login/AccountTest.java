/*
 * Robolectric tests that drive the account screens through real activities against a
 * LocalCloudServer started before each test and stopped after it. Most tests reach the login
 * screen through startApp (splash, then login) and then click through register, confirm, Google or
 * Facebook sign-in, or logout. Results are read from started intents, dialogs, views and
 * AppHelper. Answers come back off the main thread, so waitFor pumps the main looper until a
 * condition holds. confirmedUser is public static so LoginTest can create a confirmed user the
 * same way.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.NorneRel.R;
import com.NorneRel.SplashScreenActivity;
import com.NorneRel.ZonesActivity;
import com.NorneRel.server.LocalCloudServer;
import com.amplifyframework.auth.AuthUserAttribute;
import com.amplifyframework.auth.AuthUserAttributeKey;
import com.amplifyframework.auth.options.AuthSignUpOptions;
import com.amplifyframework.core.Amplify;
import com.facebook.login.LocalFacebookLogin;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.LocalGoogleAccounts;
import com.google.android.gms.auth.api.signin.internal.zbn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * A fresh server for each test, so the mailed codes and recorded requests belong to that test
     * alone.
     */
    private LocalCloudServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalCloudServer.start();
    }

    /**
     * Sign-in state outlives a single test, so it is reset here: Facebook's LoginManager, the zbn
     * call and AppHelper's sign-in info.
     */
    @After
    public void signOutEverywhere() {
        server.stop();
        LoginManager.getInstance().logOut();
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
        AppHelper.clearSignInInfo();
    }

    /**
     * The address is registered twice in one test. The first time opens SignUpConfirm, with the
     * generated user name passed as the "email" extra. The second time shows the server's
     * duplicate-address message.
     */
    @Test
    public void registerOpensConfirmWithTheAmplifyUserName() {
        RegisterUser register = register(startApp(), "ann@example.com");
        Intent confirm = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals(SignUpConfirm.class.getName(), confirm.getComponent().getClassName());
        // The user name must be "U_ann#example.com_" followed by digits.
        assertTrue(confirm.getStringExtra("email").matches("U_ann#example\\.com_\\d+"));
        assertNotNull(server.mailedCode("ann@example.com"));

        register(startApp(), "ann@example.com");
        assertEquals("An account with the given email already exists.", dialogMessage());
    }

    /**
     * Runs the whole register, confirm and login chain, then hands each result back by hand:
     * confirm's result to register, and register's result to login.
     */
    @Test
    public void confirmedNameIsFilledInAtLogin() {
        LoginActivity login = startApp();
        RegisterUser register = register(login, "bob@example.com");
        Intent confirmIntent = shadowOf(register).getNextStartedActivityForResult().intent;
        SignUpConfirm confirm = Robolectric.buildActivity(SignUpConfirm.class, confirmIntent).setup().get();
        this.<EditText>view(confirm, R.id.editTextConfirmCode).setText(server.mailedCode("bob@example.com"));
        view(confirm, R.id.confirm_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("bob@example.com has been confirmed!", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The dialog's button click posts work to the main looper, so the looper is idled before
        // confirm's result intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Activities built separately by Robolectric do not pass results to each other, so
        // receiveResult delivers each one.
        shadowOf(register).receiveResult(confirmIntent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(login).receiveResult(new Intent(login, RegisterUser.class), Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("bob@example.com", this.<EditText>view(login, R.id.etUserEmail).getText().toString());
    }

    @Test
    public void confirmRefusesAnEmptyCodeAndShowsTheServersReason() {
        RegisterUser register = register(startApp(), "cy@example.com");
        SignUpConfirm confirm = Robolectric.buildActivity(SignUpConfirm.class,
                shadowOf(register).getNextStartedActivityForResult().intent).setup().get();
        view(confirm, R.id.confirm_button).performClick();
        // An empty code is refused on the screen itself, and the server receives no request at
        // all.
        assertTrue(this.<TextView>view(confirm, R.id.textViewConfirmCodeMessage).getText().toString().endsWith("cannot be empty"));
        assertTrue(server.requests().isEmpty());

        // A wrong code does reach the server, and its error text is shown in a dialog.
        this.<EditText>view(confirm, R.id.editTextConfirmCode).setText("not-the-code");
        view(confirm, R.id.confirm_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Invalid verification code provided, please try again.", dialogMessage());
    }

    @Test
    public void googleSignInOpensZonesWithTheCognitoSub() throws Exception {
        LoginActivity login = startApp();
        view(login, R.id.googleButton).performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK,
                LocalGoogleAccounts.pickAccount(login, picker, "gus@example.com"));
        assertSignedInTo(login, AppHelper.SignInIdentityProvider.GOOGLE, "Google_");
    }

    @Test
    public void facebookSignInOpensZonesWithTheCognitoSub() throws Exception {
        LoginActivity login = startApp();
        view(login, R.id.facebookButton).performClick();
        Intent dialog = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(dialog, Activity.RESULT_OK, LocalFacebookLogin.logIn(dialog, "Fay"));
        assertSignedInTo(login, AppHelper.SignInIdentityProvider.FACEBOOK, "FB_");
    }

    @Test
    public void logoutReturnsToLoginSignedOut() {
        confirmedUser(server, "dee", "dee@example.com", "Secret1!");
        LoginActivity login = startApp();
        this.<EditText>view(login, R.id.etUserEmail).setText("dee");
        this.<EditText>view(login, R.id.etPassword).setText("Secret1!");
        view(login, R.id.bLogin).performClick();
        // A successful sign-in shows up as LoginActivity finishing.
        waitFor(login::isFinishing);
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

        view(zones, R.id.logoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(zones).getNextStartedActivity().getComponent().getClassName());
        assertTrue(zones.isFinishing());
        // After logout Amplify has no current user.
        assertNull(Amplify.Auth.getCurrentUser());
        // A fresh start is not forwarded past login, which shows that the sign-in was not kept.
        assertFalse(startApp().isFinishing());
    }

    /**
     * A user of the pool, signed up as RegisterUser does (a user name, the e-mail attribute) while the
     * server runs, and confirmed on SignUpConfirm with the code mailed to the address.
     */
    public static void confirmedUser(LocalCloudServer server, String username, String email, String password) {
        // The success callback is ignored, and a failure fails the test by throwing.
        Amplify.Auth.signUp(username, password, AuthSignUpOptions.builder().userAttributes(Collections.singletonList(
                new AuthUserAttribute(AuthUserAttributeKey.email(), email))).build(), r -> { }, e -> { throw new AssertionError(e); });
        // The extras take the same shape as the sign-up intent: "email" carries the user name,
        // while "name" and "emailString" carry the address.
        SignUpConfirm confirm = Robolectric.buildActivity(SignUpConfirm.class, new Intent(RuntimeEnvironment.getApplication(),
                SignUpConfirm.class).putExtra("name", email).putExtra("email", username).putExtra("emailString", email)).setup().get();
        ((EditText) confirm.findViewById(R.id.editTextConfirmCode)).setText(server.mailedCode(email));
        confirm.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(email + " has been confirmed!", dialogMessage());
    }

    private void assertSignedInTo(LoginActivity login, AppHelper.SignInIdentityProvider provider, String idPrefix) {
        // Waits for the Cognito sub, then checks five things: Zones was started, the provider
        // matches, the social id has the given prefix, the server maps that social id to the same
        // sub, and the first request sent the access token as Authorization.
        waitFor(() -> AppHelper.getCognitoSub() != null);
        assertEquals(ZonesActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(provider, AppHelper.getIdentityProvider());
        assertTrue(AppHelper.getUserIdSocialNCognito().startsWith(idPrefix));
        assertEquals(server.socialSubOf(AppHelper.getUserIdSocialNCognito()), AppHelper.getCognitoSub());
        assertEquals(AppHelper.getAccessTokenString(), server.requests().get(0).header("Authorization"));
    }

    /** Splash, then the login screen it opens after one second. */
    private static LoginActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the clock a little past the one second after which the splash starts login, so
        // the started intent exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** Login's register link, then the sign-up form filled in and sent. */
    private RegisterUser register(LoginActivity login, String email) {
        view(login, R.id.tvRegisterLink).performClick();
        RegisterUser register = Robolectric.buildActivity(RegisterUser.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        this.<EditText>view(register, R.id.editTextRegUserId).setText(email);
        this.<EditText>view(register, R.id.editTextRegUserPassword).setText("Secret1!");
        view(register, R.id.signUp).performClick();
        // Runs what the sign-up click posted to the main looper before the caller inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    /**
     * The result type is inferred at the call site, so a wrong type throws ClassCastException
     * there.
     */
    private <T extends android.view.View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the standard message view of the latest dialog, so there must be a dialog with a
        // message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds (answers come from the server's thread). */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds with a 20 ms sleep each, roughly 5 seconds, before the final assert
        // fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
