package com.NorneRel.Device.NsdAsyncInterface;

/**
 * TaskName identifies which request the result and FailCode belong to.
 */
public interface WebRequestCompleteListener {
	// Task Complete callback when web service complete the request
	public void onWebTaskCompleted(String TaskName, String[] result, int FailCode);
}
