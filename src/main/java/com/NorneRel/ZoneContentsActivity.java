/*
 * Shows the devices of one zone, passed in as the serialized "Zone" extra, as a grid built from
 * DeviceDB, and keeps each device's BLE or cloud reachability up to date. When the base class
 * reports its Bluetooth service ready and permissions are granted, a background task scans only
 * for the stored device addresses, marks each device it sees as connected with its RSSI and marks
 * the rest as cloud devices, then redraws the grid. A tap picks a path by device type: "Toggle"
 * and "Log Fire" open a BLE link that continues in onBleGattServiceDiscovered and ends in
 * onActionCommandsTaskComplete, while other types open their own screen after a 500 ms fade. The
 * mIsProcessing flag is shared by all these steps and keeps BLE-connected devices from taking a
 * second tap while one is being handled.
 */
package com.NorneRel;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.CONFIG;
import com.NorneRel.Device.Device;
import com.NorneRel.Device.WeatherHideTests.Weather;
import com.NorneRel.Device.WifiConnectionActivity;
import com.NorneRel.Kotlin.TapNGoActivity;
import com.torvoto.adapters.DeviceListAdapter;
import com.torvoto.asynctask.CloudChecking;
import com.torvoto.db.DeviceDB;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Besides its own screen, it serves the scan listener interface by exposing the live scan and
 * database lists and the selected device to BLE code.
 */
