/*
 * Dialog listener that, on a choice, reopens the owner layer's preferences file, writes mode 1,
 * the chosen time and editor 1, then returns to the main list. Dismissing does nothing.
 */
package com.telsarel.suansuan.ui.layers;

import com.telsarel.suansuan.ui.nodes.MathDialog;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

class ModeTimeDialogListener implements MathDialog.ActionListener{ 
	final DivMenuListener owner;
	
	ModeTimeDialogListener(DivMenuListener owner) {	
		this.owner = owner;
	}

	@Override
	public boolean onDismiss() {
		return false;
	}

	@Override
	public boolean onChoice(int choice) {
		owner.layer.prefs = new SharedPreferencesUtils(owner.layer.prefsName);
		owner.layer.prefs.putInt("mode", 1);
		owner.layer.prefs.putInt("time", choice);
		owner.layer.prefs.putInt("editor", 1);
		
		UIManager.getInstance().gotoMainList(1);
		
		return false;
	}
}
