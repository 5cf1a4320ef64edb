// Stand-in for the cocos2d engine: a scene-graph node with children, a transform, actions and
// schedules. Nothing is drawn.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode
{
    private static final int NO_TAG = Integer.MIN_VALUE;

    protected CCNode parent_;
    protected boolean visible_ = true;

    // Ordered by z, then by insertion.
    private final List<CCNode> children_ = new ArrayList<>();
    private int zOrder_;
    private int tag_ = NO_TAG;
    private boolean running_;

    private float positionX_;
    private float positionY_;
    private float anchorX_;
    private float anchorY_;
    private float width_;
    private float height_;
    private float scaleX_ = 1;
    private float scaleY_ = 1;
    // Degrees, clockwise.
    private float rotation_;

    private final List<CCAction> actions_ = new ArrayList<>();
    private final List<Schedule> schedules_ = new ArrayList<>();

    public CCNode()
    {
    }

    public void addChild(CCNode child)
    {
        if (child != null)
        {
            addChild(child, child.zOrder_, child.tag_);
        }
    }

    public void addChild(CCNode child, int z)
    {
        if (child != null)
        {
            addChild(child, z, child.tag_);
        }
    }

    /**
     * A child that already has another parent stays shown there too, but belongs to this node
     * from now on: it leaves the running tree with a parent that does not run, and a running
     * parent enters it unless it already runs. Added here again, it is only re-ordered.
     */
    public void addChild(CCNode child, int z, int tag)
    {
        for (CCNode node = this; node != null; node = node.parent_)
        {
            if (node == child || child == null)
            {
                return;
            }
        }
        if (child.running_ && !running_)
        {
            child.onExit();
        }
        children_.remove(child);
        child.zOrder_ = z;
        child.tag_ = tag;
        int index = children_.size();
        while (index > 0 && children_.get(index - 1).zOrder_ > z)
        {
            index--;
        }
        children_.add(index, child);
        child.parent_ = this;
        if (running_ && !child.running_)
        {
            child.onEnter();
        }
    }

    /**
     * Does nothing for null or a node that is not a child of this one. A child that belongs to
     * another parent is only taken out of this node's children.
     */
    public void removeChild(CCNode child, boolean cleanup)
    {
        if (child == null || !children_.contains(child))
        {
            return;
        }
        if (child.parent_ != this)
        {
            children_.remove(child);
            return;
        }
        // onExit runs while parent_ is still set: buttons unregister through it.
        if (child.running_)
        {
            child.onExit();
        }
        if (cleanup)
        {
            child.cleanup();
        }
        children_.remove(child);
        child.parent_ = null;
    }

    public void removeAllChildren(boolean cleanup)
    {
        for (CCNode child : new ArrayList<>(children_))
        {
            removeChild(child, cleanup);
        }
    }

    /** The first child with this tag, or null. */
    public CCNode getChild(int tag)
    {
        for (CCNode child : children_)
        {
            if (child.tag_ == tag)
            {
                return child;
            }
        }
        return null;
    }

    /** A copy of the children, in z order. */
    public List<CCNode> getChildren()
    {
        return new ArrayList<>(children_);
    }

    public CCNode getParent()
    {
        return parent_;
    }

    public void setTag(int tag)
    {
        tag_ = tag;
    }

    public int getZOrder()
    {
        return zOrder_;
    }

    /** The action steps each frame while this node is in the running scene. */
    public void runAction(CCAction action)
    {
        if (action == null)
        {
            return;
        }
        actions_.remove(action);
        action.start(this);
        actions_.add(action);
    }

    public void stopAllActions()
    {
        actions_.clear();
    }

    /** Calls callback.update every interval seconds while this node runs. */
    public void schedule(UpdateCallback callback, float interval)
    {
        for (Schedule schedule : schedules_)
        {
            if (schedule.callback == callback)
            {
                schedule.interval = interval;
                return;
            }
        }
        schedules_.add(new Schedule(callback, interval));
    }

    public void unschedule(UpdateCallback callback)
    {
        for (Schedule schedule : new ArrayList<>(schedules_))
        {
            if (schedule.callback == callback)
            {
                schedules_.remove(schedule);
            }
        }
    }

    public void setPosition(float x, float y)
    {
        positionX_ = x;
        positionY_ = y;
    }

    public void setPosition(CGPoint position)
    {
        setPosition(position.x, position.y);
    }

    /** A new point each call. */
    public CGPoint getPosition()
    {
        return CGPoint.make(positionX_, positionY_);
    }

    public CGPoint getPositionRef()
    {
        // A copy here; cocos2d returns the node's own point, so writing to it moves the node.
        return getPosition();
    }

    public void setAnchorPoint(float x, float y)
    {
        anchorX_ = x;
        anchorY_ = y;
    }

    public void setAnchorPoint(CGPoint anchor)
    {
        setAnchorPoint(anchor.x, anchor.y);
    }

    public CGPoint getAnchorPoint()
    {
        return CGPoint.make(anchorX_, anchorY_);
    }

    /** The untransformed size, as a new object each call. */
    public CGSize getContentSize()
    {
        return CGSize.make(width_, height_);
    }

    public CGSize getContentSizeRef()
    {
        // A copy here; cocos2d returns the node's own size object.
        return getContentSize();
    }

    public void setContentSize(float width, float height)
    {
        width_ = width;
        height_ = height;
    }

    public void setScale(float scale)
    {
        scaleX_ = scale;
        scaleY_ = scale;
    }

    public void setScaleX(float scaleX)
    {
        scaleX_ = scaleX;
    }

    public void setScaleY(float scaleY)
    {
        scaleY_ = scaleY;
    }

    public float getScaleX()
    {
        return scaleX_;
    }

    public float getScaleY()
    {
        return scaleY_;
    }

    /** The rotation in degrees, clockwise. */
    public void setRotation(float degrees)
    {
        rotation_ = degrees;
    }

    public float getRotation()
    {
        return rotation_;
    }

    public void setVisible(boolean visible)
    {
        visible_ = visible;
    }

    public boolean getVisible()
    {
        return visible_;
    }

    /** This node's rectangle in its parent's space, as a new object. */
    public CGRect getBoundingBox()
    {
        return boundsOf(nodeToParent());
    }

    /**
     * This node's rectangle through all its ancestors' transforms: the window coordinates that
     * CCDirector.convertToGL gives.
     */
    public CGRect getScreenBoundingBox()
    {
        return boundsOf(nodeToWorld());
    }

    /** A window (GL) point in this node's space. */
    public CGPoint convertToNodeSpace(float x, float y)
    {
        float[] t = nodeToWorld();
        float det = t[0] * t[3] - t[1] * t[2];
        if (det == 0)
        {
            return CGPoint.zero();
        }
        float dx = x - t[4];
        float dy = y - t[5];
        return CGPoint.make((t[3] * dx - t[2] * dy) / det, (t[0] * dy - t[1] * dx) / det);
    }

    public CGPoint convertToNodeSpace(CGPoint point)
    {
        return convertToNodeSpace(point.x, point.y);
    }

    /** Called when this node joins a running scene; reaches every descendant. */
    public void onEnter()
    {
        running_ = true;
        for (CCNode child : new ArrayList<>(children_))
        {
            if (child.parent_ == this)
            {
                child.onEnter();
            }
        }
    }

    /** Called when this node leaves a running scene; reaches every descendant. */
    public void onExit()
    {
        for (CCNode child : new ArrayList<>(children_))
        {
            if (child.parent_ == this)
            {
                child.onExit();
            }
        }
        running_ = false;
    }

    /** Draws nothing in this stand-in. */
    public void draw(GL10 gl)
    {
    }

    /** Visits the visible tree in draw order (negative z first); no GL work is done. */
    public void visit(GL10 gl)
    {
        if (!visible_)
        {
            return;
        }
        List<CCNode> children = new ArrayList<>(children_);
        int i = 0;
        while (i < children.size() && children.get(i).zOrder_ < 0)
        {
            children.get(i++).visit(gl);
        }
        draw(gl);
        while (i < children.size())
        {
            children.get(i++).visit(gl);
        }
    }

    /** Steps this node's actions and schedules by dt seconds, while it runs (CCDirector). */
    void tick(float dt)
    {
        for (CCAction action : new ArrayList<>(actions_))
        {
            if (!running_ || !actions_.contains(action))
            {
                continue;
            }
            action.step(dt);
            if (action.isDone())
            {
                actions_.remove(action);
            }
        }
        for (Schedule schedule : new ArrayList<>(schedules_))
        {
            if (!running_ || !schedules_.contains(schedule))
            {
                continue;
            }
            schedule.elapsed += dt;
            if (schedule.elapsed >= schedule.interval)
            {
                float delta = schedule.elapsed;
                schedule.elapsed = 0;
                schedule.callback.update(delta);
            }
        }
    }

    private void cleanup()
    {
        actions_.clear();
        schedules_.clear();
        for (CCNode child : children_)
        {
            if (child.parent_ == this)
            {
                child.cleanup();
            }
        }
    }

    /**
     * The affine transform {a, b, c, d, tx, ty} (x' = a*x + c*y + tx, y' = b*x + d*y + ty) of
     * translate(position) * rotate * scale * translate(-anchor * contentSize).
     */
    private float[] nodeToParent()
    {
        double radians = Math.toRadians(rotation_);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float a = cos * scaleX_;
        float b = -sin * scaleX_;
        float c = sin * scaleY_;
        float d = cos * scaleY_;
        float anchorX = anchorX_ * width_;
        float anchorY = anchorY_ * height_;
        return new float[] {a, b, c, d, positionX_ - (a * anchorX + c * anchorY),
            positionY_ - (b * anchorX + d * anchorY)};
    }

    private float[] nodeToWorld()
    {
        float[] t = nodeToParent();
        for (CCNode node = parent_; node != null; node = node.parent_)
        {
            float[] p = node.nodeToParent();
            t = new float[] {p[0] * t[0] + p[2] * t[1], p[1] * t[0] + p[3] * t[1],
                p[0] * t[2] + p[2] * t[3], p[1] * t[2] + p[3] * t[3],
                p[0] * t[4] + p[2] * t[5] + p[4], p[1] * t[4] + p[3] * t[5] + p[5]};
        }
        return t;
    }

    /** The axis-aligned box around this node's rectangle under transform t. */
    private CGRect boundsOf(float[] t)
    {
        float[] xs = {0, width_, 0, width_};
        float[] ys = {0, 0, height_, height_};
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++)
        {
            float x = t[0] * xs[i] + t[2] * ys[i] + t[4];
            float y = t[1] * xs[i] + t[3] * ys[i] + t[5];
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    private static final class Schedule
    {
        final UpdateCallback callback;
        float interval;
        float elapsed;

        Schedule(UpdateCallback callback, float interval)
        {
            this.callback = callback;
            this.interval = interval;
        }
    }
}
