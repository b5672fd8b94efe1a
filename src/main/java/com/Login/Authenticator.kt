/*
 * Checks Facebook, Google and Cognito for an existing sign-in and writes the provider, user id and
 * token of each live session into AppHelper, so a later live provider overwrites an earlier one.
 * Every successful check calls the shared callbackActivity, so the callback can fire more than
 * once per fetch. Social sign-ins also start a background lookup of the matching Cognito sub.
 * Google and Cognito answer through asynchronous listeners, so their callbacks may arrive after
 * fetchAuthStatusFromAllProviders has returned. The file also builds a display name for the device
 * model.
 */
package com.Login

import android.app.Activity
import android.os.Build
import android.util.Log
import com.NorneRel.R
import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession
import com.amplifyframework.auth.result.AuthSessionResult
import com.amplifyframework.core.Amplify
import com.auth0.android.jwt.JWT
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import java.util.Locale

/**
 * Receiver shared by every check below; while it is null, successful checks still update AppHelper
 * but notify no one.
 */
private var callbackActivity: AuthenticationCallBackInterface? = null

fun fetchAuthStatusFromAllProviders(
    activity: Activity,
    authenticationCallBackInterface: AuthenticationCallBackInterface
) {
    Log.d(TAG, "fetchAuthStatusFromAllProviders: ")
    // Stored before any check runs because the Facebook check calls it synchronously.
    callbackActivity = authenticationCallBackInterface
    fetchFacebookAuthStatus()
    fetchGoogleAuthStatus(activity)
    fetchCongitoAuthStatus()
}

fun fetchGoogleAuthStatus(context: Activity) {

    // The silent sign-in is the only user of these options; requestIdToken asks for an ID token
    // aimed at the server client id in resources.
    val gso =
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.server_client_id))
            .requestEmail()
            .build()
    val account = GoogleSignIn.getLastSignedInAccount(context)
    if (account != null) {
        // Assumes the stored account carries an ID token; its JWT subject becomes the user id, so
        // subject 123 gives "Google_123".
        val token = account.idToken!!
        val jwt = JWT(token)
        Log.d(TAG, "fetchGoogleAuthStatus: id token received")
        val isExpired = account.isExpired
        Log.d(TAG, "fetchGoogleAuthStatus: id token exp = $isExpired")

        // An expired account triggers a silent sign-in; this function runs again once it has
        // renewed the account. The listener is scoped to the activity.
        if (isExpired) {
            Log.d(TAG, "fetchGoogleAuthStatus: Silently signing in...")
            GoogleSignIn.getClient(context, gso).silentSignIn()
                .addOnCompleteListener(context) {
                    if (it.isSuccessful) fetchGoogleAuthStatus(context)
                }
        } else {
            // The callback fires before the Cognito sub lookup, which finishes later on its own
            // thread.
            AppHelper.setIdentityProvider(AppHelper.SignInIdentityProvider.Google)
            AppHelper.setAccessTokenString(token)
            AppHelper.setUserIdSocialNCognito("Google_" + jwt.subject)
            callbackActivity?.onAuthenticatedAfterFetch()
            retrieveCognitoSubAfterSocialSignIn(token, "google")
        }

    } else {
        Log.d(TAG, "fetchGoogleAuthStatus: Google signed in, no account")
    }
}

private fun fetchFacebookAuthStatus() {
    val accessToken = AccessToken.getCurrentAccessToken()
    // A missing or expired token counts as signed out, so nothing is recorded and no callback
    // fires.
    val loggedIn = accessToken != null && !accessToken.isExpired
    if (loggedIn) {
        Log.e(TAG, "fetch: facebook user id=" + accessToken!!.userId)
        AppHelper.setUserIdSocialNCognito("FB_" + accessToken.userId)
        AppHelper.setIdentityProvider(AppHelper.SignInIdentityProvider.Facebook)
        AppHelper.setAccessTokenString(accessToken.token)
        Log.d(TAG, "onStart: Facebook token is alive. Going to Zones")

        callbackActivity?.onAuthenticatedAfterFetch()
        // The enum's lowercased name is used as the URL path and must equal "facebook" for the sub
        // to be stored.
        retrieveCognitoSubAfterSocialSignIn(
            accessToken.token,
            AppHelper.SignInIdentityProvider.Facebook.toString().lowercase()
        )
    } else {
        Log.d(TAG, "fetchFacebookAuthStatus: not logged in")
    }
}

