package com.telsarel.suansuan.ui.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.ui.layers.UIManager;

import java.util.List;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCBlink;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 算式输入控件
 *
 */
public class MathInput extends CCNode implements CCTouchDelegateProtocol {
	
	private float labelScale = 0.7f; //标签缩放比例
	/** 算式对象 */
	public MathPro mathPro;
	/** 显示值的标签 */
	private CCLabelAtlas display;
	/** 横线 */
	private CCSprite lineSprite;
	/** 光标 */
	CCSprite cursorSprite;
	/** 是否处于编辑状态 */
	private boolean editing = false;
	/** 当前组件是否已经激活 */
	private boolean active = true;
	
	/** 编辑状态新发生变化的时候调用这个回调 */
	EditStateListener editStateListener = new MathInputEditListener(this);
	
	/**
	 * 编辑状态回调接口
	 *
	 */
	public static interface EditStateListener{
		void onEditChange();
	}

	/**
	 * 在触摸事件中判断点击的位置是否在这个按钮的范围内
	 * 
	 * @param event
	 *            触摸事件
	 * @return
	 */
	private boolean isTouched(MotionEvent event) {
		CGPoint point = new CGPoint();
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(),
				point);
		return CGRect.containsPoint(CGRect.make((this.getParent().getPosition().x
				+ this.getPosition().x - this.getContentSize().width / 2) * UIManager.getScaleX(),
				(this.getParent().getPosition().y + this.getPosition().y
						- this.getContentSize().height / 2) * UIManager.getScaleY(),
				this.getContentSize().width * UIManager.getScaleX(), this.getContentSize().height * UIManager.getScaleY()), point);
	}

	/**
	 * 所有UI组件都需要在这个方法中实现初始化
	 */
	private void initComponents() {
		lineSprite = CCSprite.sprite("div_line.png");
		this.addChild(lineSprite);
		setContentSize(lineSprite.getContentSize().width,
				lineSprite.getContentSize().height);
		mathPro = new MathPro();
		display = CCLabelAtlas.label("", "cal_fps_nums.png", 130, 170, '*');
		display.setScale(labelScale);
		display.setPosition(-this.getContentSize().width / 2 + 90,
				-this.getContentSize().height / 2 + 25);
		addChild(display);
	}

	/**
	 * 根据当前的显示文本标签的长度设置光标的位置
	 */
	private void updateCursorPosition() {
		cursorSprite.setPosition(display.getPosition().x
				+ display.getContentSize().width * labelScale,
				display.getPosition().y);
	}

	/**
	 * 移除光标的显示
	 */
	private void removeCursor() {
		removeChild(cursorSprite, true);
	}

	/**
	 * 创建并显示光标
	 */
	private void showCursor() {
		cursorSprite = CCSprite.sprite("div_cursor.png");
		cursorSprite.setScale(0.8f);
		cursorSprite.setPosition(display.getPosition().x
				+ display.getContentSize().width * labelScale,
				display.getPosition().y);
		cursorSprite.setAnchorPoint(0.0f, 0.0f);
		addChild(cursorSprite);
		cursorSprite.runAction(CCRepeatForever.action(CCBlink.action(3.0f, 2)));

	}
	/**
	 * 获取算式对象
	 * 
	 * @return
	 */
	public MathPro getMathPro() {
		this.mathPro.placeAnswer();
		return mathPro;
	}
	
	/**
	 *注册当前控件成为触摸事件的代理 
	 */
	protected void registerTouchDelegate(int priority) {
		CCNode parent = parent_;
		while (parent != null) {
			if (parent instanceof CCLayer) {
				((CCLayer)parent).addDelegate(this, priority);
				break;
			}
			parent = parent.getParent();
		}
	}
	

	/**
	 * 设置编辑状态发改变的监听器
	 * 
	 * @param stateListener
	 */
	public void setEditStateListener(EditStateListener stateListener){
		if(stateListener != null){
			editStateListener = stateListener;
		}
	}
	

	public MathInput() {
		initComponents();
	}

	/**
	 * 设置组件显示的文本
	 * 
	 * @param text
	 */
	public void setDisplayText(String text) {
		this.display.setString(text);
	}

	/**
	 * 设置是否编辑
	 * 
	 * @param editing
	 */
	public void setEditing(boolean editing) {
		this.editing = editing;
		if (editing) {
			showCursor();
		} else {
			removeCursor();
		}
	}

	/**
	 * 触发组件按键事件
	 * 
	 * @param key
	 *            按键的字符
	 * @return 事件是否合法，合法事件都不会被禁止并且算式都正确
	 */
	public boolean inputKey(char key) {
		boolean legal = true;
		if (!editing) {
			editing = false;
		} else {
			switch (key) {
			case '\0': //运算符按键
			case '\u0001':
			case '\u0002':
			case '\u0003':
				if (mathPro.operator == -1 && mathPro.operandA != -1) { //前一个操作数填写完毕而且没有任何运算符
					mathPro.operator = key;
					legal = true;
				} else {
					legal = false;
				}
				break;

			case 'D': //删除键
				if (mathPro.operandB != -1) { //第二个操作数已有输入
					if (mathPro.operandB <= 9) {
						mathPro.operandB = -1;
					} else {
						mathPro.operandB /= 10;
					}
					legal = true;
				} else if (mathPro.operator != -1) { //运算符已输入
					mathPro.operator = -1;
					legal = true;
				} else if (mathPro.operandA != -1) { //操作数A已有输入
					if (mathPro.operandA <= 9) {
						mathPro.operandA = -1;
					} else {
						mathPro.operandA /= 10;
					}
					legal = true;
				} else {
					legal = false;
				}
				break;
				
			case '=':

				if (mathPro.operandA == -1 || mathPro.operandB == -1
						|| mathPro.operator == -1 || !mathPro.isValid()) {
					legal = false;
				} else {
					legal = true;
				}
				break;
			case '0': //是0-9的字符按键
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9': {
				int numKey = key - '0';
				if (mathPro.operator == -1) { //处于第一个操作数的输入状态下
					if (mathPro.operandA == -1) { //第一个操作数完全没有输入
						mathPro.operandA = numKey;
						legal = true;
					} else if (mathPro.operandA < 100) {
						mathPro.operandA = numKey + mathPro.operandA * 10;
						legal = true;
					} else {
						legal = false;
					}
				} else { //处于第二个操作数的输入状态下
					if (mathPro.operandB == -1) {
						mathPro.operandB = numKey;
						legal = true;
					} else if (mathPro.operandB < 100) {
						mathPro.operandB = numKey + mathPro.operandB * 10;
						legal = true;
					} else {
						legal = false;
					}
				}
				break;
			}
			default:
				legal = true;
				break;
			}

			if (legal) {
				String labelString = mathPro.toString();
				if (key == '=') {
					labelString += "=<";
					setEditing(false); //关键：隐藏光标
				}
				display.setString(labelString);
				updateCursorPosition();
			}
		}

		return legal;
	}
	
	/**
	 * 是否处于编辑状态
	 * @return
	 */
	public boolean isEditing() {
		return editing;
	}
	
	
	/**
	 * 注销触摸事件
	 */
	protected void unregisterTouchDelegate() {
		CCNode parent = parent_;
		while (parent != null) {
			if (parent instanceof CCLayer) {
				((CCLayer)parent).removeDelegate(this);
				break;
			}
			parent = parent.getParent();
		}

	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return isTouched(event);
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return isTouched(event);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (isTouched(event)) {
			display.setString(this.mathPro.toString());

			setEditing(true); //关键：由禁止状态恢复到编辑状态

			editStateListener.onEditChange();
			return true;
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return isTouched(event);
	}

	/**
	 * 清除当前输入组件文本的内容
	 */
	public void clearMathInput() {
		((List) mathPro).clear();
		display.setString("=<");
	}

	/**
	 * 判断当前组件是否已经输入
	 * 
	 * @return
	 */
	public boolean isFinished() {
		return mathPro.isSet() && !editing;
	}
	
	/**
	 * 当前算式控件里面的内容是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty(){
		return mathPro.toString().equals("");
	}


	/**
	 * 进入加载当前层
	 */
	@Override
	public void onEnter(){
		registerTouchDelegate(getZOrder());
		super.onEnter();
	}

	/**
	 * 离开当前层
	 */
	@Override
	public void onExit(){
		unregisterTouchDelegate();
		super.onExit();
	}
	
}
