/*
 * Receives the bound download service, stores it on the helper and starts the download. It then
 * reports the helper's downLoadStarted flag to the start listener if one is registered.
 * Disconnection is ignored, so helper.service keeps its last value.
 */
package com.telsarel.moreapp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class HelperServiceConnection implements ServiceConnection
{
	final InstallBabyTingHelper helper;

	HelperServiceConnection(InstallBabyTingHelper h)
	{
		helper = h;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		helper.service = ((MoreAppService.KPBinder)service).getService();

		if (helper.service != null)
		{
			helper.service.startDownLoad();

			if (helper.startDownLoadListener != null)
			{
				helper.startDownLoadListener.onStartDownLoad(helper.downLoadStarted);
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
	}
}
