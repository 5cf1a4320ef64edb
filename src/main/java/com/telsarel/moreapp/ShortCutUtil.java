/*
 * Builds an ACTION_MAIN intent for ShortCutActivity and sends it in an INSTALL_SHORTCUT broadcast
 * named BabyTing with the moreapp_logo icon. A null context sends nothing, and "duplicate" false
 * asks the launcher not to add a second icon.
 */
package com.telsarel.moreapp;

import android.content.Context;
import android.content.Intent;

/**
 * Puts a home-screen shortcut to ShortCutActivity, through the launcher's INSTALL_SHORTCUT broadcast.
 */
class ShortCutUtil
{
    static void addShortCut(Context ctx)
    {
        if (ctx == null)
        {
            return;
        }

        Intent target = new Intent(ctx, ShortCutActivity.class);
        target.setAction(Intent.ACTION_MAIN);

        Intent it = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        it.putExtra(Intent.EXTRA_SHORTCUT_NAME, "BabyTing");
        it.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(ctx, R.drawable.moreapp_logo));
        it.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        it.putExtra("duplicate", false);
        ctx.sendBroadcast(it);
    }
}
