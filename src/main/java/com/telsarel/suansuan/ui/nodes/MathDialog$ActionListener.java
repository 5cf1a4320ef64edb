package com.telsarel.suansuan.ui.nodes;

/**
 * Callbacks for MathDialog; return values are not read by MathDialog.
 */
public interface MathDialog$ActionListener {

	/** 当弹窗消失的时候执行 . */
	public boolean onDismiss();

	/** 当选项被选中时执行,参数为被选中的下标 . */
	public boolean onChoice(int index);

}
