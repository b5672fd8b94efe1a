/*
 * Splash screen that starts Fresco before inflating its layout and shows the logo as an
 * auto-playing animation. It also creates the shared Volley instance and stores the Android ID and
 * SDK level in CONFIG.MOBILE_INFO. One second after onCreate, a handler opens LoginActivity, and
 * onDestroy cancels that pending move. Tapping the logo swaps between two fixed drawables.
 */
package com.NorneRel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.CONFIG;
import com.Login.LoginActivity;
import com.Network.MyVolley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class SplashScreenActivity extends Activity {
    SimpleDraweeView logoView;
    int logoFlag = 0;
    private Context mContext = this;
    private final Handler mHandler = new Handler();
    /**
     * Kept in a field so onDestroy can remove exactly this callback from mHandler.
     */
    private Runnable mMoveRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because the layout inflates a SimpleDraweeView, which
        // needs Fresco to be initialised.
        Fresco.initialize(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        mMoveRunnable = new Runnable() {
            public void run() {
                moveScreen();
            }
        };
        // Runs moveScreen on the main thread 1000 ms from now, while the rest of onCreate goes on
        // without waiting.
        mHandler.postDelayed(mMoveRunnable, 1000);

        logoView = (SimpleDraweeView)findViewById(R.id.splashScreenLogo);
        // The same resource URI goes to setImageURI and to the controller; the controller set
        // last, with auto-play enabled, decides what is shown.
        logoView.setImageURI(Uri.parse("res:/2131231175"));
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:/2131231175"))
                .setAutoPlayAnimations(true)
                .build();
        logoView.setController(controller);

        // Called only to create the singleton early with the application context; the return value
        // is not needed here.
        MyVolley.getInstance(getApplicationContext());

        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        int version = Build.VERSION.SDK_INT;


        Log.e("Initial ", "onCreate: uuid: " + android_id);
        // Passes the secure Android ID and the numeric SDK level, such as 30 on a device running
        // API 30.
        CONFIG.MOBILE_INFO.init(android_id,version);
    }

    public void moveScreen(){
        // The splash activity is not finished here, so it stays below LoginActivity on the back
        // stack.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes the delayed move if the activity is destroyed before the second has passed, so a
        // closed splash does not open the login screen.
        mHandler.removeCallbacks(mMoveRunnable);
        super.onDestroy();
    }

    public void onClickSplashSwitch(View view) {
        // logoFlag is a two-state toggle: from 0 it shows the small logo and becomes 1, and from 1
        // it shows the large logo and goes back to 0.
        if (logoFlag == 0){
            logoFlag = 1;
            int m = R.drawable.igloo_logo_72_100;
            logoView.setImageDrawable(getResources().getDrawable(m));
        }else{
            logoFlag = 0;
            logoView.setImageDrawable(getResources().getDrawable(R.drawable.igloo_logo_144_200));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);

    }
}
