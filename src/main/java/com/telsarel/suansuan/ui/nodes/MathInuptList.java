/*
 * A scrolling list of ten MathInput fields whose contents are restored from SharedPreferencesUtils
 * storage under the given key, with keys per index such as "3numA", "3operator" and "3numB". Key
 * presses go to the first field that is editing. A successful '=' finishes that field, opens the
 * next unfinished field after it and scrolls it into view. Touch handling takes only the first
 * pointer and clamps the position of the child layer at index 1. Once every field is finished,
 * buildTransportData gathers their MathPro objects into a TransportDate.
 */
package com.telsarel.suansuan.ui.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;
import com.telsarel.suansuan.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * 算式输入列表，可以滚动显示多个算式输入框
 *
 */
public class MathInuptList extends CCScrollLayer{
    
	/**
	 * MathInput objects in display order; index i matches the storage keys prefixed with i.
	 */
	List inputs; //算式列表
	/** 列表的显示区域 */
	private CGRect listBounds;
	/** 本地存储 */
	private SharedPreferencesUtils preferences;
	/** 本地存储的key */
	private String storageKey;
	/** 本地配置文件里面保存的算式个数 */
	private int maxInputs = 10;
	/** 算式列表的实际高度 */
	private int inputsHeight = 0;
	
	/**
	 * 只根据本地存储创建算式列表
	 */
	public MathInuptList(String storageKey) {
		// This constructor only fills inputs from storage; it does not lay out the items or set
		// edit state, listeners or listBounds.
		this.storageKey = storageKey;
		preferences = new SharedPreferencesUtils(storageKey);
		inputs = new ArrayList(maxInputs);
		for (int i = 0; i < maxInputs; i++) {
			MathInput ct = new MathInput();
			// A slot whose numA reads -1 is left as a fresh input; any other slot gets its
			// operands, its operator and display text ending in "=<".
			if(preferences.getInt(String.valueOf(i)+"numA") != -1){
				ct.mathPro.operandA = preferences.getInt(String.valueOf(i)+"numA");
				ct.mathPro.operator = preferences.getInt(String.valueOf(i)+"operator");
				ct.mathPro.operandB = preferences.getInt(String.valueOf(i)+"numB");
				ct.setDisplayText(ct.mathPro.toString() + "=<");
			}
			inputs.add(ct);
		}
	}
	
	/**
	 * 创建按钮列表
	 */
	public MathInuptList(CGRect rect, MathInput.EditStateListener stateListener, String storageKey) {
		super(rect);
		this.listBounds = rect;
		this.storageKey = storageKey;
		initInputs(stateListener);
	}
	
	/**
	 * 如果当前获得运算位置小于一般列表标题的位置，将列表滚动到当前编辑的算式的后一个，保证位于可视区域内
	 * @param current
	 * @param next 
	 */
	private void scrollToKeepVisible(MathInput current, MathInput next) {
		// Scrolls only when the next item's bounding box starts below the list's visible origin;
		// the layer then moves by the gap between the current and next item.
		if(listBounds.origin.y > next.getBoundingBox().origin.y){ //下一个编辑项位于可视区域的下方，需要向上滚动
			// Child index 1 is the same layer that ccTouchesMoved clamps.
			CCLayer layer = (CCLayer)getChild(1);
			CGPoint targetPos = layer.getPosition();
			if(vertical){
				targetPos.y += current.getPosition().y - next.getPosition().y;
			}else{
				targetPos.x += current.getPosition().x - next.getPosition().x;
			}
			layer.setPosition(targetPos);
		}
	}
	
	/**
	 * 构建控件的显示界面组件
	 */
	public void initInputs(MathInput.EditStateListener stateListener) {
		preferences = new SharedPreferencesUtils(storageKey);
		inputs = new ArrayList(maxInputs);
		
		// Only the first empty slot starts editing, so at most one field shows a cursor; filled
		// slots are set to not editing.
		boolean isEditFound = false;
		for (int i = 0; i < maxInputs; i++) {
			MathInput ct = new MathInput();
			if(preferences.getInt(String.valueOf(i)+"numA") != -1){
				ct.mathPro.operandA = preferences.getInt(String.valueOf(i)+"numA");
				ct.mathPro.operator = preferences.getInt(String.valueOf(i)+"operator");
				ct.mathPro.operandB = preferences.getInt(String.valueOf(i)+"numB");
				ct.setDisplayText(ct.mathPro.toString() + "=<");
				ct.setEditing(false);
			}else if(!isEditFound){
				ct.setEditing(true);
				isEditFound = true; //标记为已存在
			}
			
			inputsHeight += ct.getContentSize().height;
			ct.setEditStateListener(stateListener);// 设置编辑状态监听器
			inputs.add(ct);
		}
		// The items are laid out with a spacing of 40 here. inputsHeight, summed above from the
		// raw item heights, becomes the scroll limit in ccTouchesMoved.
		setItems(0, 40, inputs);
	}

