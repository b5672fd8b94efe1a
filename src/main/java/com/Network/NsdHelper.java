package com.Network;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.NorneRel.Device.Device;
import com.NorneRel.Device.NsdAsyncInterface.NsdAsyncInterface;

import java.util.regex.PatternSyntaxException;

/**
 * Finds one device on the local network by DNS-SD (zero config) and resolves its host.
 *
 * The helper browses SERVICE_TYPE and picks the first service whose instance name is the wanted
 * name (for example the thermostat's device name "IGTST01"). Names are compared as
 * Device.NSD_SERVICE_NAME_PATTERNS describe them: whole-name matches, ignoring case and the
 * " (2)" suffix mDNS adds when two devices clash. The wanted name may also be one of those
 * patterns itself, such as "IGTST(.*)"; with no wanted name any service fitting a pattern is taken.
 *
 * Callbacks to NsdAsyncInterface arrive on the main thread: onNsdServiceResolved once a service
 * is resolved (read it with getChosenServiceInfo), onNsdServicesDiscoveryStopped when a discovery
 * ends.
 */
public class NsdHelper {
    private static final String TAG = "NsdHelper";

    /** The devices serve plain HTTP on port 80. */
    public static final String SERVICE_TYPE = "_http._tcp.";
    /** Delay before retrying a resolve that Android refused because another one was running. */
    private static final long RESOLVE_RETRY_MS = 500;

    private final Context mContext;
    private final String mServiceName;
    private final NsdAsyncInterface mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private NsdManager mNsdManager;
    private NsdManager.DiscoveryListener mDiscoveryListener;
    private NsdManager.ResolveListener mResolveListener;
    /** True from discoverServices until Android reports the discovery stopped or failed. */
    private boolean mDiscoveryActive = false;
    private boolean mResolving = false;
    /** Set by tearDown: no callback reaches the caller after it. */
    private volatile boolean mTornDown = false;
    private volatile NsdServiceInfo mChosenServiceInfo;

