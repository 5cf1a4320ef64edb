/*
 * Provides a scrollable, clipped viewport: setItems wraps the given nodes in a transparent content
 * layer tagged 1, and layoutComponents stacks them when the layer enters the scene, recording the
 * total content size. Touch-down inside the bounds starts a drag. Each move shifts the content
 * along the scroll axis and records the speed of the latest segment. Touch-up either forwards a
 * tap to the content layer or runs an eased one-second move that flings the content and clamps it
 * to the scroll range. visit clips all drawing to the bounds rectangle.
 */
package com.telsarel.suansuan.ui.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.ui.layers.UIManager;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCScrollLayer extends CCLayer {
	public static final String TAG = CCScrollLayer.class.getSimpleName();
	/**
	 * Viewport rectangle: its origin takes the position passed to setPosition, and its size limits
	 * the scroll range and the scissor area.
	 */
	private CGRect bounds;
	private int paddingX, paddingY;

	CGPoint touchStartPoint; // 开始点击时的点
	CGPoint lastTouchPoint; // 滑动时最后一次的点
	long lastEventTime; // 速度计算，最后一次时间
	/**
	 * Pixels per millisecond along the scroll axis for the latest touch segment; zero at touch-up
	 * means the gesture is treated as a tap.
	 */
	double velocity;
	boolean vertical = true; // 滚动方向
	boolean enabled = true;

	/**
	 * Content position at touch-down; drags are applied as an offset from it rather than step by
	 * step, so per-event rounding does not build up.
	 */
	private CGPoint childStartPosition;

	/**
	 * Filled in by layoutComponents and read at touch-up to clamp the content; both stay zero
	 * until the layer has entered the scene.
	 */
	private int contentWidth;
	private int contentHeight;

	public CCScrollLayer() {
		super();
		bounds = new CGRect(CGPoint.zero(), CGSize.make(580, 400));
	}

	public CCScrollLayer(CGRect bounds) {
		super();
		this.bounds = bounds;
	}

	public double getVelocity() {
		return velocity;
	}

	/**
	 * Must run before onEnter and before any touch, because the other methods look up the content
	 * layer by tag 1 and cast it. Negative padding is raised to 0.
	 */
	public void setItems(int w, int h, List<? extends CCNode> children) {
		this.setIsTouchEnabled(true);
		this.paddingY=h;
		this.paddingX=w;
		vertical = true;
		if (paddingX < 0) {
			paddingX = 0;
		}
		if (paddingY < 0) {
			paddingY = 0;
		}
		CCColorLayer layer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0));
		layer.setTag(1);
		this.addChild(layer, 10);
		for (CCNode node : children) {
			layer.addChild(node);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		point = CCDirector.sharedDirector().convertToGL(point);

		float sx = point.x;
		float sy = point.y;
		point = convertToNodeSpace(point);

		// The hit test uses node-space coordinates, while the tracking points below keep the GL
		// coordinates taken before conversion.
		boolean contains = CGRect.containsPoint(bounds, point);
		if (this.enabled && contains) {
			// 关闭正在运行的动作
			this.stopAllActions();

			CCLayer content = (CCLayer) this.getChild(1);
			content.stopAllActions();
			touchStartPoint = CGPoint.ccp(sx, sy);
			lastEventTime = event.getEventTime();
			lastTouchPoint = CGPoint.ccp(sx, sy);
			childStartPosition = content.getPosition();
			velocity = 0;
			return true;
		}

		return false;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		point = CCDirector.sharedDirector().convertToGL(point);

		float sx = point.x;
		float sy = point.y;

		if (this.enabled && lastTouchPoint != null) {
			CCLayer content = (CCLayer) this.getChild(1);

			// 发生滑动，计算速度
			long timeDelta = event.getEventTime() - lastEventTime;
			// A velocity is only computed here when the move events left none, for example when
			// the finger lifted without any move event being handled.
			if (velocity == 0 && timeDelta > 0) {
				float distance;
				if (vertical) {
					distance = sy - lastTouchPoint.y;
				} else {
					distance = sx - lastTouchPoint.x;
				}
				velocity = distance / timeDelta;
			}

			// 松开后释放最后一次的点
			lastTouchPoint = null;

			// 无滑动，即点击
			if (velocity == 0) {
				return content.ccTouchesEnded(event);
			} else {
				// Applies the final drag offset before working out the fling, so the clamp checks
				// below see the position at release.
				CGPoint position = content.getPosition();
				if (vertical) { // 记录node的位置
					position.y = childStartPosition.y + (sy - touchStartPoint.y);
				} else {
					position.x = childStartPosition.x + (sx - touchStartPoint.x);
				}
				content.setPosition(position);

				float timeFactor; // 系数
				// Faster swipes travel further: a velocity of 3 px/ms picks 150, so the unclamped
				// move is 3 * 150 * 1 = 450 px.
				if (Math.abs(velocity) > 4.18) {
					timeFactor = 200;
				} else if (Math.abs(velocity) > 2.82) {
					timeFactor = 150;
				} else {
					timeFactor = 100;
				}

				// 计算要移动的距离
				double d;
				CCMoveBy move;
				if (vertical) { // 纵向
					// The valid y range is 0 to contentHeight minus the viewport height. With
					// content 1000 px tall and a 400 px viewport, y = 650 gives d = 600 - 650 =
					// -50. With content only 300 px tall, the upper limit is -100, so any y of 0
					// or more snaps back to 0.
					if (content.getPosition().y < 0) { // 超过底部
						d = -content.getPosition().y; // 移到底部
					} else if (content.getPosition().y > contentHeight - this.bounds.size.height) {// 超过顶部
						d = Math.max(contentHeight, this.bounds.size.height) - this.bounds.size.height - content.getPosition().y; // 移到顶部
					} else {
						float time = 1;
						d = velocity * timeFactor * time; // 按照速度移动
						// 将要超过底部
						if (content.getPosition().y + d < 0) {
							d = -content.getPosition().y; // 移到底部
						} else if (content.getPosition().y + d > contentHeight - this.bounds.size.height) { // 将要超过顶部
							d = Math.max(contentHeight, this.bounds.size.height) - this.bounds.size.height - content.getPosition().y; // 移到顶部
						}
					}

					float time = 1;
					move = CCMoveBy.action(time, CGPoint.ccp(0, (float) d));
				} else {
					// In the horizontal case the range is mirrored: x runs from -(contentWidth -
					// viewport width) up to 0.
					if (content.getPosition().x > 0) { // 超过左边
						d = -content.getPosition().x; // 移到左边
					} else if (content.getPosition().x < -(contentWidth - this.bounds.size.width)) {// 超过右边
						d = -(Math.max(contentWidth, this.bounds.size.width)
								- this.bounds.size.width) - content.getPosition().x; // 移到右边
					} else {
						float time = 1;
						d = velocity * timeFactor * time; // 按照速度移动
						// 将要超过左侧
						if (content.getPosition().x + d > 0) {
							d = -content.getPosition().x; // 移到左侧
						} else if (content.getPosition().x + d < -(contentWidth - this.bounds.size.width)) { // 将要超到右侧
							d = -(Math.max(contentWidth,
									this.bounds.size.width)
									- this.bounds.size.width) - content
									.getPosition().x; // 移到右侧
						}
					}

					float time = 1;
					move = CCMoveBy.action(time, CGPoint.ccp((float) d, 0));
				}
				// The exponential ease-out makes the content decelerate toward the target instead
				// of moving at constant speed.
				content.runAction(CCEaseExponentialOut.action(move));

				return true;
			}
		}

		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		point = CCDirector.sharedDirector().convertToGL(point);

		float sx = point.x;
		float sy = point.y;
		if (this.enabled && lastTouchPoint != null) {
			CCLayer content = (CCLayer) this.getChild(1);

			// 滑动产生，计算移动的速度
			long timeDelta = event.getEventTime() - lastEventTime;
			if (timeDelta > 0) {
				float distance;
				if (vertical) {
					distance = sy - lastTouchPoint.y;
				} else {
					distance = sx - lastTouchPoint.x;
				}
				velocity = distance / timeDelta;
			}
			lastEventTime = event.getEventTime();
			lastTouchPoint = CGPoint.ccp(sx, sy);

			// 设置滑动到的位置
			CGPoint position = content.getPosition();
			if (vertical) {
				position.y = childStartPosition.y + (sy - touchStartPoint.y);
			} else {
				position.x = childStartPosition.x + (sx - touchStartPoint.x);
			}
			content.setPosition(position);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Vertical layout fills the viewport from its top edge downward. With paddingY 10 and 50 px
	 * tall children in a 400 px viewport at origin 0, the first child is centred at y 370 and the
	 * second at 310, and contentHeight becomes 120.
	 */
	public void layoutComponents() {
		this.contentWidth = 0;
		this.contentHeight = 0;
		List<CCNode> children = ((CCLayer) this.getChild(1)).getChildren();

		if (this.vertical) {
			for (CCNode child : children) {
				float w = paddingX + child.getContentSize().width * child.getScaleX();
				float h = paddingY + child.getContentSize().height * child.getScaleY();

				child.setPosition(this.bounds.origin.x + w / 2, this.bounds.origin.y + this.bounds.size.height
						- h / 2 - this.contentHeight); // 左上角
				this.contentWidth = Math.max(this.contentWidth, (int) w); // 取最大的宽
				this.contentHeight += h; // 高相加
			}
		} else {
			// Horizontal layout casts every child to CCSprite and uses twice the padding per
			// child.
			int i = 0;
			do {
				CCSprite child = (CCSprite) children.get(i);

				float w = paddingX * 2 + child.getContentSize().width * child.getScaleX();
				float h = paddingY * 2 + child.getContentSize().height * child.getScaleY();
				child.setPosition(this.contentWidth + w / 2, this.bounds.size.height - h / 2); // 左上角
				this.contentWidth += w; // 长相加
				this.contentHeight = Math.max(this.contentHeight, (int) h); // 取最大的高
				i++;
			} while (i < children.size());
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Layout runs here because the children's scaled sizes are read when the layer enters the
		// scene.
		layoutComponents();
	}

	@Override
	public void onExit() {
		super.onExit();
	}

	@Override
	public void setPosition(float x, float y) {
		// The node itself stays at the origin; the requested position moves only the viewport
		// rectangle, which both layout and clipping use.
		super.setPosition(0, 0);
		bounds.origin.set(x, y);
	}

	@Override
	public void visit(GL10 gl) {
		int x = (int) bounds.origin.x;
		int y = (int) bounds.origin.y;
		int w = (int) bounds.size.width;
		int h = (int) bounds.size.height;

		// 按屏幕缩放比例换算裁剪区域
		x *= UIManager.getScaleX();
		w *= UIManager.getScaleX();
		h *= UIManager.getScaleY();
		y *= UIManager.getScaleY();

		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(x, y, w, h);
		super.visit(gl);
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
}
