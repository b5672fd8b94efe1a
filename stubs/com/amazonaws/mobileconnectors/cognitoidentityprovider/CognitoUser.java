// Stand-in for CognitoUser of the AWS Cognito user-pool SDK (com.amazonaws:aws-android-sdk-cognitoidentityprovider),
// which is a sign-in service client and is not on this build's class path: only the members this app calls.
package com.amazonaws.mobileconnectors.cognitoidentityprovider;

/**
 * One user of a {@link CognitoUserPool}. signOut() is local, as in the SDK: it forgets the cached
 * sign-in on this device and sends nothing.
 */
public class CognitoUser {
    private final CognitoUserPool pool;
    private final String userId;

    protected CognitoUser(CognitoUserPool pool, String userId) {
        this.pool = pool;
        this.userId = userId;
    }

    /** The user name, or null for the "current user" of a pool nobody has signed in to. */
    public String getUserId() {
        return userId;
    }

    public void signOut() {
        if (userId != null) {
            pool.clearCachedUser(userId);
        }
    }
}