    public NsdHelper(Context context, String serviceName, NsdAsyncInterface nsdAsyncInterface) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mServiceName = serviceName;
        mCallback = nsdAsyncInterface;
    }

    /**
     * Gets the NsdManager. Discovery itself starts with discoverServices (called from onResume).
     */
    public void initializeNsd() {
        mNsdManager = (NsdManager) mContext.getSystemService(Context.NSD_SERVICE);
        if (mNsdManager == null) {
            Log.e(TAG, "initializeNsd: NsdManager is not available");
            return;
        }
        Log.d(TAG, "initializeNsd: looking for " + mServiceName + " of type " + SERVICE_TYPE);
    }

    /**
     * Starts browsing for SERVICE_TYPE. A discovery already running is left as it is.
     */
    public void discoverServices() {
        if (mNsdManager == null) {
            initializeNsd();
            if (mNsdManager == null) return;
        }
        synchronized (this) {
            mTornDown = false;
            if (mDiscoveryActive) {
                Log.d(TAG, "discoverServices: discovery already running");
                return;
            }
            // A listener can be registered only once, so each discovery gets a new one.
            mDiscoveryListener = createDiscoveryListener();
            mDiscoveryActive = true;
        }
        try {
            mNsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, mDiscoveryListener);
        } catch (RuntimeException e) {
            Log.e(TAG, "discoverServices: failed to start", e);
            synchronized (this) {
                mDiscoveryActive = false;
                mDiscoveryListener = null;
            }
        }
    }

    /**
     * Stops the running discovery, if any. Safe to call more than once.
     */
    public void stopDiscovery() {
        NsdManager.DiscoveryListener listener;
        synchronized (this) {
            if (!mDiscoveryActive || mDiscoveryListener == null || mNsdManager == null) {
                Log.d(TAG, "stopDiscovery: no discovery running");
                return;
            }
            listener = mDiscoveryListener;
            mDiscoveryActive = false;
        }
        try {
            mNsdManager.stopServiceDiscovery(listener);
        } catch (IllegalArgumentException e) {
            // The listener was not registered (for example the start had failed).
            Log.w(TAG, "stopDiscovery: " + e.getMessage());
        }
    }

    /**
     * Stops discovery and forgets the callbacks. The chosen service stays readable.
     */
    public void tearDown() {
        stopDiscovery();
        mTornDown = true;
        synchronized (this) {
            mDiscoveryListener = null;
            mResolveListener = null;
            mResolving = false;
        }
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * @return the resolved service (host and port set), or null before onNsdServiceResolved.
     */
    public NsdServiceInfo getChosenServiceInfo() {
        return mChosenServiceInfo;
    }

    public String getServiceName() {
        return mServiceName;
    }

    /**
     * True when a discovered instance name is the device this helper looks for.
     */
    public boolean isWantedService(String foundName) {
        if (foundName == null) return false;
        // mDNS renames clashing instances "name (2)"; the device is still the same name.
        String name = foundName.replaceFirst("\\s\\(\\d+\\)$", "");
        if (mServiceName == null || mServiceName.isEmpty()) {
            return Device.isDeviceUsingNSD(name);
        }
        if (name.equalsIgnoreCase(mServiceName)) {
            return true;
        }
        if (Device.NSD_SERVICE_NAME_PATTERNS.contains(mServiceName)) {
            try {
                return name.matches(mServiceName);
            } catch (PatternSyntaxException e) {
                return false;
            }
        }
        return false;
    }

    private NsdManager.DiscoveryListener createDiscoveryListener() {
        return new NsdManager.DiscoveryListener() {
            @Override
            public void onDiscoveryStarted(String regType) {
                Log.d(TAG, "Service discovery started: " + regType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo service) {
                Log.d(TAG, "Service discovery success: " + service);
                if (!service.getServiceType().contains(SERVICE_TYPE.replaceAll("\\.$", ""))) {
                    Log.d(TAG, "Unknown Service Type: " + service.getServiceType());
                } else if (!isWantedService(service.getServiceName())) {
                    Log.d(TAG, "Other service: " + service.getServiceName());
                } else {
                    resolve(service);
                }
            }

            @Override
            public void onServiceLost(NsdServiceInfo service) {
                Log.e(TAG, "service lost: " + service);
                NsdServiceInfo chosen = mChosenServiceInfo;
                if (chosen != null && chosen.getServiceName() != null
                        && chosen.getServiceName().equals(service.getServiceName())) {
                    // The last address is kept, since callers read it without a null check; a
                    // later discovery replaces it.
                    Log.w(TAG, "onServiceLost: the chosen service went away");
                }
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.i(TAG, "Discovery stopped: " + serviceType);
                synchronized (NsdHelper.this) {
                    if (mDiscoveryListener == this) {
                        mDiscoveryActive = false;
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mTornDown) mCallback.onNsdServicesDiscoveryStopped();
                    }
                });
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
                synchronized (NsdHelper.this) {
                    if (mDiscoveryListener == this) {
                        mDiscoveryActive = false;
                        mDiscoveryListener = null;
                    }
                }
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Stop discovery failed: Error code:" + errorCode);
            }
        };
    }

    @SuppressWarnings("deprecation")
    private void resolve(final NsdServiceInfo service) {
        synchronized (this) {
            if (mResolving) {
                Log.d(TAG, "resolve: another resolve is running, skipping " + service.getServiceName());
                return;
            }
            mResolving = true;
            mResolveListener = createResolveListener();
        }
        try {
            mNsdManager.resolveService(service, mResolveListener);
        } catch (RuntimeException e) {
            Log.e(TAG, "resolve: failed to start", e);
            synchronized (this) {
                mResolving = false;
            }
        }
    }

    private NsdManager.ResolveListener createResolveListener() {
        return new NsdManager.ResolveListener() {
            @Override
            public void onResolveFailed(final NsdServiceInfo serviceInfo, int errorCode) {
                Log.e(TAG, "Resolve failed: " + serviceInfo.getServiceName() + " error " + errorCode);
                synchronized (NsdHelper.this) {
                    mResolving = false;
                }
                if (errorCode == NsdManager.FAILURE_ALREADY_ACTIVE) {
                    // Android resolves one service at a time before version 14; try again shortly.
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mTornDown) resolve(serviceInfo);
                        }
                    }, RESOLVE_RETRY_MS);
                }
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "Resolve Succeeded. " + serviceInfo);
                synchronized (NsdHelper.this) {
                    mResolving = false;
                }
                if (serviceInfo.getHost() == null) {
                    Log.e(TAG, "onServiceResolved: no host for " + serviceInfo.getServiceName());
                    return;
                }
                NsdServiceInfo previous = mChosenServiceInfo;
                mChosenServiceInfo = serviceInfo;
                if (previous != null && previous.getHost() != null
                        && previous.getHost().equals(serviceInfo.getHost())
                        && previous.getPort() == serviceInfo.getPort()) {
                    // Found again after a pause and resume at the same address: the caller
                    // already started its work for this host, so it is not told twice.
                    Log.d(TAG, "onServiceResolved: same host as before, no callback");
                    return;
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mTornDown) mCallback.onNsdServiceResolved();
                    }
                });
            }
        };
    }
}
