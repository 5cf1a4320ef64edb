/*
 * Default EditStateListener for MathInput; onEditChange does nothing, so edit changes go
 * unreported.
 */
package com.telsarel.suansuan.ui.nodes;

class MathInputEditListener implements MathInput.EditStateListener {
	final MathInput input;

	MathInputEditListener(MathInput input) {
		this.input = input;
	}

	@Override
	public void onEditChange() {
		// 没有动作
	}
}
