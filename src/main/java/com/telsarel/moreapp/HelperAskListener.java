/*
 * Answers the install prompt by saving the choice as WantToInstall in the helper's preferences.
 * Cancel adds a shortcut. OK installs an already downloaded APK when the helper has its path;
 * otherwise it adds a shortcut and starts the download.
 */
package com.telsarel.moreapp;

class HelperAskListener implements DialogInstallBabyTingAsk.InstallBabyTingAskListener
{
	final InstallBabyTingHelper helper;

	HelperAskListener(InstallBabyTingHelper h)
	{
		helper = h;
	}

	@Override
	public void onCancelClick()
	{
		helper.preferences.edit().putBoolean("WantToInstall", false).commit();

		ShortCutUtil.addShortCut(helper.context);
	}

	@Override
	public void onOkClick()
	{
		helper.preferences.edit().putBoolean("WantToInstall", true).commit();

		if (helper.apkPath != null)
		{
			InstallBabyTingHelper.installApk(helper.apkPath, helper.context);
		}
		else
		{
			ShortCutUtil.addShortCut(helper.context);
			helper.startDownLoad();
		}
	}
}
