/*
 * On a successful download start, it schedules unbinding the service and finishing the shortcut
 * activity on that activity's UI thread; a failed start does nothing.
 */
package com.telsarel.moreapp;

class ShortCutStartListener implements InstallBabyTingHelper.StartDownLoadListener
{
	final ShortCutActivity activity;

	ShortCutStartListener(ShortCutActivity a)
	{
		activity = a;
	}

	@Override
	public void onStartDownLoad(boolean startSuccess) 
	{
		if (startSuccess)
		{
			activity.runOnUiThread(new UnbindAndFinishRunnable(this));
		}
	}
}
