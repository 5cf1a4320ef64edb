/*
 * Tells the dialog's adapter that its data changed so the list redraws; it is meant to run on the
 * UI thread.
 */
package com.telsarel.moreapp;

class NotifyAdapterRunnable implements Runnable 
{
	final MoreAppItemView itemView;
	NotifyAdapterRunnable(MoreAppItemView moreAppItemView) 
	{
		itemView = moreAppItemView;
	}

	@Override
	public void run() 
	{
		itemView.app.adapter.notifyDataSetChanged();
	}
}
