/*
 * Callbacks that a resource download reports through: finished, or failed with a message.
 */
package com.telsarel.moreapp.resloader;

public interface ResLoadNotifier {
	public void onLoadFinished(ResTask task);
	public void onLoadFailed(ResTask task, String errmsg);
}
