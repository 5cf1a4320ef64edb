/*
 * Unbinds the helper from the download service, then finishes the shortcut activity; it is posted
 * to that activity's UI thread.
 */
package com.telsarel.moreapp;

class UnbindAndFinishRunnable implements Runnable
{
	final ShortCutStartListener listener;

	UnbindAndFinishRunnable(ShortCutStartListener activityHelperCallback) 
	{
		listener = activityHelperCallback;
	}

	@Override
	public void run() 
	{
		InstallBabyTingHelper.getInstance().unbindMoreAppService();

		listener.activity.finish();
	}
}
