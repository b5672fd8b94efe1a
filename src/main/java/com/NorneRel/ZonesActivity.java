/*
 * Shows the user's stored zones, read from ZoneDB once in onCreate, in a grid and in a swipeable
 * list. Taps and long-press menu choices open a zone, open the creation screen, or delete a zone.
 * The zones list is shared state: grid positions and context-menu ids index into it, and both
 * adapters receive that same list. Around this, first use waits on a terms dialog whose answer is
 * kept in shared preferences, support dialogs dial or call a fixed number behind a CALL_PHONE
 * permission launcher, and logout signs out by identity provider before opening LoginActivity.
 */
package com.NorneRel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Login.AppHelper;
import com.Login.LoginActivity;
import com.daimajia.swipe.util.Attributes;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.torvoto.adapters.ZoneAdapter;
import com.torvoto.db.ZoneDB;
import com.pratap.swipe.DividerItemDecoration;
import com.pratap.swipe.Student;
import com.pratap.swipe.SwipeRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are assigned in onCreate, so listeners and menu handlers that read them depend on
 * onCreate having run first.
 */
public class ZonesActivity extends AppCompatActivity{

    ImageButton addNewZone, termsInfo;
    GridView listZones;
    ZoneAdapter zoneAdapter;
    /**
     * One list serves the grid adapter, the swipe adapter, click handling and the context menu, so
     * its order must match the rows both views show.
     */
    List<Zone> zones = new ArrayList<Zone>();
    ZoneDB zoneDB;
    TextView headerTitle;
    /**
     * Field initializers run during construction, so this already points at the activity; it
     * serves as the Context for intents and dialogs below.
     */
    Activity context = this;
    boolean clicked = false;
    private RecyclerView mRecyclerView;
    private ArrayList<Student> mDataSet;
    private TextView tvEmptyView;

    /**
     * The bare number is formatted into dialog text, while the tel: form is what Uri.parse needs
     * for the ACTION_DIAL and ACTION_CALL intents.
     */
    static final String phoneNumber0 = "555 010 0199";
    static final String phoneNumber = "tel:" + phoneNumber0;

