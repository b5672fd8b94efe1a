/*
 * Every sign-in path ends in an AuthenticatorKt fetch call that is given this activity as its
 * callback, so leaving the screen happens in one place, onAuthenticatedAfterFetch, guarded by
 * zonesOpened. E-mail sign-in calls Amplify directly and asks for the Cognito status only once the
 * result is complete. Google and registration results come back through onActivityResult, which
 * also hands every result to the Facebook CallbackManager so the callback registered in onCreate
 * can fire. Amplify callbacks and onAuthenticatedAfterFetch post their UI work with runOnUiThread,
 * and at most one wait dialog is attached at a time.
 */
package com.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.NorneRel.R;
import com.NorneRel.ZonesActivity;
import com.NorneRel.databinding.ActivityLoginBinding;
import com.amplifyframework.core.Amplify;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sign-in screen. onStart checks every provider for a user who is still signed in; otherwise the
 * user signs in with e-mail and password (Amplify), Google or Facebook, or registers. Once any
 * provider reports a signed-in user, the zones screen opens and this screen finishes.
 */
public class LoginActivity extends AppCompatActivity implements AuthenticationCallBackInterface {
    private static final String TAG = "SSSS LoginActivity";

    /** Request code for RegisterUser, which returns "name" and "password". */
    private static final int REQUEST_REGISTER = 1;
    /**
     * onActivityResult dispatches on this code, so it must differ from REQUEST_REGISTER.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 9001;

    private ActivityLoginBinding binding;
    /**
     * Must receive every onActivityResult, or the Facebook callback registered in onCreate never
     * fires.
     */
    private CallbackManager facebookCallbackManager;
    private GoogleSignInClient googleSignInClient;
    /**
     * Replaced by showWaitDialog and dismissed by closeWaitDialog; the reference stays set after
     * dismissal.
     */
    private ProgressDialog waitDialog;
    /**
     * Kept so onDestroy can dismiss a message dialog that is still showing.
     */
    private AlertDialog userDialog;

    /** Set by the first onAuthenticatedAfterFetch, so the zones screen opens only once. */
    private final AtomicBoolean zonesOpened = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // e-mail and password (Amplify user pool)
        binding.bLogin.setOnClickListener(v -> signInWithEmail());

        // Google: the same options as fetchGoogleAuthStatus, so its ID token is the one checked there
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // Both Google views start the same flow, whose result returns to onActivityResult under
        // REQUEST_GOOGLE_SIGN_IN.
        binding.signInGoogleButton.setOnClickListener(v -> signInWithGoogle());
        binding.googleButton.setOnClickListener(v -> signInWithGoogle());

