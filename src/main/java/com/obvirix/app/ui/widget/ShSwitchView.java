/*
 * The on/off state lives in one field. A tap goes through onTouchEvent, which is blocked when
 * disabled, into View's click handling and then performClick, which flips the state, redraws and
 * reports it. setOn and setEnabled only redraw and never report. onDraw reads the state and the
 * enabled flag each time to choose track colour, knob position and opacity.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A two-state switch drawn as a rounded track with a round knob. A tap flips it and reports the
 * new state to the SwitchStateListener; setOn changes the state without reporting it. A disabled
 * switch ignores taps and is drawn faded.
 */
public class ShSwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#FF4CD964");
    private static final int COLOR_OFF = Color.parseColor("#FFE5E5E5");
    private static final int COLOR_KNOB = Color.WHITE;

    /**
     * Read by onDraw; changed only by setOn and performClick.
     */
    private boolean on = false;
    /**
     * May stay null; performClick checks before reporting.
     */
    private SwitchStateListener listener = null;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShSwitchView(Context context) {
        super(context);
        init();
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable so that View's onTouchEvent turns a tap into performClick.
        setClickable(true);
    }

    public interface SwitchStateListener {
        void onSwitchStateChanged(boolean on);
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        if (this.on != on) {
            this.on = on;
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraw because the opacity in onDraw depends on the enabled state.
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch leaves the touch unconsumed, so nothing reaches performClick.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // super runs first, so an OnClickListener sees the state from before the flip.
        boolean handled = super.performClick();
        // A performClick called from code on a disabled switch returns without flipping or
        // reporting.
        if (isEnabled()) {
            on = !on;
            invalidate();
            if (listener != null) {
                listener.onSwitchStateChanged(on);
            }
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 52x30dp, e.g. 156x90px at density 3, unless the specs force another
        // size.
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when the padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // A corner radius of half the height makes both ends of the track semicircles.
        float radius = height / 2;
        // A disabled switch uses alpha 110 for both track and knob.
        int alpha = isEnabled() ? 255 : 110;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(on ? COLOR_ON : COLOR_OFF);
        paint.setAlpha(alpha);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The knob is inset by 8% of the height, e.g. height 90 gives radius 45, inset 7.2 and
        // knob radius 37.8.
        float inset = height * 0.08f;
        float knobRadius = radius - inset;
        // The knob centre sits one track radius in from whichever end matches the state.
        float cx = on ? left + width - radius : left + radius;
        paint.setColor(COLOR_KNOB);
        // setColor also resets alpha, so alpha has to be applied again after it.
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
