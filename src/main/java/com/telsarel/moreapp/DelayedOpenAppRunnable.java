/*
 * Opens the chosen app entry using the list dialog's activity; the item click listener posts it
 * with a delay after closing the dialog.
 */
package com.telsarel.moreapp;

class DelayedOpenAppRunnable implements Runnable
{
	final MoreAppItemClickListener owner;
	
	final MoreAppData data;
	
	DelayedOpenAppRunnable(MoreAppItemClickListener itemClickListener, MoreAppData value) 
	{
		this.owner = itemClickListener;
		this.data  = value;
	}

	@Override
	public void run() 
	{
		DialogMoreApp.openApp(this.data, owner.dialog.activity);
	}
}
