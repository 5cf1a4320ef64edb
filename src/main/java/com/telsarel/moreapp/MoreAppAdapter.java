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
	public Object getItem(int i) 
	{
		return dialog.appList.get(i);
	}

	@Override
	public long getItemId(int i) 
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) 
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
        
        itemView.bind(i);
        
        return itemView;
	}
}
