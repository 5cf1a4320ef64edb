/*
 * Shows one MathPro as a result row. A line sprite sets the node's size, the MathPro's toString
 * text is drawn at half scale from the digit atlas, and checkAnswer picks a right or wrong mark
 * sprite. Both mark sprites are created, but only one is added.
 */
package com.telsarel.suansuan.ui.nodes;

import com.telsarel.suansuan.beans.MathPro;

import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 算式结果显示组件
 *
 */
public class MathLabel extends CCNode{
	private MathPro mathPro;
	private CCSprite resultLine;
	private CCLabelAtlas valueLabel;
	private CCSprite rightMark; //正确标记
	private CCSprite wrongMark; //错误标记
	private boolean hasResult = false; //算式是否有结果
	
	/**
	 * 构建标签对象
	 * @param mathPro
	 */
	public MathLabel(MathPro mathPro){
		this.mathPro = mathPro;
		layoutChildren();
		
	}
	
	private void layoutChildren() {
		resultLine = CCSprite.sprite("result_line.png");
		resultLine.setPosition(CGPoint.make(40, 0));
		addChild(resultLine);
		// Content size comes from the line sprite, so the later offsets are measured from its
		// half-width and half-height.
		setContentSize(resultLine.getContentSize().width, resultLine.getContentSize().height);
		valueLabel = CCLabelAtlas.label(mathPro.toString(), "cal_fps_nums.png", 130,170, '*');
		valueLabel.setScale(0.5f);
		valueLabel.setPosition(-this.getContentSize().width/2 + 105, -this.getContentSize().height/2 + 30);
		addChild(valueLabel);
		
		rightMark = CCSprite.sprite("result_right.png");
		wrongMark = CCSprite.sprite("result_wrong.png");
		// Both marks share one placement: their width plus 30 in from the right edge, and 80 above
		// the bottom edge.
		if(mathPro.checkAnswer()){
			rightMark.setPosition(this.getContentSize().width/2 - rightMark.getContentSize().width - 30, -this.getContentSize().height/2 + 80);
			addChild(rightMark);
		}else{
			wrongMark.setPosition(this.getContentSize().width/2 - wrongMark.getContentSize().width - 30, -this.getContentSize().height/2 + 80);
			addChild(wrongMark);
		}
		
	}
	
	
	
}
