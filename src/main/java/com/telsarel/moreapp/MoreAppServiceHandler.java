/*
 * Reacts to download outcome messages on the service's looper. Both known codes cancel the
 * notification, clear apkDownLoad and stop the service through the helper. Code 100 also installs
 * the APK whose path arrives as a String in msg.obj. Other codes are ignored.
 */
package com.telsarel.moreapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MoreAppServiceHandler extends Handler
{
	final MoreAppService service;
	
	MoreAppServiceHandler(MoreAppService s, Looper looper) 
	{
		super(looper);
		
		service = s;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
			// 下载完成
			case 100: 
			{
				service.notificationManager.cancel(MoreAppService.NOTIFICATION_ID);
				
				if (msg.obj instanceof String)
				{
					InstallBabyTingHelper.installApk((String)msg.obj, service);
				}
				
				service.apkDownLoad = null;
				InstallBabyTingHelper.getInstance().stopMoreAppService();
			}
			break;
			
			// 下载失败
			case 101: 
			{
				service.notificationManager.cancel(MoreAppService.NOTIFICATION_ID);
				service.apkDownLoad = null;

				InstallBabyTingHelper.getInstance().stopMoreAppService();
			}
			break;
		}
	}
}
