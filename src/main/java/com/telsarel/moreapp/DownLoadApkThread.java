/*
 * Runs the service's current APK download job on its own background thread.
 */
package com.telsarel.moreapp;

class DownLoadApkThread extends Thread
{
	final MoreAppService service;
	
	DownLoadApkThread(MoreAppService s)
	{
		service = s;
	}
	
	@Override
	public void run() 
	{
		service.apkDownLoad.downLoadApk();
	}
	
}
