/*
 * Handles a tap on a list row by closing the list dialog. If the row holds a MoreAppData, it
 * schedules that app to open 350 ms later on the main thread.
 */
package com.telsarel.moreapp;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

class MoreAppItemClickListener implements AdapterView.OnItemClickListener
{
	final DialogMoreApp dialog;
	
	MoreAppItemClickListener(DialogMoreApp dlg)
	{
		dialog = dlg;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) 
	{
		dialog.dialog.dismiss();
		Object obj = adapterView.getItemAtPosition(position);
		if (obj instanceof MoreAppData)
		{
			if (dialog.handler == null)
			{
				// The handler is created on the main looper the first time it is needed and kept
				// on the dialog, so later taps reuse it.
				dialog.handler = new Handler(Looper.getMainLooper());
			}
			
			if (dialog.handler!=null)
			{
				MoreAppData appData = (MoreAppData)obj;
				
				dialog.handler.postDelayed(new DelayedOpenAppRunnable(MoreAppItemClickListener.this, appData), 350);
			}
		}
	}
}
