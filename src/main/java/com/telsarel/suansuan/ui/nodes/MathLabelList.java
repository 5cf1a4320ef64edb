/*
 * A scrolling list of result rows built from the first ten MathPro objects of a TransportDate,
 * counting how many pass checkAnswer. Touches from pointers other than the first are ignored, and
 * moves clamp the scroll layer's position.
 */
package com.telsarel.suansuan.ui.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.beans.MathPro;
import com.telsarel.suansuan.beans.TransportDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class MathLabelList extends CCScrollLayer {

	private int labelsHeight = 0;// 算式列表长度
	List labels;

	private int maxLabels = 10;
	public static boolean enabled2 = true;
	/**
	 * Counts the rows whose checkAnswer is true; it is increased only inside initLabels.
	 */
	private int correctCount = 0;

	public MathLabelList(CGRect rect, TransportDate dc) {
		super(rect);

		initLabels(dc);

	}

	/**
	 * 根据传输数据创建结果标签列表
	 */
	public void initLabels(TransportDate dc) {

		labels = new ArrayList(maxLabels);
		Vector<MathPro> problems = dc.getProblems();
		
		for (int index = 0; index < maxLabels; index++) {
			// Needs at least maxLabels problems; with a shorter Vector, get throws
			// ArrayIndexOutOfBoundsException.
			MathPro mathPro = problems.get(index);
			if (mathPro.checkAnswer()){
				correctCount++;
			}
			MathLabel ct = new MathLabel(mathPro);
			labelsHeight += ct.getContentSize().height;
			labels.add(ct);
		}
		// The spacing here is 20, but labelsHeight counts only the item heights. The vertical
		// scroll is clamped to [0, labelsHeight].
		setItems(0, 20, labels);
	}
	
	/**
	 * 获取当前正确结果的个数
	 * @return
	 */
	public int getCorrectCount(){
		return correctCount;
	}

	/**
	 * 只处理第一个触摸点的开始触摸事件
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (event.getActionIndex() != 0)
			return false;
		return super.ccTouchesBegan(event);
	}

	/**
	 * 只处理第一个触摸点的触摸结束事件
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (event.getActionIndex() != 0)
			return false;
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

		if (scrollPoint.y <= 0) { // 每次滑动之前判断边界
			if(vertical){
				scrollPoint.y = 0;
			}else{
				scrollPoint.x = 0;
			}
			layer.setPosition(scrollPoint);
		}
		// Unlike MathInuptList, the upper clamp is labelsHeight exactly; ten rows 90 high each cap
		// y at 900.
		if (scrollPoint.y >= labelsHeight) {
			if(vertical){
				scrollPoint.y = labelsHeight;
			}else{
				scrollPoint.x = 0;
			}
			layer.setPosition(scrollPoint);
		}
		
		// Reports the move as handled even when it was clamped.
		return true;
	}

}
