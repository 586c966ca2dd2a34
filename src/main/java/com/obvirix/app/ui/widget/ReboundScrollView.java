/*
 * Records where its child normally sits after each layout, moves the child directly with layout()
 * while a drag continues past either end, and on release animates it back. The touch handling sits
 * in dispatchTouchEvent, runs before ScrollView's own handling and always passes the event on, so
 * normal scrolling still works. The child is found only in onFinishInflate, so a view whose child
 * is added later in code keeps contentView null and acts as a plain ScrollView.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/*****************************************************************
 * 带回弹效果的ScrollView: 滚到顶部或底部后继续拖动, 内容跟随手指移动一半距离, 松手后弹回原位
 *****************************************************************/
public class ReboundScrollView extends ScrollView {

    /** 拖动距离与内容位移之比 */
    private static final float MOVE_FACTOR = 0.5f;

    /** 回弹动画时长(毫秒) */
    private static final int ANIM_TIME = 300;

    /**
     * The first child found at inflate time; every method but the constructors depends on it.
     */
    private View contentView;

    /** 内容的正常位置 */
    private final Rect originalRect = new Rect();

    /**
     * Y of the last down event; the drag distance on each move is measured from it.
     */
    private float startY;

    /**
     * Set once the content has been shifted, so that a release only rebounds after an overscroll
     * drag.
     */
    private boolean isMoved = false;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView == null) {
            return;
        }
        // Refreshed after every layout so rebounds always return to the latest normal position.
        originalRect.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // E.g. a down at y 100 and a move to y 160 give deltaY 60, which becomes an offset
                // of 30.
                int deltaY = (int) (ev.getY() - startY);
                // Pulling down at the top or up at the bottom moves the content itself.
                if ((isAtTop() && deltaY > 0) || (isAtBottom() && deltaY < 0)) {
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    contentView.layout(originalRect.left, originalRect.top + offset,
                            originalRect.right, originalRect.bottom + offset);
                    isMoved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoved) {
                    rebound();
                }
                break;
        }
        // The event always continues to ScrollView, which keeps scrolling and fling working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 内容以动画移回正常位置
     */
    private void rebound() {
        // The animation starts at the current offset and ends at 0, while the next line puts the
        // layout back at once; the child is drawn at its restored place plus the animated shift,
        // so it slides back from where the finger left it.
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                contentView.getTop() - originalRect.top, 0);
        anim.setDuration(ANIM_TIME);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        isMoved = false;
    }

    private boolean isAtTop() {
        // At the top when nothing has been scrolled.
        return getScrollY() == 0;
    }

    private boolean isAtBottom() {
        // At the bottom when the content fits within the visible height plus the scroll offset,
        // e.g. content 1000, view 600 and scrollY 400; content shorter than the view counts as
        // being at both ends.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }
}
