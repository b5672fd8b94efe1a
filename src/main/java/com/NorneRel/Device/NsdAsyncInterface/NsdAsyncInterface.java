package com.NorneRel.Device.NsdAsyncInterface;

/**
 * Callbacks for the Nsd module; FailCode accompanies each completed task's result.
 */
public interface NsdAsyncInterface {
	public void onNsdServiceResolved();
	public void onNsdServicesDiscoveryStopped();
	// Task Complete callback when Nsd module done processing result
	public void onNsdServiceTaskCompleted(String TaskName, String[] result, int FailCode);
}
