/*
 * Runs the sign-up screen. Four text fields each get a watcher that shows a floating label while
 * the field has text and clears that field's error message on every edit. The sign-up button
 * checks the user ID and password, copies the user ID into the email field and builds an Amplify
 * username from it, then calls Amplify.Auth.signUp with name, email and app-name attributes. A
 * completed sign-up opens SignUpConfirm with request code 10, and a RESULT_OK from that screen
 * hands the name and stored password back to the caller through exit. usernameInput and userPasswd
 * are set in the click handler and read later by the callbacks, onActivityResult and the dialog.
 */
package com.Login

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.NorneRel.R
import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.options.AuthSignUpOptions
import com.amplifyframework.core.Amplify

import java.util.ArrayList

class RegisterUser : AppCompatActivity() {
    private val  TAG = "SignUp"
    /**
     * Assigned only in showDialogMessage; its OK button dismisses this same instance.
     */
    private lateinit var userDialog: AlertDialog
    /**
     * Stays unassigned until the first showWaitDialog, so closeWaitDialog has to tolerate it being
     * uninitialized.
     */
    private lateinit var waitDialog: ProgressDialog
    /**
     * Set on each sign-up tap and returned to the caller by onActivityResult after confirmation
     * succeeds.
     */
    private var userPasswd: String? = null
    /**
     * Holds the raw user ID text, which is sent as the name attribute and passed on as the "name"
     * extra.
     */
    private var usernameInput: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_user)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //preventing rotation

        //******* check if exiting requested
        val extras: Bundle?
        extras = intent.extras
        if (extras != null) {
            if (extras.getString("TODO") == "exit") {
                onBackPressed()
            }
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar_Register)
        // The title is left blank so the custom TextView signUp_toolbar_title carries the heading.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        // The support action bar exists only after setSupportActionBar above, so these calls must
        // stay below it.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        val toolbarTextView = findViewById<TextView>(R.id.signUp_toolbar_title)
        toolbarTextView.text = "Sign up"

        // The up arrow behaves exactly like the back button.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        init( )
    }

    private fun init() {

        val editTextRegUserId  = findViewById<EditText>(R.id.editTextRegUserId)!!
        editTextRegUserId.addTextChangedListener(object:
                TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
                // An empty s here means the first character is about to be entered. For example,
                // typing "a" into an empty field shows the hint as the label and resets any error
                // border to the normal selector.
                if (s.isEmpty()) {
                    findViewById<TextView>(R.id.textViewRegUserIdLabel).text =
                            findViewById<EditText>(R.id.editTextRegUserId).hint
                    findViewById<EditText>(R.id.editTextRegUserId).background =
                            getDrawable(R.drawable.text_border_selector)
                }
            }
            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                // Any edit clears the validation message left by a failed sign-up attempt.
                findViewById<TextView>(R.id.textViewRegUserIdMessage).text = ""

            }
            override fun afterTextChanged(s: Editable) {
                // Deleting the last character hides the label again, so the label is visible only
                // while the field holds text.
                if(s.isEmpty())
                    findViewById<TextView>(R.id.textViewRegUserIdLabel).text = ""
            }
        })


        val editTextRegUserPassword  = findViewById<EditText>(R.id.editTextRegUserPassword)!!
        editTextRegUserPassword.addTextChangedListener(object:
                TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
                if (s.isEmpty()) {
                    findViewById<TextView>(R.id.textViewRegUserPasswordLabel).text =
                            findViewById<EditText>(R.id.editTextRegUserPassword).hint
                    findViewById<EditText>(R.id.editTextRegUserPassword).background =
                            getDrawable(R.drawable.text_border_selector)
                }
            }
            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                findViewById<TextView>(R.id.textViewUserRegPasswordMessage).text = ""

            }
            override fun afterTextChanged(s: Editable) {
                if(s.isEmpty())
                    findViewById<TextView>(R.id.textViewRegUserPasswordLabel).text = ""
            }
        })

        val editTextRegEmail  = findViewById<EditText>(R.id.editTextRegEmail)!!
        editTextRegEmail.addTextChangedListener(object:
                TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
                if (s.isEmpty()) {
                    findViewById<TextView>(R.id.textViewRegEmailLabel).text =
                            findViewById<EditText>(R.id.editTextRegEmail).hint
                    findViewById<EditText>(R.id.editTextRegEmail).background =
                            getDrawable(R.drawable.text_border_selector)
                }
            }
            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                findViewById<TextView>(R.id.textViewRegEmailMessage).text = ""

            }
            override fun afterTextChanged(s: Editable) {
                if(s.isEmpty())
                    findViewById<TextView>(R.id.textViewRegEmailLabel).text = ""
            }
        })


        val editTextRegPhone  = findViewById<EditText>(R.id.editTextRegPhone)!!
        editTextRegPhone.addTextChangedListener(object:
                TextWatcher {
            override fun beforeTextChanged(s: CharSequence,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
                if (s.isEmpty()) {
                    // Same pattern as the other fields, but the phone label adds a format hint
                    // after the field's hint text.
                    findViewById<TextView>(R.id.textViewRegPhoneLabel).text =
                            findViewById<EditText>(R.id.editTextRegPhone).hint.toString() + " " + "with country code and no seperators"
                    findViewById<EditText>(R.id.editTextRegPhone).background =
                            getDrawable(R.drawable.text_border_selector)
                }
            }
            override fun onTextChanged(s: CharSequence,
                                       start: Int,
                                       before: Int,
                                       count: Int) {
                findViewById<TextView>(R.id.textViewRegPhoneMessage).text = ""

            }
            override fun afterTextChanged(s: Editable) {
                if(s.isEmpty())
                    findViewById<TextView>(R.id.textViewRegPhoneLabel).text = ""
            }
        })


        findViewById<Button>(R.id.signUp).setOnClickListener {

            // This is read before the email copy below; the email field then always mirrors the
            // user ID at submit time.
            usernameInput = findViewById<EditText>(R.id.editTextRegUserId).text.toString()
            //the user ID is also used as the e-mail address
            findViewById<EditText>(R.id.editTextRegEmail).setText (findViewById<EditText>(R.id.editTextRegUserId).text)
            // An empty ID gets an error border and message and returns before any dialog or
            // network call.
            if (usernameInput.isNullOrEmpty()){
                findViewById<TextView>(R.id.textViewRegUserIdMessage).text  =
                        findViewById<EditText>(R.id.editTextRegUserId).hint.toString() + " " + "cannot be empty"
                findViewById<EditText>(R.id.editTextRegUserId).background =
                    getDrawable(R.drawable.text_border_error)
                return@setOnClickListener
            }


            //this is the key for Amplify
            val usernameInputToAmp = buildUserName(findViewById<EditText>(R.id.editTextRegEmail).text.toString())

            // Only an empty password is rejected here; any other password rules are left to
            // Amplify, whose errors come back through the failure callback.
            userPasswd = findViewById<EditText>(R.id.editTextRegUserPassword).text.toString()
            if (userPasswd!!.length == 0){
                    findViewById<TextView>(R.id.textViewUserRegPasswordMessage).text  =
                        findViewById<EditText>(R.id.editTextRegUserPassword).hint.toString() + " " + "cannot be empty"


                findViewById<EditText>(R.id.editTextRegUserPassword).background =
                    getDrawable(R.drawable.text_border_error)
                return@setOnClickListener
            }
            Log.e(TAG,"init: username = " + usernameInput)
            // The wait dialog is closed in the success branch only when isSignUpComplete is true,
            // and always in the error callback.
            showWaitDialog("Signing up...")


            // Initialize a new userAttributes object
            val userAttributes  = ArrayList<AuthUserAttribute>(
                3 // Initial capacity of the array

            )

            // Populate the userAttributes object
            userAttributes.add(
                AuthUserAttribute( // Add name in the userAttributes list
                    AuthUserAttributeKey.name(),
                    usernameInput!!
                )
            )
            // The email field holds the copied user ID at this point, so the email attribute
            // equals the user ID text.
            userAttributes.add(
                    AuthUserAttribute(
                    AuthUserAttributeKey.email(),
                    findViewById<EditText>(R.id.editTextRegEmail).text.toString()
            ))

            // This custom attribute key carries a fixed app name for every sign-up.
            userAttributes.add(
                AuthUserAttribute( // Add appName in the userAttributes list
                    AuthUserAttributeKey.custom("custom:appName"),
                    "NorneRel"
                )
            )

            val options = AuthSignUpOptions.builder()
                .userAttributes(userAttributes.toList())
                .build()


            // The username passed here is the generated key from buildUserName, not the typed
            // address; the typed address goes only in the email attribute.
            Amplify.Auth.signUp(
                    usernameInputToAmp,
                    userPasswd!!,
                    options,
                    { result ->
                        Log.e(TAG,"Result: $result")
                        // If sign-up is not complete, the only action is the log line in the else
                        // branch.
                        if(result.isSignUpComplete) {
                            closeWaitDialog()
                            Log.d(TAG, "delivered to "+ result.nextStep.codeDeliveryDetails?.destination)

                            // The "email" extra carries the generated Amplify username, while
                            // "emailString" carries the typed address; the confirm screen receives
                            // both.
                            val goConfirm : Intent = Intent(this, SignUpConfirm::class.java)
                            goConfirm.putExtra("source","signup")
                            goConfirm.putExtra("name", usernameInput)
                            goConfirm.putExtra("email", usernameInputToAmp) //this is the key for Amplify
                            goConfirm.putExtra("emailString",findViewById<EditText>(R.id.editTextRegEmail).text.toString())



                            // Request code 10 is the value onActivityResult matches on.
                            startActivityForResult(goConfirm, 10)
                        } else {
                            Log.e(TAG,"Amplify sign up is not complete")
                        }
                    },
                    { error ->
                        Log.e(TAG, "Sign up failed", error)
                        // The error path switches to the UI thread before touching dialogs and
                        // views.
                        runOnUiThread {
                            closeWaitDialog()
                            findViewById<TextView>(R.id.textViewRegUserIdMessage).text =
                                            "Sign up failed"




                            // AppHelper.formatException turns the Amplify error into the dialog
                            // text; false keeps the user on this screen after OK.
                            val message = AppHelper.formatException(error)
                            showDialogMessage("Sign up failed", message, false)



                        }
                    }
            )



        }

    }



    override fun onActivityResult ( requestCode: Int,  resultCode: Int,  data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ( requestCode == 10 ) { //request code for Registration
            // On success, the confirm screen's "name" extra (null if absent, later stored as "")
            // is returned together with the password entered here.
            if ( resultCode == RESULT_OK ) exit(if (data!!.hasExtra("name") ) data!!.getStringExtra("name") else null,userPasswd )
        }
    }

    /**
     * The exit flag decides whether tapping OK also finishes the screen with usernameInput. The
     * catch makes that exit still happen if dismiss throws.
     */
    private fun showDialogMessage(title : String,  body : String, exit : Boolean) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
                .setMessage(body)
                .setNeutralButton("OK") { _, _ ->
                    try {
                        userDialog.dismiss()
                        if(exit)
                            exit(usernameInput)
                    } catch (e: Exception) {
                        if(exit)
                            exit(usernameInput)
                    }

                }
        userDialog = builder.create()
        userDialog.show()

    }

    private fun showWaitDialog(message : String) {
        // Closing any previous dialog first keeps wait dialogs from stacking when sign-up is
        // tapped again.
        closeWaitDialog()
        waitDialog = ProgressDialog(this)
        waitDialog.setTitle(message)
        waitDialog.show()

    }

    private fun closeWaitDialog() {
        try {
            // Exceptions are swallowed, including access to waitDialog before it was ever
            // assigned.
            waitDialog.dismiss()
        } catch (e : Exception) { }
    }

    //returns the name and password to the calling activity and finishes
    private fun exit(uname: String?, password: String?=null) {
        val data = Intent()
        // The single-argument call from showDialogMessage lands here with password null, so the
        // result carries "".
        val passwd : String = password ?: "" //if password is null then make it blank else use the password we got as input
        // A null name, for example from a confirm result without "name", is stored as "".
        data.putExtra( "name", uname ?: "")
        data.putExtra("password", passwd)
        setResult(Activity.RESULT_OK, data)
        finish()
    }



    private fun buildUserName(email :String): String {
        // An empty input returns "" with no prefix. The click handler reaches this call only after
        // rejecting an empty user ID, whose text the email field copies.
        if (email.length == 0 ) return ""
        return "U_" + email.replace('@','#')+"_"+System.currentTimeMillis()
    }




}
