/*
 * Handles the choices of a dialog shown over a DivLayer by working directly on that layer's
 * package-visible fields. Choice 2 clears the saved custom problem set. It removes every
 * per-problem key and the mode, time, editor and mysterious keys from the layer's preferences,
 * then rebuilds the input list and menu and closes the dialog. Choice 3 only closes the dialog,
 * and dismissing re-enables the layer's buttons.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.ui.nodes.MathDialog;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import org.cocos2d.menus.CCMenu;

class DivDialogListener implements MathDialog.ActionListener {
    final DivLayer layer;
    
    DivDialogListener(DivLayer r){layer = r;}
    @Override
    public boolean onDismiss() {
        layer.setButtonsEnabled(true);
        return false;
    }

    @Override
    public boolean onChoice(int index) {
        if (index == 2) {
            // Slots 15 and 14 are set back to the delete and equals buttons before the menu is
            // rebuilt from this array further down.
            layer.buttons[15] = layer.deleteBtn;
            layer.buttons[14] = layer.equalsBtn;
            TransportDate transportDate = layer.inputList.buildTransportData();
            layer.prefs = new SharedPreferencesUtils(layer.prefsName);
            // The count comes from the current input list, so keys are removed for indexes 0 up to
            // that count minus one; three problems clear 0numA through 2numB.
            int length = transportDate.getProblems().size();
            for (int i = 0; i < length; i++) {
                layer.prefs.remove(i + "numA");
                layer.prefs.remove(i + "operator");
                layer.prefs.remove(i + "numB");
            }
            layer.prefs.remove("mode");
            layer.prefs.remove("time");
            layer.prefs.remove("editor");
            layer.prefs.remove("mysterious");
            layer.removeChild(layer.inputList, true);
            layer.initInputList();

            // The old menu is dropped and a new one is built from the updated buttons array, which
            // is what makes the slot changes above visible.
            layer.removeChild(layer.menu, true);
            layer.menu = CCMenu.menu(layer.buttons);
            layer.addChild(layer.menu);

            layer.dialog.removeMe();
        } else if (index == 3) {
            layer.dialog.removeMe();
        }
        // Every index returns true, including those other than 2 and 3, which change nothing.
        return true;
    }

}