	/**
	 * 触发组件按键事件
	 * 
	 * @param key
	 *            按键的字符
	 * @return 事件是否合法，合法事件都不会被禁止并且算式都正确
	 */
	public boolean inputKey(char key) {
		
		boolean legal = false;
		MathInput editingInput = getEditingInput();
		
		if(editingInput != null){
			// '=' is tried first so that, on success, the next field is chosen before the key is
			// sent again below; that first call already ends editing on the current field.
			if(key == '=' && editingInput.inputKey(key)){
				// Finds the current field's index, then scans only later fields for the first
				// unfinished one; after the last field none is opened.
				for (int i = 0; i < inputs.size(); i++) { //查找下一个没有输入项，设为可以编辑
					if(editingInput == (MathInput) inputs.get(i)){
						for (int k = i+1; k < inputs.size(); k++) {
							MathInput nextInput = (MathInput) inputs.get(k);
							if(!nextInput.isFinished()){
								nextInput.setEditing(true);
								//当找到下一个需要编辑的发生位置之后，如果这个编辑项的位置位于可视范围外，需要滚动
								scrollToKeepVisible(editingInput, nextInput);
								break;
							}
						}
					}
				}
			}
			
			// For a successful '=', this second call reaches a field that is no longer editing and
			// returns true. A rejected '=' changes nothing, so it is rejected again and returns
			// false.
			legal = editingInput.inputKey(key);
		}
		
		return legal;
	}
	
	/**
	 * 返回最后一个处于编辑状态的算式，没有则返回空
	 * @return
	 */
	public MathInput getLastIdleInput(){
		// Scans every field, so if several are editing the one latest in the list wins; null when
		// none is.
		MathInput lastIdle = null;
		for(Object child : inputs){
			MathInput input = (MathInput)child;
			if(input.isEditing()){
				lastIdle = input;
			}
		}
		return lastIdle;
	}

	/**
	 * True when no field is editing, e.g. after '=' on the last field when no unfinished field
	 * follows it.
	 */
	public boolean isNoneEditing(){
		for(Object child : inputs){
			MathInput input = (MathInput)child;
			if(input.isEditing()) return false;
		}
		return true;
	}

	/**
	 * 只处理第一个触摸点的开始触摸事件
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// getActionIndex is nonzero for secondary pointers; those touches never reach the scroll
		// layer.
		if (event.getActionIndex() != 0)
			return false;
		return super.ccTouchesBegan(event);
	}

	/**
	 * 重写触摸结束事件，除了父类的处理外，还要处理算式编辑状态
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (event.getActionIndex() != 0)
			return false;
				
				if (getVelocity() == 0) { // 只有列表停稳了找当前算式的坐标才是有意义的
					MathInput lastIdleInput = getLastIdleInput();
					
					//只有当前算式为空的情况下点击到其它算式才会发生改变，否则什么都不用做
					if(lastIdleInput != null){
						// An editing field that already has content keeps focus and the touch is
						// consumed before the parent sees it; an empty one stops editing first.
						if(!lastIdleInput.isEmpty()){
							return true;
						}else{
							lastIdleInput.setEditing(false);
						}
						
					}
				}

		return super.ccTouchesEnded(event);
	}

	/**
	 * 判断触摸移动开始、结束的界限
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (event.getActionIndex() != 0)
			return false;
		super.ccTouchesMoved(event);// 父类触摸移动自然需要执行

		CCLayer layer = (CCLayer) this.getChild(1); // 触控层
		CGPoint scrollPoint = layer.getPosition(); // 触控层的位置
		
		// A y at or below 0 is pinned to 0 after the parent has moved the layer.
		if (scrollPoint.y <= 0) { // 每次滑动之前判断边界
			if(vertical){
				scrollPoint.y = 0;
			}else{
				scrollPoint.x = 0;
			}
			layer.setPosition(scrollPoint);
		}
		// Past inputsHeight, y is set to inputsHeight + 50 rather than inputsHeight, e.g. 1000 for
		// items totalling 950.
		if (scrollPoint.y >= inputsHeight) {
			if(vertical){
				scrollPoint.y = inputsHeight + 50;
			}else{
				scrollPoint.x = 0;
			}
			layer.setPosition(scrollPoint);
		}

		// Reports the move as handled even when it was clamped.
		return true;
	}
	
	

	/**
	 * 清除当前列表所有输入组件文本的内容
	 */
	public void clearAllMathInput(){
		// Each field resets its own content and shows "=<".
		for (int index = 0; index < inputs.size(); index++) {
			MathInput ct = (MathInput) inputs.get(index);
			ct.clearMathInput();
		}
	}
	
	/**
	 * 当前算式控件里处于编辑状态的算式
	 * 
	 * @return
	 */
	public MathInput getEditingInput(){
		// Returns the first editing field in list order, where getLastIdleInput returns the last.
		for(Object child : inputs){
			if(((MathInput) child).isEditing()){
				return (MathInput) child;
			}
		}
		return null;
	}
	
	/**
	 * 判断输入项是否全部已经输入
	 * 
	 * @return
	 */ 
	public boolean isAllComplete(){
		// Finished means the MathPro is set and the field has stopped editing.
		for(int i = 0; i < inputs.size(); i++){
			MathInput ct = (MathInput) inputs.get(i);
			if(!ct.isFinished()) return false;
		}
		return true;
	}
	
	
	/**
	 * 创建输入算式的列表数据对象
	 * @return
	 */
	public TransportDate buildTransportData(){
		// Returns null unless every field is finished; otherwise each getMathPro call runs
		// placeAnswer before the object is added.
		if(!isAllComplete()) return null;

		Vector<MathPro> vector = new Vector<MathPro>();
		for(int i = 0; i < inputs.size(); i++){
			MathInput ct = (MathInput) inputs.get(i);
			vector.add(ct.getMathPro());
		}
		return new TransportDate(0, 2, 0,
				vector);
	}

}
