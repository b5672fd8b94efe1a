/*
 * Callback that the auth-status checks invoke once they find a signed-in user.
 */
package com.Login

interface AuthenticationCallBackInterface {
    fun onAuthenticatedAfterFetch() {}
}
