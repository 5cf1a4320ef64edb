/*
 * Responds to a menu dialog on a DivLayer. Choice 1 replaces it with a mode/time dialog whose
 * listener wraps this one. Choice 0 saves mode 0 and editor 1 to the layer's preferences and then
 * returns to main list type 1.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.ui.nodes.MathDialog;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

class DivMenuListener implements 
        MathDialog.ActionListener {
    final DivLayer layer;
    
    DivMenuListener(DivLayer r){layer = r;}

    @Override
    public boolean onDismiss() {
        return false;
    }

    @Override
    public boolean onChoice(int index) {
        if (index == 1) {
            layer.dialog.removeMe();
            layer.addChild(MathDialog.create(1,
                new ModeTimeDialogListener(this), layer));
        } else if (index == 0) {
            layer.prefs = new SharedPreferencesUtils(layer.prefsName);
            layer.prefs.putInt("mode", 0);
            layer.prefs.putInt("editor", 1);
            UIManager.getInstance().gotoMainList(1);
        }
        // Indexes other than 0 and 1 do nothing but still return true.
        return true;
    }
    
}