    private ImageButton logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zones);


        // Ensure user accepts terms when the app is first started
        SharedPreferences preferences =  getSharedPreferences("terms", Context.MODE_PRIVATE);
        // The flag defaults to false, so the disclaimer shows on every start until the Agree
        // button stores true. showDialog(0) reaches onCreateDialog with id 0.
        if(!preferences.getBoolean("accepted", false)) showDialog(0);

        // Make sure Wi-Fi is turned on
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The WifiManager is fetched from the application context rather than from the activity.
        wifiMgr.setWifiEnabled(true);

        listZones = (GridView) findViewById(R.id.zoneLists);
        addNewZone = (ImageButton) findViewById(R.id.addNewZone);
        termsInfo = (ImageButton) findViewById(R.id.termsInfo);
        headerTitle = (TextView) findViewById(R.id.headerTitle);

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface font = Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        headerTitle.setTypeface(font);

        listZones.setOnItemClickListener(myOnItemClickListener);
        addNewZone.setOnClickListener(addNewZoneButtonClicked);
        termsInfo.setOnClickListener(termsInfoButtonClicked);

        // The database is opened only for this read and closed right after, and the returned list
        // replaces the empty ArrayList the field started with.
        zoneDB = new ZoneDB(context);
        zoneDB.open();
        zones = zoneDB.getAllZones();
        zoneDB.close();

        // With no zones the creation screen opens on top without finishing this activity, and the
        // grid gets no adapter. The rest of onCreate still runs.
        if (zones.size()==0){
            Intent addNewZoneIntent = new Intent(context, ZoneCreationActivity.class);
            context.startActivity(addNewZoneIntent);
        }else {
            displayZones();
        }

        // Long-pressing a grid cell now goes through onCreateContextMenu and then
        // onContextItemSelected.
        registerForContextMenu(listZones);

        //滑动
        tvEmptyView = (TextView) findViewById(R.id.empty_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider)));

        //prepare data set
        mDataSet = new ArrayList<Student>();

        // This empty-or-list choice is made only here, from the zones read at creation.
        if(zones.isEmpty()){
            mRecyclerView.setVisibility(View.GONE);
            tvEmptyView.setVisibility(View.VISIBLE);
        }
        else{
            mRecyclerView.setVisibility(View.VISIBLE);
            tvEmptyView.setVisibility(View.GONE);
        }

        // The swipe adapter gets the same zones reference as the grid, not a copy made here.
        SwipeRecyclerViewAdapter RA = new SwipeRecyclerViewAdapter(this,zones);

        // Single mode lets only one row be swiped open at a time.
        RA.setMode(Attributes.Mode.Single);
        //set adapter
        mRecyclerView.setAdapter(RA);
        // Only scroll-state changes are logged; onScrolled just defers to the superclass.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("RecyclerView", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        //&&&&&&&&&LOGOUT
        logoutButton = findViewById(R.id.logoutButton);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("LEGAL DISCLAIMER:");

        final WebView wv = new WebView(this);
        // The settings below make the page render scaled to fit the dialog's width.
        wv.loadUrl("https://company.example/privacy-policy");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        // Returning true after loading the URL in the same WebView keeps followed links inside the
        // dialog instead of handing them to another app.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wv.loadUrl(url);
                return true;
            }
        });
        // Because the dialog cannot be cancelled, Back and outside taps do nothing; only Agree or
        // Disagree closes it.
        builder.setView(wv)
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Write to the shared preferences that the user has agreed to the terms
                        SharedPreferences preferences = getSharedPreferences("terms", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("accepted", true);
                        // commit writes synchronously, so the flag is on disk before this click
                        // handler returns.
                        editor.commit();
                    }
                }).setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
            // Nothing is stored on Disagree, so the dialog appears again on the next start.
            public void onClick(DialogInterface dialog, int id) {
                // Close the app
                System.exit(0);
            }
        });

        // Create the dialog
        AlertDialog alert = builder.create();

        // Size the dialog and set its layout
        alert.getWindow().setLayout(600, 400);
        alert.setContentView(R.layout.web_dialog);
        return alert;

    }

    /**
     * Registering as a field initializer happens during construction, before the activity starts,
     * as registerForActivityResult requires. The result picks the next dialog: granted leads to
     * the Call dialog, denied to the explanation dialog, whose OK asks again.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    showCallPhoneDialog();
                } else {
                    showCallPhoneExplainationDialog();
                }
            });

    /**
     * The info button opens the dial dialog; ACTION_DIAL only prefills the dialer and needs no
     * permission.
     */
    private View.OnClickListener termsInfoButtonClicked = this::showDialPhoneDialog;

    /**
     * The grid reflects the zones list as it was when this ran.
     */
    private void displayZones() {
        zoneAdapter = new ZoneAdapter(this, zones);
        listZones.setAdapter(zoneAdapter);
    }

    AdapterView.OnItemClickListener myOnItemClickListener = new AdapterView.OnItemClickListener() {
        // The tapped position indexes straight into zones, and passing a Zone to putExtra compiles
        // only because Zone is Serializable or Parcelable.
        public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
            Intent i = new Intent(context, ZoneContentsActivity.class);
            i.putExtra("Zone", zones.get(position));
            context.startActivity(i);
        }
    };

    View.OnClickListener addNewZoneButtonClicked = new View.OnClickListener(){
        public void onClick(View v){
            clicked = true;
            Intent addNewZoneIntent = new Intent(context, ZoneCreationActivity.class);
            // A null held in a Zone-typed variable selects the same putExtra overload as for a
            // real zone, so the "Zone" extra is present but null.
            Zone zone = null;
            addNewZoneIntent.putExtra("Zone", zone);
            context.startActivity(addNewZoneIntent);
        }

    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Every registered view gets the same menu; onContextItemSelected tells the items apart.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_zone_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.id is the row id the grid's adapter reports, used as an index into zones, so each
        // branch relies on that id equalling the list position.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Intent intent;
        switch (item.getItemId()) {
            // Same as the add button: the creation screen receives a null "Zone" extra.
            case R.id.new_zone:
                Intent addNewZoneIntent = new Intent(context, ZoneCreationActivity.class);
                Zone zone = null;
                addNewZoneIntent.putExtra("Zone", zone);
                context.startActivity(addNewZoneIntent);
                return true;
            case R.id.edit_zone:
                // Editing sends the selected zone itself, so the creation screen receives a
                // non-null "Zone" extra.
                intent = new Intent(context, ZoneCreationActivity.class);
                intent.putExtra("Zone", zones.get((int) info.id));
                context.startActivity(intent);
                return true;
            case R.id.delete_zone:
                Log.v("VVV", "in remove_ZONES ");
                // The order is: delete from the database, drop the zone from memory, then start a
                // fresh ZonesActivity that rereads the database. This instance is finished, so
                // only the new one remains.
                final Zone editedZone = zones.get((int) info.id);
                zoneDB.open();
                zoneDB.deleteZone(editedZone);
                zoneDB.close();
                // The int cast picks List.remove(int), which removes by index; a boxed long would
                // go to remove(Object) and match nothing.
                zones.remove((int) info.id);
                Intent refresh = new Intent(context, ZonesActivity.class);
                context.startActivity(refresh);
                finish();
                return true;
            default:
                // Other items go to the superclass, which returns false.
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and moveTaskToBack(true) then sends the
        // whole task to the background.
        super.onBackPressed();
        moveTaskToBack(true);
    }

    /**
     * A nonzero posBtnID gives a Call button that places the call with ACTION_CALL, which needs
     * CALL_PHONE. Zero gives an OK button that launches the permission request. For example,
     * showCallPhoneDialog() passes R.string.call and gets the Call button, while the explanation
     * variant passes 0 and gets OK.
     */
    void showCallPhoneDialog(int titleID, int msgID, int posBtnID) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(context)
                    .setTitle(titleID)
                    .setMessage(msgID);
        if (posBtnID != 0) {
            builder.setPositiveButton(R.string.call, (di, i) -> {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber)));
            }).setNegativeButton(android.R.string.cancel, null);
        } else {
            builder.setPositiveButton(android.R.string.ok, (di, i) -> {
                requestPermissionLauncher.launch(Manifest.permission.CALL_PHONE);
            });
        }
        AlertDialog dialog = builder.create();
        // Both support dialogs are anchored to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * This variant is used once permission is granted, since its button places the call directly.
     */
    void showCallPhoneDialog() {
        showCallPhoneDialog(R.string.customer_support, R.string.if_you_would_like_support,
                R.string.call);
    }

    /**
     * This variant is shown when permission is denied or a rationale is due; its OK leads back
     * into the request.
     */
    void showCallPhoneExplainationDialog() {
        showCallPhoneDialog(R.string.customer_support,
                R.string.please_accept_the_call_phone_permission,0);
    }

    /**
     * The message string takes the bare number as a format argument, so the user sees the number
     * before choosing Call.
     */
    void showDialPhoneDialog(View v) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.customer_support)
                .setMessage(getString(R.string.if_you_would_like_support, phoneNumber0))
                .setPositiveButton(R.string.call, (_d, _w) -> {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber)));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Three cases: permission held shows the Call dialog; a rationale due shows the explanation
     * first; otherwise the request is launched, and its answer goes to the launcher callback.
     */
    private View.OnClickListener reqCallPhonePermission = view -> {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_GRANTED) {
            showCallPhoneDialog();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CALL_PHONE)) {
            showCallPhoneExplainationDialog();
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CALL_PHONE);
        }
    };

    /**
     * The identity provider picks one of two sign-out paths, and both end by opening LoginActivity
     * and finishing this activity.
     */
    public void logoutButtonOnClick(View view) {
        Log.d("SSSS", "logoutButtonOnClick: identiyt provider="+AppHelper.getIdentityProvider());
        // first figure out what kind of user is logged in, then log out appropriately
        if (AppHelper.getIdentityProvider() == AppHelper.SignInIdentityProvider.COGNITO_USER_POOL) {         // email and password user
            // The pool user is signed out on the device only, and the switch to the login screen
            // happens at once.
            AppHelper.getPool().getCurrentUser().signOut(); //sign out the user locally
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else { // Facebook or Google
            // The Google client is built with options that request an ID token and email. Adding
            // the listener with this activity removes it when the activity stops, and the login
            // screen opens whether or not the sign-out task succeeded.
            LoginManager.getInstance().logOut();
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.server_client_id))
                    .requestEmail()
                    .build();

            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            Log.d("SSSS ", "Preparing sign out");
            mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.d("SSSS ", " SIGN OUT onComplete: ");
                    Intent intent = new Intent(ZonesActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