fun fetchCongitoAuthStatus(callback: AuthenticationCallBackInterface? = null) {
    Log.d(TAG, "fetchCongitoAuthStatus: ")
    // A null argument keeps the receiver set earlier rather than clearing it.
    if (callback != null) callbackActivity = callback
    Amplify.Auth.fetchAuthSession(
        { result ->
            val cognitoAuthSession = result as AWSCognitoAuthSession

            // The identity id must resolve before the signed-in check runs; when it resolves but
            // the session is signed out, nothing is recorded.
            val identityIdResult = cognitoAuthSession.identityId
            when (identityIdResult.type) {
                AuthSessionResult.Type.SUCCESS -> {
                    Log.d(TAG, "fetchCongitoAuthStatus: isLogged=${cognitoAuthSession.isSignedIn}")
                    if (cognitoAuthSession.isSignedIn) {
                        Log.i(TAG, "IdentityId: " + identityIdResult.value)
                        Log.d(TAG, "fetchCongitoAuthStatus: sub=${cognitoAuthSession.userSub.value}")
                        Log.d(
                            TAG,
                            "fetchCongitoAuthStatus: user pool token present=${cognitoAuthSession.userPoolTokens.value?.idToken != null}"
                        )

                        AppHelper.setIdentityProvider(AppHelper.SignInIdentityProvider.Cognito)
                        AppHelper.setCognitoSub(cognitoAuthSession.userSub.value)
                        // This token may be null when the session holds no user pool tokens.
                        AppHelper.setAccessTokenString(cognitoAuthSession.userPoolTokens.value?.idToken)
                        // Fetch user pool attributes
                        fetchCognitoAttributes()
                    }
                }
                AuthSessionResult.Type.FAILURE -> Log.i(
                    TAG,
                    "IdentityId not present because: " + identityIdResult.error.toString()
                )
                else -> {}
            }
        },
        { error: AuthException -> Log.e(TAG, error.toString()) }
    )
}


/**
 * The callback fires only when email_verified is "true". Any other value signs the user out. When
 * the attribute is absent, neither happens. Every attribute is logged either way.
 */
private fun fetchCognitoAttributes() {
    Amplify.Auth.fetchUserAttributes(
        { attrs ->
            Log.i("AuthDemo", "User attributes = $attrs")
            for (attr in attrs) {
                if (attr.key == AuthUserAttributeKey.custom("email_verified")) {
                    if (attr.value == "true") {
                        callbackActivity?.onAuthenticatedAfterFetch()
                    } else {
                        System.out.print("Cognito user not confirmed. Signing out")
                        signOutCognito()
                    }
                }
                Log.d(
                    TAG,
                    "The key : " + attr.key + " value is " + attr.value + "."
                )
            }
        },
        { Log.e("AuthDemo", "Failed to fetch user attributes.") }
    )
}


/**
 * The sign-out outcome is only logged, and callers are not told when it completes.
 */
fun signOutCognito() {
    Amplify.Auth.signOut(
        { Log.i(TAG, "Signed out successfully") },
        { error -> Log.e("AuthQuickstart", error.toString()) }
    )
}


fun getPhoneModel(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL
    // The comparison ignores case and avoids repeating the maker when the model already starts
    // with it: maker "motorola" with model "Motorola One" gives "Motorola One", while "samsung"
    // with "SM-G991B" gives "Samsung SM-G991B".
    return if (model.lowercase(Locale.getDefault()).startsWith(manufacturer.lowercase(Locale.getDefault()))) {
        capitalize(model)
    } else {
        capitalize(manufacturer) + " " + model
    }
}

/**
 * Uppercases only the first character and leaves the rest unchanged; null or empty input gives an
 * empty string.
 */
private fun capitalize(s: String?): String {
    if (s == null || s.isEmpty()) {
        return ""
    }
    val first = s[0]
    return if (Character.isUpperCase(first)) {
        s
    } else {
        Character.toUpperCase(first) + s.substring(1)
    }
}
