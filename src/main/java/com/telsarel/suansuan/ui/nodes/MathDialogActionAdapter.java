/*
 * A MathDialog.ActionListener that keeps its dialog and answers false to both callbacks without
 * acting.
 */
package com.telsarel.suansuan.ui.nodes;

class MathDialogActionAdapter implements MathDialog.ActionListener {
	final MathDialog dialog;

	MathDialogActionAdapter(MathDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onChoice(int status) {
		return false;
	}

	@Override
	public boolean onDismiss() {
		return false;
	}
}
