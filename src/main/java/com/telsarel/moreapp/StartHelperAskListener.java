/*
 * Answers the install prompt for a given activity. OK installs a known APK, and also finishes the
 * activity when finishOnCancel is set; without a known APK it starts the download. Cancel finishes
 * the activity only when finishOnCancel is set. No choice is saved and no shortcut is added.
 */
package com.telsarel.moreapp;

import android.app.Activity;

class StartHelperAskListener implements DialogInstallBabyTingAsk.InstallBabyTingAskListener
{
	final InstallBabyTingHelper helper;

	final boolean finishOnCancel;

	final Activity activity;

	StartHelperAskListener(InstallBabyTingHelper h, boolean cancelFinish, Activity a)
	{
		helper = h;

		finishOnCancel = cancelFinish;

		activity = a;
	}

	@Override
	public void onCancelClick()
	{
		if (finishOnCancel)
		{
			activity.finish();
		}
	}

	@Override
	public void onOkClick()
	{
		if (helper.apkPath != null)
		{
			InstallBabyTingHelper.installApk(helper.apkPath, helper.context);

			if (finishOnCancel)
			{
				activity.finish();
			}
		}
		else
		{
			helper.startDownLoad();
		}
	}
}
