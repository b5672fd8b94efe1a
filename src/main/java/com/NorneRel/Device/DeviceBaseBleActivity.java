/*
 * Base activity for a device screen. It reads the Device and Zone from the launching intent, picks
 * a connection mode from the device's connected flag and name, and then runs the setup for that
 * mode. In Bluetooth mode it binds BluetoothLeService and connects to selected_dev once the
 * service is up. In NSD mode a subclass calls NsdInit; after that the lifecycle callbacks pause,
 * resume and tear down discovery, and the resolve callback records the host address. The NSD task
 * callbacks and cloudUIModeInit are empty or only log, so subclasses can override them.
 */
package com.NorneRel.Device;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.Network.BluetoothLeService;
import com.Network.NsdHelper;
import com.NorneRel.BaseBleServiceActivity;
import com.NorneRel.Device.NsdAsyncInterface.NsdAsyncInterface;
import com.NorneRel.Zone;
import com.NorneRel.ZoneContentsActivity;

public class DeviceBaseBleActivity extends BaseBleServiceActivity implements NsdAsyncInterface{

    private final String TAG = this.getClass().getSimpleName();
    public Device selected_dev;
    public Zone zone;
    /*************************************For device connect mode switch***********************************/
    public int TELE_MOD_CURNT;
    public final static int TELE_MOD_BLUETOOTH = 1;
    public final static int TELE_MOD_WIFI = 2;
    public final static int TELE_MOD_DEMO = 3;
    public final static int TELE_MOD_NSD = 4;
    /*****************************  For device control part Nsd service setup *****************************/
    public NsdHelper      mNsdHelper;
    public String nsdServiceHostAddress;


    @Override
    protected void onCreate(Bundle savedState)
    {
        /***************************************************************************************************
         *                               common operation
         **************************************************************************************************/
        super.onCreate(savedState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        /***************************************************************************************************
         *                               Load selected_dev's info
         ***************************************************************************************************/
        selected_dev = (Device) getIntent().getSerializableExtra("Device");
        // Both extras must be present. selected_dev is dereferenced right away, and zone is needed
        // later by onBackPressed.
        zone = (Zone) getIntent().getSerializableExtra("Zone");
        //find which type of this
        if(selected_dev.isConnected()){
            // Only a connected device gets a mode here. matches() needs the whole name to fit the
            // pattern, so "IGTST" must be a prefix: "IGTST-02" picks NSD, while "Fire IGTST" picks
            // Bluetooth.
            if(selected_dev.getName().matches("IGTST(.*)")){
                TELE_MOD_CURNT = TELE_MOD_NSD;
            }else{
                TELE_MOD_CURNT = TELE_MOD_BLUETOOTH;
            }
        }
        // This check runs after the connected test, so any name containing "Demo" overrides the
        // mode chosen above, even for a device that is not connected.
        if(selected_dev.getName().contains("Demo")){
            TELE_MOD_CURNT = TELE_MOD_DEMO;
        }

        /*****************************************************************************************************
         *                                     TELE MODE trigger
         *****************************************************************************************************/
        switch (TELE_MOD_CURNT){
            case TELE_MOD_BLUETOOTH:
                Log.d(TAG, "onCreate : start bluetooth part");
                break;
            case TELE_MOD_WIFI:
                Log.d(TAG, "onCreate : start wifi part");
                // With no network, the warning toast is shown and onBackPressed moves straight on
                // to the zone screen.
                if(!isNetworkAvailable()) {
                 noInternetWarning();
                 onBackPressed();
                 }
                break;
            case TELE_MOD_DEMO:
                Log.e(TAG, "onCreate: TELE_MOD_DEMO does nothing.");
                break;
            case TELE_MOD_NSD:
                Log.e(TAG, "onCreate: TELE_MOD_NSD try search the nearby services, But the activity will do the init part.");
                break;
            default:
                Log.e(TAG, "onCreate : illegal TELE_MOD: " + Integer.toString(TELE_MOD_CURNT));
        }
    }

    @Override
    public void init_setup_bluetooth()
    {
        // The old connection is kept only when a bind is active, so it can be released after the
        // new one has been bound.
        final ServiceConnection previousConnection = bolServiceBind ? mServiceConnection : null;
        // initialize service and register receiver
        //Code to manage Service lifecycle.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service)
            {
                System.out.println("Service Connected");
                mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
                // If initialize fails, the activity finishes and no connect is attempted.
                if (!mBluetoothLeService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                    finish();
                    return;
                }

                bleServiceConnectDevice(selected_dev);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName)
            {
                // Only the current connection clears the service reference. A late disconnect on a
                // connection that was replaced cannot null the service obtained through the newer
                // one.
                if (mServiceConnection == this) mBluetoothLeService = null;
                System.out.println("Server is disconnected!");
            }
        };

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        // The new connection is bound before the old one is unbound, so at least one binding stays
        // alive and the service created with BIND_AUTO_CREATE is not destroyed in between.
        if (previousConnection != null) {
            unbindService(previousConnection);
        }
        bolServiceBind = true;
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        bolReceiverRegistered = true;
    }

