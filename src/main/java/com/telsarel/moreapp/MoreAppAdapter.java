/*
 * Feeds the dialog's appList into a list view, one row per entry, and uses the position as the
 * item id. Rows are reused: a recycled view is cast back to MoreAppItemView and rebound, and a new
 * row is built only when none is passed in.
 */
package com.telsarel.moreapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class MoreAppAdapter extends BaseAdapter 
{
	final DialogMoreApp dialog;
	
	MoreAppAdapter(DialogMoreApp dlg)
	{
		dialog = dlg;
	}
	
	@Override
	public int getCount() 
	{
		return dialog.appList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return dialog.appList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
        MoreAppItemView itemView;
        
        if (view != null)
        {
            itemView = (MoreAppItemView)view;
        }
        else
        {
            itemView = new MoreAppItemView(dialog, dialog.activity);
        }
        
        itemView.bind(position);
        
        return itemView;
	}
}
