/*
 * A toggle node built from a normal sprite and an optional selected sprite. Each touch that ends
 * inside its bounds flips the selected state, and draw shows only the sprite for the current
 * state; when selected without a selected image, nothing is drawn. Touches inside the bounds are
 * logged and passed to an optional callback. It registers at priority 0 only when its direct
 * parent is a layer, and unregisters on exit.
 */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import com.telsarel.suansuan.utils.Logger;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class SelectableSprite extends CCNode implements CCTouchDelegateProtocol {
	private static final String TAG = "TouchableSprite";
	
	private CCSprite normalSprite;
	private CCSprite selectedSprite;
	private boolean isSelected = false;
	private CCTouchDelegateProtocol callback;
	
	protected SelectableSprite(String normal, String disabled) {
		super();
		if ( normal==null ){
			throw new NullPointerException("normal cann't be null.");
		}
		normalSprite = CCSprite.sprite(normal);
		// A null or empty second image leaves selectedSprite null.
		if ( disabled!=null && !disabled.equals("") ) {
			selectedSprite = CCSprite.sprite(disabled);
		}
		// The node's size follows the normal image, so bounds tests match it.
		setContentSize(normalSprite.getContentSize().width, normalSprite.getContentSize().height);
		normal();
	}
	
	public static SelectableSprite createInstance(String normal, String disable){
		return new SelectableSprite(normal, disable);
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		if ( isInMyBounds(event) ) {
			Logger.log(TAG, TAG+" -> ccTouchesBegan");
			if ( callback!=null ) return callback.ccTouchesBegan(event);
		}
		return false;
	}
	
	public boolean ccTouchesCancelled(MotionEvent event) {
		if ( isInMyBounds(event) ){
			Logger.log(TAG, TAG+" -> ccTouchesCancelled");
			if ( callback!=null ) return callback.ccTouchesCancelled(event);
		}
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if ( isInMyBounds(event) ) {
			// The state flips before the callback runs, so the callback sees the new state.
			doSwitch();
			Logger.log(TAG, TAG+" -> ccTouchesEnded");
			if ( callback!=null ) return callback.ccTouchesEnded(event);
		}
		return false;	
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if ( isInMyBounds(event) ) {
			Logger.log(TAG, TAG+" -> ccTouchesMoved");
			if ( callback!=null ) return callback.ccTouchesMoved(event);
		}
		return false;
	}
	
	private boolean isInMyBounds(MotionEvent event) {
		 CGPoint location = new CGPoint();
		 CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), location);
		 // The point is converted to node space and the box origin is moved to zero. The test
		 // therefore covers (0,0) to (width,height) in the node's own coordinates, which takes the
		 // node's position and transforms into account.
		 location = convertToNodeSpace(location.x, location.y);
		 CGRect rect = getBoundingBox();
		 rect.origin = CGPoint.zero();
		 return CGRect.containsPoint( rect, location );
	} 

	public void normal(){
		// normal and disable set the state directly, while doSwitch flips it.
		isSelected = false;
	}
	
	public void disable(){
		isSelected = true;
	}
	
	public void doSwitch(){
		isSelected = !isSelected;
	}
	
	@Override
	public void draw(GL10 gl) {
		if ( isSelected ){
			if ( selectedSprite!=null ) {
				selectedSprite.draw(gl);
			}
		}else{
			normalSprite.draw(gl);
		}
	}
	
	public float getHeight(){
		return normalSprite.getContentSize().height;
	}
	
	public int getOpacity(){
		int opacity = 0;
		// Reports the opacity of the visible sprite; this is 0 when selected with no selected
		// image.
		if ( isSelected ) {
			if ( selectedSprite!=null ) {
				opacity = selectedSprite.getOpacity();
			}
		}else{
			if ( normalSprite!=null ) {
				opacity = normalSprite.getOpacity();
			}
		}
		return opacity;
	}
	
	public float getWidth(){
		return normalSprite.getContentSize().width;
	}
	
	public CCTexture2D getTexture(){
		CCTexture2D texture = null;
		// Returns null when selected with no selected image.
		if ( isSelected ) {
			if ( selectedSprite!=null ) {
				texture = selectedSprite.getTexture();
			}
		}else{
			if ( normalSprite!=null ) {
				texture = normalSprite.getTexture();
			}
		}
		return texture;
	}
	
	@Override
	public void onEnter() {
		this.registerTouchListener();
		super.onEnter();
	}
	
	@Override
	public void onExit() {
		// Mirrors registerTouchListener: only a direct parent that is a layer is handled.
		if ( this.parent_ != null && this.parent_ instanceof CCLayer ){
			((CCLayer)this.parent_).removeDelegate(this);
		}
		super.onExit();
	}
	
	public void registerCallBack(CCTouchDelegateProtocol cb){
		callback = cb;
	}
	
	protected void registerTouchListener(){
		if ( this.parent_ != null && this.parent_ instanceof CCLayer ){
			((CCLayer)this.parent_).addDelegate(this, 0);
		}
	}
	
	public void removeCallBack(){
		callback = null;
	}

	public void setOpacity(int opacity) {
		normalSprite.setOpacity(opacity);
		if ( selectedSprite!=null ) {
			selectedSprite.setOpacity(opacity);
		}
	}
	
	/**
	 * Only the normal sprite gets the new texture, and the node's size follows the texture's full
	 * width and height.
	 */
	public void setTexture(CCTexture2D texture){
		normalSprite.setTexture(texture);
		setContentSize(texture.getWidth(), texture.getHeight());
	}
}
