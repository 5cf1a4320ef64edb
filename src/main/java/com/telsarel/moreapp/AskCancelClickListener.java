/*
 * Cancel-button handler for the install prompt: it dismisses the dialog first, then notifies the
 * dialog's listener if one is set.
 */
package com.telsarel.moreapp;

import android.view.View;

class AskCancelClickListener implements View.OnClickListener
{
	final DialogInstallBabyTingAsk dialog;

	AskCancelClickListener(DialogInstallBabyTingAsk dlg)
	{
		dialog = dlg;
	}

	@Override
	public void onClick(View v) 
	{
		dialog.dialog.dismiss();

		if (dialog.listener != null)
		{
			dialog.listener.onCancelClick();
		}
	}
}