    public void init_setup_TELEMODE(int TELE_MODE){
    }
    @Override
    protected void onPause(){
        super.onPause();
        // NSD discovery runs only while the activity is in the foreground. The null check covers
        // NSD mode before NsdInit has been called.
        if (TELE_MOD_CURNT == TELE_MOD_NSD && mNsdHelper != null){
            mNsdHelper.stopDiscovery();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        if (TELE_MOD_CURNT == TELE_MOD_NSD && mNsdHelper != null){
            mNsdHelper.discoverServices();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // After teardown the helper is dropped, so onResume does nothing until NsdInit builds a
        // new one.
        if (TELE_MOD_CURNT == TELE_MOD_NSD && mNsdHelper != null){
            mNsdHelper.tearDown();
            mNsdHelper = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * In Bluetooth mode the default back handling runs first. In every mode, ZoneContentsActivity
     * is then started with the same Zone.
     */
    @Override
    public void onBackPressed(){
        /***************************************************************************************
         *                             Activity Switch method
         **************************************************************************************/
        if(TELE_MOD_CURNT == TELE_MOD_BLUETOOTH)
            super.onBackPressed();
        Intent toActivity = new Intent(this, ZoneContentsActivity.class);
        toActivity.putExtra("Zone", zone);
        System.out.println(zone.getZoneID() + " Zone ID.");
        startActivity(toActivity);
    }

    /******************************************************************************************
     *                                    Cloud operations
     *****************************************************************************************/
    public void cloudUIModeInit(){
        Log.e(TAG, "cloudUIModeInit: shall be overwritten. If you see this, check code.");
    }

    private void noInternetWarning(){
        CharSequence text = "iGloo can not detect Internet connection.\n" +
                " Please ensure the Internet network is available \n" +
                "And Internet premission is given to this app.";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    public void NsdInit(String serviceType){
        // This activity is passed as the callback target, so discovery results come back through
        // onNsdServiceResolved and the other NsdAsyncInterface methods.
        mNsdHelper = new NsdHelper(DeviceBaseBleActivity.this.mContext, serviceType, this);
        mNsdHelper.initializeNsd();
    }

    @Override
    public void onNsdServiceResolved() {
        Log.d(TAG, "onNsdServiceResolved: get the zero config service host address ");
        // Stores the chosen service's host as a textual IP address, replacing any earlier one.
        nsdServiceHostAddress = mNsdHelper.getChosenServiceInfo().getHost().getHostAddress() ;
    }

    @Override
    public void onNsdServiceTaskCompleted(String task_idx, String[] task_response, int task_status) {
        //these will be overwritten in subclass of DeviceBaseBleActivity
    }

    @Override
    public void onNsdServicesDiscoveryStopped() {

    }
}
