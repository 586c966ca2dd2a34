/*
 * A checkbox drawn entirely by this view, with the checked state held in one field. A click
 * reaches performClick, which toggles the state and then runs the normal click handling;
 * setChecked redraws only when the state actually changes. onMeasure asks for a 20dp square by
 * default, and onDraw fits the box to the smaller padded side and derives the tick from that size.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/*****************************************************************
 * Material风格的复选框: 未选中时为描边方框, 选中时为填充方框加白色对勾
 *****************************************************************/
public class MDCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = Color.parseColor("#3EB9B4");
    private static final int COLOR_UNCHECKED = Color.parseColor("#9E9E9E");
    private static final int COLOR_DISABLED_ALPHA = 0x80;

    /** 默认边长(dp) */
    private static final int DEFAULT_SIZE_DP = 20;

    /**
     * The only state; onDraw reads it for colour, fill style and whether to draw the tick.
     */
    private boolean checked;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private final Path tickPath = new Path();

    public MDCheckBox(Context context) {
        this(context, null);
    }

    public MDCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // The 2dp stroke width is also used in onDraw to inset the box so its outline is not
        // clipped.
        boxPaint.setStrokeWidth(2 * density);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2 * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setColor(Color.WHITE);
        // Clickable so that a touch ends in performClick.
        setClickable(true);
    }

    /**
     * 点击切换选中状态, 再交给点击监听
     */
    @Override
    public boolean performClick() {
        // Toggling before super means click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 20dp default unless the spec is exact or its limit is smaller;
        // e.g. at density 2 the default is 40px.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = boxPaint.getStrokeWidth();
        // The side is the smaller padded dimension minus one stroke width, and left and top are
        // offset by half a stroke; e.g. 40x40 with no padding and a 4px stroke gives side 36 and a
        // box from 2 to 38.
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        boxRect.set(left, top, left + side, top + side);
        // Corner radius is an eighth of the side, e.g. 4.5px for side 36.
        float corner = side / 8;

        boxPaint.setColor(checked ? COLOR_CHECKED : COLOR_UNCHECKED);
        boxPaint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        // Full opacity when enabled or checked; only a disabled, unchecked box is drawn faded.
        boxPaint.setAlpha(isEnabled() || checked ? 0xFF : COLOR_DISABLED_ALPHA);
        canvas.drawRoundRect(boxRect, corner, corner, boxPaint);

        if (checked) {
            tickPath.reset();
            // The tick's points are fractions of the side, so the tick scales with the box.
            tickPath.moveTo(left + side * 0.22f, top + side * 0.52f);
            tickPath.lineTo(left + side * 0.42f, top + side * 0.72f);
            tickPath.lineTo(left + side * 0.78f, top + side * 0.32f);
            canvas.drawPath(tickPath, tickPaint);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraw is skipped when the state is unchanged.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
