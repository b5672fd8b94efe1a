/*
 * Confirms a new account by posting a user ID, an email and a confirmation code to a verification
 * endpoint, then reports the outcome in a dialog. onCreate sets up the toolbar and calls init,
 * which prefills the user ID from launch extras and wires up the text watchers and the two
 * clickable controls. Both the confirm button and the resend link lead to sendConfCode, which
 * checks the fields before sendCodeToAPI runs the request on a background thread. The result is
 * shown back on the UI thread, and after a success exit hands the user name back to the caller.
 */
package com.Login

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.NorneRel.R

import java.io.IOException
import java.nio.charset.Charset

import kotlin.concurrent.thread

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class SignUpConfirm : AppCompatActivity(), AuthenticationCallBackInterface {

    private lateinit var username: EditText
    lateinit var confCode: EditText
    private lateinit var confirm: Button
    private lateinit var reqCode: TextView
    private lateinit var userDialog: AlertDialog
    /**
     * Holds the "name" launch extra at first, and is replaced by the typed user ID whenever
     * confirm is pressed. exit returns this value to the caller.
     */
    private var userName: String? = null
    /**
     * Filled from the "email" launch extra and sent as the request's username. When it is null,
     * the typed user ID is sent instead.
     */
    private var emailString: String? = null
    /**
     * Filled from the "emailString" launch extra, sent as the request's email and shown in the
     * success dialog.
     */
    private var email: String? = null
    companion object {
        private const val TAG = "SSSS SignUpConfirm"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_up_confirm)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        val myToolbar: Toolbar = findViewById(R.id.toolbar)
        myToolbar.title = ""
        setSupportActionBar(myToolbar)
        // The action bar is non-null here because setSupportActionBar was just given the toolbar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        myToolbar.setNavigationOnClickListener { onBackPressed() }

        val title: TextView = findViewById(R.id.confirm_toolbar_title)
        title.text = "Confirm"

        init()

    }

    private fun init(){

        // With no extras, or extras without "name", the ID field stays empty and the subtext
        // invites the user to request or enter a code.
        val bundle = intent.extras
        if (bundle != null) {
            if(bundle.containsKey("name")) {
                userName = bundle.getString("name")
                emailString = bundle.getString("email")
                email = bundle.getString("emailString")
                username = findViewById(R.id.editTextConfirmUserId)
                username.setText(userName)
                confCode = findViewById(R.id.editTextConfirmCode)
                confCode.requestFocus()
                val confirmSubtext: TextView = findViewById(R.id.textViewConfirmSubtext_1)
                confirmSubtext.text = "A confirmation code was sent"
            }
            else{
                val confirmSubtext: TextView = findViewById(R.id.textViewConfirmSubtext_1)
                confirmSubtext.text = "Request for a confirmation code or confirm with the code you already have."
            }
        }

        // The views are looked up again here, outside the bundle branch. Without this, the
        // lateinit fields would stay unset when "name" is missing, and the listeners below would
        // throw.
        username = findViewById(R.id.editTextConfirmUserId)
        username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if(s.isEmpty()){
                    val label: TextView = findViewById(R.id.textViewConfirmUserIdLabel)
                    label.text = ""
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {
                // Runs just before the first character goes into an empty field. It shows the hint
                // as a floating label and clears any error border set by sendConfCode.
                if(s.isEmpty()){
                    val label: TextView = findViewById(R.id.textViewConfirmUserIdLabel)
                    label.text = username.hint
                    username.background = this@SignUpConfirm.getDrawable(R.drawable.text_border_selector)
                }
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {
                // Any edit clears the validation message. A single space is used instead of an
                // empty string.
                val message: TextView = findViewById(R.id.textViewConfirmUserIdMessage)
                message.text = " "
            }
        })

        confCode = findViewById(R.id.editTextConfirmCode)
        confCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Clearing the field removes the floating label again.
                if(s.isEmpty()){
                    val label: TextView = findViewById(R.id.textViewConfirmCodeLabel)
                    label.text = ""
                }
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
            {
                if(s.isEmpty()){
                    val label: TextView = findViewById(R.id.textViewConfirmCodeLabel)
                    label.text = confCode.hint
                    confCode.background = this@SignUpConfirm.getDrawable(R.drawable.text_border_selector)
                }
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
            {
                val message: TextView = findViewById(R.id.textViewConfirmCodeMessage)
                message.text = " "
            }
        })

        confirm = findViewById(R.id.confirm_button)
        confirm.setOnClickListener {
            // The confirm button and the resend link run the same validation and request.
            sendConfCode()
        }

        reqCode = findViewById(R.id.resend_confirm_req)
        reqCode.setOnClickListener {
            reqConfCode()
        }
    }

    private fun sendConfCode(){
        userName = username.text.toString()
        val code = confCode.text.toString()

        // The user ID is checked before the code, so at most one error message and border is shown
        // per press.
        if (userName.isNullOrEmpty() || userName!!.length < 1) {
            val message: TextView = findViewById(R.id.textViewConfirmUserIdMessage)
            message.text = "${username.hint} cannot be empty"
            username.background = this@SignUpConfirm.getDrawable(R.drawable.text_border_error)
        } else if (code.length < 1) {
            val message: TextView = findViewById(R.id.textViewConfirmCodeMessage)
            message.text = "${confCode.hint} cannot be empty"
            confCode.background = this@SignUpConfirm.getDrawable(R.drawable.text_border_error)
        } else {
            // The request uses the "email" launch extra (the user pool name) and the "emailString"
            // extra; without them it falls back to the typed user ID and an empty email.
            sendCodeToAPI(emailString ?: userName!!, email ?: "", code)
        }
    }

    private fun sendCodeToAPI(userNameString: String, email: String, code: String) {
        val client = OkHttpClient().newBuilder()
            .build()

        Log.e(TAG, "sendCodeToAPI: $userNameString$email")

        val data = JSONObject()
        data.put("username", userNameString)
        data.put("email", email)
        data.put("code", code)

        // The JSON payload is sent Base64-encoded
        val encodedString: String = Base64.encodeToString(data.toString().toByteArray(Charset.defaultCharset()), 0)
        // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks. The body therefore
        // holds Base64 text even though it is labelled as JSON.
        val body = encodedString.toRequestBody(("application/json; charset=utf-8").toMediaType())

        val request = Request.Builder()
            .url(com.ServerURLs.resolve("https://api.example/UserPoolVerification"))
            .method("POST", body)
            .build()
        // execute() blocks, so the call runs on a worker thread. The views may only be touched
        // inside runOnUiThread.
        thread {
            // Here code is the HTTP status and shadows the code parameter. When an IOException
            // occurs, the error is only logged and the user sees no dialog.
            val (code, bodyStr) = try {
                client.newCall(request).execute().let { it.code to it.body?.string() }
            } catch (e: IOException) {
                Log.e(TAG, "sendCodeToAPI: request failed", e)
                return@thread
            }


            // When the response body is null, nothing is shown, whatever the status was.
            if (bodyStr != null) {
                runOnUiThread {
                    // Only status 200 counts as success. Any other status marks the code field and
                    // shows the server's response text.
                    if (code == 200) {
                        showDialogMessage("Success!", "$email has been confirmed!", true)

                    } else {
                        confCode.background = this@SignUpConfirm.getDrawable(R.drawable.text_border_error)
                        showDialogMessage("Confirmation failed", bodyStr, false)
                    }
                }
            }
        }
    }
    /**
     * This repeats sendConfCode exactly, so tapping the resend link submits the current fields
     * rather than asking for a new code.
     */
    private fun reqConfCode(){
        sendConfCode()
    }

    /**
     * exitActivity decides whether tapping OK also closes the screen. Success dialogs pass true
     * and failure dialogs pass false, so after a failure the user can retry.
     */
    fun showDialogMessage(title: String, body: String, exitActivity: Boolean) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(title)
            .setMessage(body)
            .setNeutralButton("OK") { _, _ ->
                try {
                    // userDialog refers to the dialog created below, which already exists by the
                    // time OK can be tapped. If dismissing throws, the catch still calls exit,
                    // even for a failure dialog.
                    userDialog.dismiss()
                    if(exitActivity)
                        exit()
                } catch (e: Exception) {
                    exit()
                }
            }

        userDialog = dialogBuilder.create()
        userDialog.show()
    }
    private fun exit(){
        val returnIntent = Intent()
        // A null name becomes "", so the caller always receives a "name" extra along with
        // RESULT_OK.
        if (userName == null)
            userName = ""
        returnIntent.putExtra("name",userName)
        setResult(RESULT_OK, returnIntent)
        finish()

    }
}