        // Facebook: the image button clicks the SDK's login button
        facebookCallbackManager = CallbackManager.Factory.create();
        binding.loginButton.setPermissions(Arrays.asList("email", "public_profile"));
        binding.loginButton.registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "Facebook onSuccess: user id=" + loginResult.getAccessToken().getUserId());
                // The token is not acted on here; every provider is checked again, so Facebook
                // reaches the zones screen through the same onAuthenticatedAfterFetch path as any
                // other sign-in.
                AuthenticatorKt.fetchAuthStatusFromAllProviders(LoginActivity.this, LoginActivity.this);
            }

            @Override
            public void onCancel() {
                // A cancel shows nothing and the user stays on this screen.
                Log.d(TAG, "Facebook onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "Facebook onError: " + error);
                // formatException gives "Internal Error" when the error carries no usable message.
                showDialogMessage("Facebook sign in failed", AppHelper.formatException(error));
            }
        });
        // The image button forwards its click to the SDK's login button, so the SDK flow and the
        // callback above are used.
        binding.facebookButton.setOnClickListener(v -> binding.loginButton.performClick());

        // Registration returns a name and password that onActivityResult copies into the fields,
        // so the user can sign in straight away.
        binding.tvRegisterLink.setOnClickListener(v ->
                startActivityForResult(new Intent(this, RegisterUser.class), REQUEST_REGISTER));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: checking for a signed-in user");
        // Runs at every start, including a return from another screen, so a user still signed in
        // with any provider skips this screen.
        AuthenticatorKt.fetchAuthStatusFromAllProviders(this, this);
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing at destruction would leak their windows, so both are dismissed
        // first.
        closeWaitDialog();
        if (userDialog != null && userDialog.isShowing()) {
            userDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Called by the Authenticator for each provider found signed in, possibly off the main thread
     * and more than once: only the first call opens the zones screen.
     */
    @Override
    public void onAuthenticatedAfterFetch() {
        // compareAndSet lets exactly one caller through even when reports race on different
        // threads; a Google and a Facebook report arriving together open the zones screen once.
        // The flag is never reset, since the activity finishes right after.
        if (!zonesOpened.compareAndSet(false, true)) {
            Log.d(TAG, "onAuthenticatedAfterFetch: zones already opened");
            return;
        }
        Log.d(TAG, "onAuthenticatedAfterFetch: provider=" + AppHelper.getIdentityProvider() + ". Going to Zones");
        // Starting an activity and touching dialogs must happen on the main thread.
        runOnUiThread(() -> {
            closeWaitDialog();
            startActivity(new Intent(LoginActivity.this, ZonesActivity.class));
            // Finishing removes this screen from the back stack, so Back from the zones screen
            // does not return here.
            finish();
        });
    }

    private void signInWithEmail() {
        String email = binding.etUserEmail.getText().toString().trim();
        // Unlike the e-mail, the password is not trimmed, so leading or trailing spaces stay part
        // of it.
        String password = binding.etPassword.getText().toString();
        // The e-mail is checked first, so with both fields empty only its error shows.
        if (email.isEmpty()) {
            showFieldError(binding.etUserEmail);
            return;
        }
        if (password.isEmpty()) {
            showFieldError(binding.etPassword);
            return;
        }
        // Restores the normal borders, clearing an error border left by an earlier failed attempt.
        binding.etUserEmail.setBackground(getDrawable(R.drawable.text_border_selector));
        binding.etPassword.setBackground(getDrawable(R.drawable.text_border_selector));
        showWaitDialog("Signing in...");
        Amplify.Auth.signIn(email, password,
                result -> {
                    Log.d(TAG, "signIn: complete=" + result.isSignInComplete());
                    // Only a complete sign-in asks for the Cognito status; any further step the
                    // service demands is just named in the dialog and not handled here.
                    if (result.isSignInComplete()) {
                        AuthenticatorKt.fetchCongitoAuthStatus(this);
                        runOnUiThread(this::closeWaitDialog);
                    } else {
                        runOnUiThread(() -> {
                            closeWaitDialog();
                            showDialogMessage("Sign in failed",
                                    "Sign in is not complete: " + result.getNextStep().getSignInStep());
                        });
                    }
                },
                error -> {
                    Log.e(TAG, "signIn failed", error);
                    runOnUiThread(() -> {
                        closeWaitDialog();
                        // Any sign-in error marks the password field, whatever its cause.
                        binding.etPassword.setBackground(getDrawable(R.drawable.text_border_error));
                        showDialogMessage("Sign in failed", AppHelper.formatException(error));
                    });
                });
    }

    /** An empty field: its hint plus "cannot be empty", and the error border. */
    private void showFieldError(EditText field) {
        // A hint of "Email" gives "Email cannot be empty"; a field with no hint gives "null cannot
        // be empty".
        field.setError(field.getHint() + " cannot be empty");
        field.setBackground(getDrawable(R.drawable.text_border_error));
        field.requestFocus();
    }

    private void signInWithGoogle() {
        startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result whatever the request code, since the Facebook manager checks the
        // code itself.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            try {
                // getResult throws ApiException when the user cancels or sign-in fails; the
                // returned account is unused, and success only triggers the Google status fetch.
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
                AuthenticatorKt.fetchGoogleAuthStatus(this);
            } catch (ApiException e) {
                Log.e(TAG, "Google sign in failed: status " + e.getStatusCode());
                // Only the numeric status code is shown to the user.
                showDialogMessage("Google sign in failed", "Error code " + e.getStatusCode());
            }
        } else if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            String name = data.getStringExtra("name");
            String password = data.getStringExtra("password");
            // Each extra is applied only when present and non-empty, so a missing value does not
            // wipe what the user typed.
            if (name != null && !name.isEmpty()) {
                binding.etUserEmail.setText(name);
            }
            if (password != null && !password.isEmpty()) {
                binding.etPassword.setText(password);
            }
        }
    }

    private void showWaitDialog(String message) {
        // Closing first keeps a single wait dialog; otherwise the earlier one would lose its
        // reference and stay on screen.
        closeWaitDialog();
        waitDialog = new ProgressDialog(this);
        waitDialog.setTitle(message);
        waitDialog.show();
    }

    private void closeWaitDialog() {
        // dismiss can throw when the window is already gone, such as a late callback after the
        // activity finished; the error is only logged.
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(TAG, "closeWaitDialog: " + e.getMessage());
        }
    }

    private void showDialogMessage(String title, String body) {
        // No dialog is built for a finishing activity, which covers errors arriving after the
        // zones screen opened.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(body)
                .setNeutralButton("OK", (dialog, which) -> dialog.dismiss());
        // The reference is replaced each time, so onDestroy dismisses the newest dialog.
        userDialog = builder.create();
        userDialog.show();
    }
}
