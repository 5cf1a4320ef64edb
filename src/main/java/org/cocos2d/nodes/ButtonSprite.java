/*
 * A sprite that works as a touch button. A touch-down inside its screen bounds puts it into a held
 * state, in which the pressed sprite is drawn instead. It returns to normal when the touch ends
 * inside, is cancelled inside, or moves outside. Touches are ignored while it is hidden or marked
 * untouchable, and each accepted event goes to an optional callback whose result is returned.
 * onEnter registers the button with its nearest ancestor layer and onExit removes it, so it gets
 * touches only inside a layer's subtree.
 */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

public class ButtonSprite extends CCSprite implements CCTouchDelegateProtocol {
	private static final String TAG = ButtonSprite.class.getSimpleName();
	
	/**
	 * Set by disable() on touch-down and cleared by normal(); draw and the end and move handlers
	 * read it.
	 */
	private boolean isHoldOn = false;
	private boolean isTouchable = true;
	/**
	 * Drawn while held. It stays null for the one-argument constructors, so those buttons look
	 * unchanged when pressed.
	 */
	protected CCSprite disableSprite;
	private CCTouchDelegateProtocol callback;
	
	protected ButtonSprite(String normal) {
		super(normal);
		this.normal();
	}
	protected ButtonSprite(String normal, String disabled) {
		super(normal);
		if ( normal==null ){
			throw new NullPointerException("normal cann't be null.");
		}
		if ( disabled!=null ) {
			disableSprite = CCSprite.sprite(disabled);
		}else{
			// Without a disabled image, the pressed look is the normal image tinted gray.
			disableSprite = CCSprite.sprite(normal);
			disableSprite.setColor( ccColor3B.ccGRAY );
		}
		this.normal();
	}
	protected ButtonSprite(CCSpriteFrame normal) {
		super(normal);
		this.normal();
	}
	protected ButtonSprite(CCSpriteFrame normal, CCSpriteFrame disabled) {
		super(normal);
		if ( normal==null ){
			throw new NullPointerException("normal cann't be null.");
		}
		if ( disabled!=null ) {
			disableSprite = CCSprite.sprite(disabled);
		}else{
			disableSprite = CCSprite.sprite(normal);
			disableSprite.setColor( ccColor3B.ccGRAY );
		}
		this.normal();
	}
	
	public static ButtonSprite createInstance(String normal){
		return new ButtonSprite(normal);
	}
	public static ButtonSprite createInstance(String normal, String disable){
		return new ButtonSprite(normal, disable);
	}
	
	public static ButtonSprite createInstance(CCSpriteFrame normal){
		return new ButtonSprite(normal);
	}
	public static ButtonSprite createInstance(CCSpriteFrame normal, CCSpriteFrame disable){
		return new ButtonSprite(normal, disable);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		// A touch-down needs only visibility, touchability and a hit; it does not look at
		// isHoldOn.
		if ( isTouchable && visible_ && isInMyBounds(event) ) {
			this.disable();
			if ( callback!=null ) return callback.ccTouchesBegan(event);
		}
		return false;
	}
	
	public boolean ccTouchesCancelled(MotionEvent event) {
		if ( isTouchable && visible_ && isInMyBounds(event) ){
			this.normal();
			if ( callback!=null ) return callback.ccTouchesCancelled(event);
		}
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		// Requires isHoldOn, so a touch that began elsewhere, or has already slid out, is not
		// reported as a release.
		if ( isTouchable && visible_ && isHoldOn && isInMyBounds(event) ) {
			this.normal();
			if ( callback!=null ) return callback.ccTouchesEnded(event);
		}
		return false;	
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if ( isTouchable && visible_ && isHoldOn ) {
			// Sliding off releases the hold without telling the callback, so a later end outside
			// is ignored.
			if ( !isInMyBounds(event) ) {
				this.normal();
			}
		}
		return false;
	}
	
	private boolean isInMyBounds(MotionEvent event) {
		 CGPoint location = new CGPoint();
		 CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), location);
		 return CGRect.containsPoint(getScreenBoundingBox(), location);
	} 
	
	public void disable(){
		isHoldOn = true;
	}
	
	@Override
	public void draw(GL10 gl) {
		// Draws either the pressed sprite or the sprite itself, never both.
		if ( isHoldOn && disableSprite!=null ){
			disableSprite.draw(gl);
		}else{
			super.draw(gl);
		}
	}
	
	public float getHeight(){
		return getContentSizeRef().height;
	}
	public boolean getIsTouchable() {
		return isTouchable;
	}
	
	public float getWidth(){
		return getContentSizeRef().width;
	}
	
	public void normal(){
		isHoldOn = false;
	}
	
	@Override
	public void onEnter() {
		this.registerTouchListener(getZOrder());
		super.onEnter();
	}

	@Override
	public void onExit() {
		this.unregisterTouchListener();
		super.onExit();
	}
	
	public void registerCallBack(CCTouchDelegateProtocol cb){
		callback = cb;
	}
	
	// registers with the nearest ancestor layer, using its depth as priority
	protected void registerTouchListener(int priority){
		CCNode tmpNode = this.parent_;
		int depth = 0;
		while (tmpNode!=null) {
			if (tmpNode instanceof CCLayer) {
				((CCLayer)tmpNode).addDelegate(this, depth);
				break;
			}
			tmpNode = tmpNode.getParent();
			depth ++;
		}
	}
	
	public void removeCallBack(){
		callback = null;
	}
	public void setIsTouchable(boolean is) {
		isTouchable = is;
	}
	
	@Override
	public void setTexture(CCTexture2D texture){
		super.setTexture(texture);
		// Keeps the pressed sprite on the same texture and re-tints it gray, even if it was built
		// from a separate disabled image.
		if ( disableSprite!=null ) {
			disableSprite.setTexture(texture);
			disableSprite.setColor( ccColor3B.ccGRAY );
		}
	}

	/**
	 * Finds the nearest ancestor layer the same way registration does, then removes this sprite
	 * from it.
	 */
	protected void unregisterTouchListener(){
		CCNode tmpNode = this.parent_;
		while (tmpNode!=null) {
			if (tmpNode instanceof CCLayer) {
				((CCLayer)tmpNode).removeDelegate(this);
				break;
			}
			tmpNode = tmpNode.getParent();
		}
		
	}
}
