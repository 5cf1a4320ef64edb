/*
 * One list row showing an app's icon, name and description from the dialog's appList. bind fills
 * in the text at once and asks the shared ResLoader for the icon, registering this view to be
 * notified. Until a bitmap is returned, the bundled logo is shown. When loading finishes, the row
 * asks the adapter, on the UI thread, to refresh, so rows are rebound and getBitmap is asked
 * again. The row then unregisters itself.
 */
package com.telsarel.moreapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarel.moreapp.resloader.ResLoadNotifier;
import com.telsarel.moreapp.resloader.ResLoader;
import com.telsarel.moreapp.resloader.ResTask;

class MoreAppItemView extends FrameLayout implements ResLoadNotifier
{
    final DialogMoreApp app;

    private ImageView iconView;
    private TextView  nameView;
    private TextView  descView;

    public MoreAppItemView(DialogMoreApp app, Context context) 
    {
        super(context);
        
        this.app = app;

        // The row layout is inflated without a parent, then added at full width and content
        // height.
        View view = LayoutInflater.from(context).inflate(R.layout.moreapp_item_layout, null);
        iconView  = (ImageView)view.findViewById(R.id.moreapp_item_icon);
        nameView  = (TextView)view.findViewById(R.id.moreapp_item_name);
        descView  = (TextView)view.findViewById(R.id.moreapp_item_desc);
        
        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(int position) 
    {
        MoreAppData data = app.appList.get(position);

        nameView.setText(data.name);
        descView.setText(data.desc);
        
        Bitmap bitmap = ResLoader.getInstance().getBitmap(data.iconUrl, this);

        if (bitmap == null)
        {
            iconView.setImageResource(R.drawable.moreapp_logo);
        }
        else
        {
            iconView.setImageBitmap(bitmap);
        }
    }
    
    /**
     * On failure the row only unregisters, so it keeps showing the placeholder logo.
     */
    @Override
    public void onLoadFailed(ResTask task, String errMsg) 
    {
        ResLoader.getInstance().removeNotifier(MoreAppItemView.this);
    }

    @Override
    public void onLoadFinished(ResTask task) 
    {
        app.activity.runOnUiThread(new NotifyAdapterRunnable(this));
        
        ResLoader.getInstance().removeNotifier(MoreAppItemView.this);
    }
}
