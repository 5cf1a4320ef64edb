/*
 * OK-button handler for the install prompt: it dismisses the dialog, then calls the listener's
 * onOkClick if a listener is set.
 */
package com.telsarel.moreapp;

import android.view.View;

class AskOkClickListener implements View.OnClickListener
{
	final DialogInstallBabyTingAsk dialog;

	AskOkClickListener(DialogInstallBabyTingAsk dlg)
	{
		dialog = dlg;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dialog.dismiss();

		if (dialog.listener != null)
		{
			dialog.listener.onOkClick();
		}
	}
}
