/*
 * Entry point for a launcher shortcut that opens the target app if it is installed. Otherwise it
 * installs an already downloaded APK when one is found. Failing both, it shows the install prompt
 * and stays open. shouldFinish records whether the chosen path leaves the activity with nothing
 * more to wait for.
 */
package com.telsarel.moreapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.telsarel.moreapp.downloadapk.BabyTingApkDownLoad;

public class ShortCutActivity extends Activity 
{
	boolean shouldFinish = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		shouldFinish = true;
		
		PackageInfo pi = null;
		// A failed lookup leaves pi null, which is treated as not installed.
		try {pi = getPackageManager().getPackageInfo("com.telsarel.babyting", 0);}
        catch (Exception e){}
        
        if (pi != null)
        {
        	try 
        	{
				Intent it=getPackageManager().getLaunchIntentForPackage("com.telsarel.babyting");
				startActivity(it);
			}
        	catch (Exception e) 
        	{
				Toast.makeText(this, "快捷方式已失效", Toast.LENGTH_SHORT).show();
			}
        }
        else
        {
        	HttpManager.getInstance().init(getApplicationContext());
        	String apk = BabyTingApkDownLoad.findDownloadedApk();

        	if (apk != null)
        	{
        		InstallBabyTingHelper.installApk(apk, this);
        	}
        	else
        	{
        		// The activity stays open while the prompt is shown; ShortCutStartListener
        		// finishes it once the download has started.
        		shouldFinish = false;
        		
        		ScreenUtil.getInstance().updateMetrics(this);
        		MoreAppDataManager.getInstance().init(getApplicationContext());
        		InstallBabyTingHelper.getInstance().askInstall(this, true, new ShortCutStartListener(this));
        	}
        }
        
        if (shouldFinish)
        {
        	finish();
        }
	}
}