public class ZoneContentsActivity extends BaseBleServiceActivity implements
    com.NorneRel.BTtask.OnBTScanCompleteListener {
  private final String TAG = "ZoneContentsActivity";
  private Zone zone;
  private GridView list;
  private DeviceDB deviceDB;
  /**
   * The adapter is built on this same list instance, so flags changed here or in the scan task
   * show after notifyDataSetChanged.
   */
  private List<Device> devices = new ArrayList<>();
  private DeviceListAdapter deviceAdapter;
  private ZoneContentsActivity thisZone = this;
  Animation fadingEffects;
  private boolean mScanning;
  private Device selected_dev;
  private Context context = this;
  /**
   * Set during the first second after creation and while a tap is handled; cleared by
   * endScreenProtection, onActionCommandsTaskComplete, some tap branches and setProcesing.
   */
  private boolean mIsProcessing = false;
  private ProgressBar pbProtection;
  boolean clicked = false;
  public static boolean cloud_Connectivity = false;
  /**
   * Kept in step with ble_devices_rssi: entry i of the RSSI list belongs to entry i here, since
   * both are only appended together.
   */
  private ArrayList<BluetoothDevice> ble_devices = new ArrayList<>();
  private ArrayList<Integer> ble_devices_rssi = new ArrayList<>();
  private scanLeDeviceTask scanLeTask;
  private CloudChecking cloudCheck;
  private Handler scanHandler = new Handler();
  Handler updateDevHandler = new Handler();
  Handler runUpdate = new Handler();
  private Runnable updateData = () -> {
    if (!mIsProcessing) {
    }
  };
  ImageButton refreshButton;
  View.OnClickListener onRefreshClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Log.d(TAG, "onRefreshClicked");
      // Calls onRestart directly, which relaunches this activity's intent and finishes, so the
      // grid and the BLE scan start over in a fresh instance.
      onRestart();
    }
  };

  /**
   * Redraws the grid from the shared devices list after a device's state has changed.
   */
  public void notifyDeviceChanges() {
    deviceAdapter.notifyDataSetChanged();
  }

  AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
      // The grid position indexes devices directly because the adapter wraps that same list.
      selected_dev = devices.get(i);
      // Because && binds tighter than ||, mIsProcessing only gates BLE-connected devices: a device
      // seen by the scan is ignored while busy, but one with cloud flag 1 passes at any time, as
      // does a "Weather" device when checkIfWeatherTestDevice is true.
      if (selected_dev.isConnected() && !mIsProcessing
          || selected_dev.isCloudInternetConnected() == 1 || (
          selected_dev.getType().equals("Weather") && checkIfWeatherTestDevice())) {
        // Drops anything queued on the update handlers so it cannot run while this device is being
        // handled.
        runUpdate.removeCallbacksAndMessages(null);
        updateDevHandler.removeCallbacksAndMessages(null);
        mIsProcessing = true;
        switch (selected_dev.getType()) {
          case "Toggle":
            // "Unknown" means no BLE address is stored, so no link can be made and the flag is
            // released at once.
            if (!selected_dev.getDeviceAddress().equals("Unknown")) {
              selected_dev.showPBConnecting();
              // The work continues in onBleGattServiceDiscovered once the link is up;
              // mIsProcessing stays true until onActionCommandsTaskComplete.
              bleServiceConnectDevice(selected_dev);
            } else {
              mIsProcessing = false;
            }
            break;
          case "Switch":
            fadingEffects = AnimationUtils.loadAnimation(context, R.anim.fade);
            selected_dev.animationEffects(fadingEffects, 500);
            // Releases the base class's BLE service before handing over to the device's own
            // screen.
            unRegisterService();
            selected_dev.toDeviceActivity(context, thisZone, zone);

            break;
          case "Weather":
            unRegisterService();
            selected_dev.toDeviceActivity(context, thisZone, zone);
            break;
          case "Log Fire":
            if (!selected_dev.getDeviceAddress().equals("Unknown")) {
              selected_dev.showPBConnecting();
              bleServiceConnectDevice(selected_dev);
            } else {
              Log.e(TAG, "onItemClick :" + selected_dev.getName()
                  + " that device has an address issue.");
              mIsProcessing = false;
            }
            break;
          case "Demo":
            selected_dev.getName().contains("Blind multi-channel");
            // Demo devices take no action, so the busy flag is released straight away.
            mIsProcessing = false;
            break;
          default:
            Log.d(TAG, "onItemClick: SSS IN Default case " + selected_dev.getType());

            // Both branches below fade the tile and open the device screen; the first handles
            // devices found over BLE, the second those marked as cloud devices.
            if (selected_dev.isCloudInternetConnected() != 1) {
              unRegisterService();

              WifiManager wifiManager = (WifiManager) mContext.getSystemService(
                  Context.WIFI_SERVICE);
              mIsProcessing = true;
              fadingEffects = AnimationUtils.loadAnimation(context, R.anim.fade);
              // Fill-after keeps the tile faded until the next screen shows, rather than snapping
              // back.
              fadingEffects.setFillAfter(true);

              fadingEffects.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                  Log.e(TAG, "onAnimationStart: ");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                  Log.e(TAG, "onAnimationEnd: ");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
              });

              // The 500 ms delay matches the fade length, so the screen switches as the animation
              // ends. mIsProcessing stays true, but coming back triggers onRestart, which replaces
              // this instance and so starts with the flag false.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  Log.d(TAG, "run: SSS if section device = " + selected_dev.toString());
                  selected_dev.toDeviceActivity(context, thisZone, zone);
                }
              }, 500);

              selected_dev.animationEffects(fadingEffects, 500);

            } else { //Connected to CLOUD
              unRegisterService();
              mIsProcessing = true;
              fadingEffects = AnimationUtils.loadAnimation(context, R.anim.fade);
              fadingEffects.setFillAfter(true);

              fadingEffects.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                  Log.e(TAG, "onAnimationStart: ");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                  Log.e(TAG, "onAnimationEnd: ");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
              });

              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  Log.d(TAG, "run: SSS else section device = " + selected_dev.toString());
                  selected_dev.toDeviceActivity(context, thisZone, zone);
                }
              }, 500);

              selected_dev.animationEffects(fadingEffects, 500);

            }
            break;
        }
      }
    }
  };
  /**
   * A new task is made each time because an AsyncTask instance can execute only once; passing true
   * selects its scanning branch.
   */
  private Runnable scanLeBackground = new Runnable() {
    @Override
    public void run() {
      scanLeTask = new scanLeDeviceTask();
      scanLeTask.execute(true);
    }
  };

  private ScanCallback mLeScanCallback = new ScanCallback() {
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
      super.onScanResult(callbackType, result);
      BluetoothDevice device = result.getDevice();
      int rssi = result.getRssi();
      // Appending is posted to the UI thread, so both lists are only changed there. indexOf
      // matches BluetoothDevice by address, so each device keeps only the RSSI of its first
      // report.
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (ble_devices.indexOf(device) < 0) {
            ble_devices.add(device);
            ble_devices_rssi.add(rssi);
          }
        }
      });
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_zone_contents);
    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    // Every zone lookup below (database queries, extras for the next screens) depends on this
    // extra.
    zone = (Zone) getIntent().getSerializableExtra("Zone");
    Typeface tf = Typeface.createFromAsset(context.getAssets(),
        "fonts/Roboto-Regular.ttf");
    TextView txtHeader = findViewById(R.id.headerTitle);
    final Button addNewDev = findViewById(R.id.addNewDevice);
    txtHeader.setTypeface(tf);
    deviceDB = new DeviceDB(context);
    list = findViewById(R.id.lists);
    pbProtection = findViewById(R.id.pbProtection);
    // Loads the grid first; for an empty zone this already starts the add-device screen and
    // finishes.
    putDevice();
    list.setOnItemClickListener(item_listener);
    registerForContextMenu(list);
    cloudCheck = new CloudChecking(ZoneContentsActivity.this);

    final Handler handler = new Handler();

    // For the first 1000 ms the spinner shows and mIsProcessing is true, so taps on BLE-connected
    // devices are ignored while the screen settles.
    onScreenProtection();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        endScreenProtection();
      }
    }, 1000);

    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
        .permitAll().build();
    StrictMode.setThreadPolicy(policy);

    initBle();

    refreshButton = (ImageButton) findViewById(R.id.refresh);
    refreshButton.setOnClickListener(onRefreshClicked);
  }

  private void initBle() {
    deviceDB.open();
    List<Device> all_devices = deviceDB.getAllDevices();
    deviceDB.close();
  }

  private boolean checkIfWeatherTestDevice() {
    // Returns true only when the phone's identifier in CONFIG.MOBILE_INFO.UUID is one of three
    // fixed values; for those phones a "Weather" tile is always tappable.
    return CONFIG.MOBILE_INFO.UUID.equals("c90095d6db8a776c")
        || CONFIG.MOBILE_INFO.UUID.equals("fb1beebf615e368e")
        || CONFIG.MOBILE_INFO.UUID.equals("4b114e3413c29f27");
  }

  @Override
  public void onResume() {
    super.onResume();
    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Only asks for permissions here; the scan itself starts from bluetoothServiceReady, and only
    // when permissions are already granted at that point.
    if (!isPermissionGranted()) {
      launchPermissionReq();
    }
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // Also runs on every return to this activity after it was stopped, so the list is rebuilt each
    // time, in a new instance that takes this one's place.
    startActivity(getIntent());
    finish();
  }

  public void mobiledataenable(boolean enable) {
    // Reaches the hidden service inside ConnectivityManager by reflection; any failure on the way
    // is printed and otherwise ignored.
    try {

      ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      Class conmanClass = Class.forName(conman.getClass().getName());

      Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
      iConnectivityManagerField.setAccessible(true);

      Object iConnectivityManager = iConnectivityManagerField.get(conman);

      Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
      Method setMobileDataEnabledMethod = iConnectivityManagerClass
          .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
      setMobileDataEnabledMethod.setAccessible(true);

      setMobileDataEnabledMethod.invoke(iConnectivityManager, enable);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void putDevice() {
    deviceDB.open();
    // Replaces the devices list; any earlier adapter keeps the old instance, so this is only run
    // once per activity instance.
    devices = deviceDB.getAllDevicesWithoutWeatherByZone(zone.getZoneID());
    deviceDB.close();

    // An empty zone opens the add-device screen in place of this one, so backing out of it leaves
    // the zone. This activity still goes on to set up an empty adapter before it closes.
    if (devices.size() == 0) {
      Intent intent = new Intent(this, TapNGoActivity.class);
      intent.putExtra("Zone", zone);
      startActivity(intent);
      finish();
    }

    // The cast hands the adapter the very list that the scan task and the tap handler later change
    // in place.
    deviceAdapter = new DeviceListAdapter(this, getApplicationContext(),
        (ArrayList<Device>) devices, zone);
    for (int idx = 0; idx < devices.size(); idx++) {
      // Devices with no stored address can never be reached over BLE, so they always start as not
      // connected.
      if (devices.get(idx).getDeviceAddress().equals("Unknown")) {
        devices.get(idx).setIsConnected(false);
      }
      Log.e(TAG, "putDevice :  " + devices.get(idx).toString());
    }
    list.setAdapter(deviceAdapter);
    deviceAdapter.notifyDataSetChanged();
  }

  @Override
  public void onBleGattConnect() {
    super.onBleGattConnect();
  }

  @Override
  public void onBleGattDisconnect() {
    super.onBleGattDisconnect();
  }

  @Override
  public void onBleGattDataReceived(String data) {
    super.onBleGattDataReceived(data);
  }

  @Override
  public void onBleGattServiceDiscovered() {
    super.onBleGattServiceDiscovered();
    Log.d(TAG, "onReceive: selected_dev" + selected_dev.getName());
    // Hands the selected device the base class's instruction runner and listener; its result comes
    // back through onActionCommandsTaskComplete.
    selected_dev.onGridClickAsynctask(context, bleInstrDoer, bleAsyncTaskCompleteListener);
  }

  @Override
  public void onActionCommandsTaskComplete(boolean success,
      String detail) {
    // On success the new device state is saved to the database before the link is closed. On
    // failure nothing is saved and cleanSelectedDev is not called, so selected_dev stays set.
    if (success) {
      deviceDB.open();
      deviceDB.updateDevice(selected_dev);
      deviceDB.close();
      selected_dev.closePBConnecting();
      deviceAdapter.notifyDataSetChanged();
      mIsProcessing = false;
      bleServiceClose();
      cleanSelectedDev();
    } else {
      Toast.makeText(context, "Action Task failed, selected_dev:" + selected_dev.getName(),
          Toast.LENGTH_SHORT).show();
      selected_dev.closePBConnecting();
      mIsProcessing = false;
      bleServiceClose();
    }
  }

  @Override
  public void onBTScanComplete() {
    deviceAdapter.notifyDataSetChanged();
  }

  @Override
  public ArrayList<BluetoothDevice> getBleDevices() {
    // Returns the live list itself, which the scan callback keeps appending to.
    return ble_devices;
  }

  @Override
  public List<Device> getDBDevices() {
    return devices;
  }

  @Override
  public Device getDevice() {
    return selected_dev;
  }

  @Override
  public void setProcesing(boolean state) {
    // Lets BLE code outside this class release or set the busy flag that gates taps.
    mIsProcessing = state;
  }

  @Override
  public void bluetoothServiceReady(boolean bled) {
    // With no permission at this moment no scan runs; the grid then keeps the flags from putDevice
    // until the next restart.
    if (bled) {//Bluetooth service is available
      if (isPermissionGranted()) {
        bleScanStart();
      }
    } else {
      Toast.makeText(context,
          "Bluetooth service not available. "
              + "\nPlease check if you allowed this app access the bluetooth service.",
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Only ever sets connected to true, for any device whose address equals one seen in the scan;
   * devices not seen keep their current flag. Runs on the UI thread from onPostExecute.
   */
  private void connecting_devices() {
    for (int idx = 0; idx < devices.size(); ++idx) {
      for (int idx1 = 0; idx1 < ble_devices.size(); ++idx1) {
        if (devices.get(idx).getDeviceAddress()
            .equals(ble_devices.get(idx1).getAddress())) {
          devices.get(idx).setIsConnected(true);
        }
      }
    }
    deviceAdapter.notifyDataSetChanged();
  }

  //open wifi connection screen
  public void addWifiOnClick(View v) {
    Intent intent = new Intent(mContext,
        WifiConnectionActivity.class);
    intent.putExtra("Zone", zone);
    startActivity(intent);
  }

  /**
   * Returns the first device of type "Weather" in the zone, or null if there is none.
   */
  public Weather getZoneWeather() {
    // Unlike putDevice, this reads all devices of the zone. The cast relies on every device typed
    // "Weather" being a Weather instance.
    deviceDB.open();
    List<Device> zoneDevices = deviceDB.getAllDevicesByZone(zone.getZoneID());
    deviceDB.close();
    for (Device dev : zoneDevices) {
      if (dev.getType().equals("Weather")) {
        return (Weather) dev;
      }
    }
    return null;
  }

  private void onScreenProtection() {
    mIsProcessing = true;
    pbProtection.setVisibility(View.VISIBLE);
  }

  private void endScreenProtection() {
    mIsProcessing = false;
    pbProtection.setVisibility(View.GONE);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // When another app's activity is on top, Wi-Fi is switched on; the handler queues are cleared
    // whether or not that happens.
    if (isApplicationSentToBackground(this)) {
      WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
      wifiManager.setWifiEnabled(true);
    }
    updateDevHandler.removeCallbacksAndMessages(null);
    runUpdate.removeCallbacksAndMessages(null);
    scanHandler.removeCallbacksAndMessages(null);
  }

  public boolean isApplicationSentToBackground(final Context context) {
    ActivityManager activityManager = (ActivityManager) context.getSystemService(
        Context.ACTIVITY_SERVICE);
    // Only the single top task is asked for. An empty result counts as not in the background;
    // otherwise it is background only if that task's top activity belongs to another package.
    List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
    if (!tasks.isEmpty()) {
      ComponentName topActivity = tasks.get(0).topActivity;
      if (!topActivity.getPackageName().equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    // The base call finishes this activity; ZonesActivity is then started explicitly.
    // cancel(false) does not interrupt the scan loop, which runs to its own end, but onPostExecute
    // is then skipped and the empty onCancelled runs in its place.
    super.onBackPressed();
    Intent i = new Intent(this, ZonesActivity.class);
    updateDevHandler.removeCallbacksAndMessages(null);
    runUpdate.removeCallbacksAndMessages(null);
    scanHandler.removeCallbacksAndMessages(null);
    if (scanLeTask != null) {
      if (scanLeTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
        scanLeTask.cancel(false);
      }
    }
    startActivity(i);

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public List<Device> getDevices() {
    return devices;
  }

  public void addDevice(View v) { //Go to tap and go screen.
    Intent i = new Intent(context, TapNGoActivity.class);
    i.putExtra("Zone", zone);
    context.startActivity(i);
  }

  /**
   * Runs one timed BLE scan off the UI thread and writes connected, cloud flag and RSSI straight
   * into the shared Device objects.
   */
  private class scanLeDeviceTask extends AsyncTask<Boolean, Void, Void> {

    BluetoothLeScanner leScanner;

    @Override
    protected Void doInBackground(Boolean... booleans) {
      if (booleans[0]) {
        mScanning = true;
        ble_devices.clear();
        ble_devices_rssi.clear();
        // Counts devices that support Bluetooth and have a known address; the loop can stop early
        // once this reaches zero. Every device, counted or not, is reset to not connected first.
        int num_dev_to_connected = 0;
        for (Device dev : devices) {
          if (!Device.NoBluetoohSupDev.contains(dev.getType())
              && !dev.getDeviceAddress().equals("Unknown")) {
            dev.setIsConnected(false);
            num_dev_to_connected++;
          } else {
            dev.setIsConnected(false);
          }
        }

        // Builds one scanner filter per device with a non-null address other than "Unknown", so
        // only advertisements from known devices reach mLeScanCallback.
        List<ScanFilter> filters = devices.stream()
            .filter(d -> d.getDeviceAddress() != null && !d.getDeviceAddress().equals("Unknown"))
            .map(d ->
                new ScanFilter.Builder()
                    .setDeviceAddress(d.getDeviceAddress())
                    .build())
            .collect(Collectors.toList());
        // Low-latency, aggressive matching with zero report delay makes each matching
        // advertisement reach mLeScanCallback as soon as it is seen.
        ScanSettings settings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
            .setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT)
            .setReportDelay(0)
            .build();
        mBluetoothAdapter.getBluetoothLeScanner()
            .startScan(filters, settings, mLeScanCallback);
        Log.d(TAG, "doInBackground : scanLeDevice start scan");
        // Polls for up to 10 seconds, stopping early once all expected devices are found.
        for (int index = 0; index < 10; index++) {
          try {
            Thread.sleep(1000);
            for (Device dev : devices) {
              // Example: three expected devices, two seen by the 2 s check leave the count at 1;
              // the third seen by the 4 s check brings it to 0, so the scan stops after about 4 s
              // instead of 10.
              if (!dev.isConnected() && ble_devices.size() != 0) {
                for (int idx1 = 0; idx1 < ble_devices.size(); ++idx1) {
                  if (dev.getDeviceAddress()
                      .equals(ble_devices.get(idx1).getAddress())) {
                    Log.e(TAG, "SSSdoInBackground: BLE:" + dev.getName());
                    Log.e(TAG, "SSSdoInBackground: BLE:" + dev.getDeviceAddress());
                    dev.setIsConnected(true);
                    dev.setIsCloudInternetConnected(0);
                    // Uses the same index in the RSSI list, which holds because the two lists are
                    // always appended together.
                    dev.setRssi(ble_devices_rssi.get(idx1));
                    num_dev_to_connected--;
                    break;
                  }
                }
              }
            }
            if (num_dev_to_connected == 0) {
              System.out.println("SSS FOUND ALL device EXIT LOOP");
              break;
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
            break;
          }
        }
        // Any device still not seen, including those with "Unknown" addresses, gets cloud flag 1,
        // which lets its tile through the tap check in item_listener.
        mScanning = false;
        if (mBluetoothAdapter != null) {
          mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
          for (Device dev : devices) {
            if (!dev.isConnected()) {
              dev.setIsCloudInternetConnected(1);
            }
          }
        }
        return null;
      } else {
        mScanning = false;
        if (CONFIG.MOBILE_INFO.API_VERSION <= 22) {
          mBluetoothAdapter.getBluetoothLeScanner().stopScan(mLeScanCallback);
        }
        return null;
      }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      // Back on the UI thread, reapplies the address matches and redraws the grid with the flags
      // the scan set.
      connecting_devices();
    }

    @Override
    protected void onCancelled() {
    }
  }

  private void bleScanStart() {
    scanHandler.post(scanLeBackground);
  }

  private Boolean isPermissionGranted() {
    boolean granted_permission = false;
    // Android 12 and later need both BLUETOOTH_CONNECT and BLUETOOTH_SCAN; earlier versions need
    // fine location to scan.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)
          != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
      granted_permission = true;
    } else {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
          PackageManager.PERMISSION_GRANTED) {
        granted_permission = true;
      } else {
        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
        granted_permission = false;
      }
    }
    return granted_permission;
  }

  private void launchPermissionReq() {
    // Asks for the same permissions that isPermissionGranted checks for this Android version.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      requestBLEPermissionLauncher.launch(new String[]{
          Manifest.permission.BLUETOOTH_SCAN,
          Manifest.permission.BLUETOOTH_CONNECT
      });
    } else {
      requestLocationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
    }
  }

  final private ActivityResultLauncher<String> requestLocationPermissionLauncher =
      registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        // On denial, a dialog offers to open this app's system details page so the permission can
        // be granted there.
        if (isGranted) {
        } else {
          // Offer to open the app settings so the user can grant the permission.
          new AlertDialog.Builder(this)
              .setMessage(R.string.please_enable_location_devices_permission)
              .setPositiveButton(android.R.string.ok, (di, i) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
              }).show();
        }
      });
  final private ActivityResultLauncher<String[]> requestBLEPermissionLauncher =
      registerForActivityResult(
          new ActivityResultContracts.RequestMultiplePermissions(), isGrantedMap -> {
            // allMatch is true on an empty map, so an empty result counts as granted; any denied
            // entry brings up the settings dialog.
            if (isGrantedMap.values().stream().allMatch(isGranted -> isGranted)) {
            } else {
              // Offer to open the app settings so the user can grant the permissions.
              new AlertDialog.Builder(this)
                  .setMessage(R.string.please_enable_nearby_devices_permission)
                  .setPositiveButton(android.R.string.ok, (di, i) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                  }).show();
            }
          });

}
