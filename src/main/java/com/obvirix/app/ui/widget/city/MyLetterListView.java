/*
 * The bar splits its height equally among the LETTERS entries, and drawing and touch use the same
 * split. Touches are handled in dispatchTouchEvent, which always consumes them: a down shows the
 * background and selects, a move selects, and an up or cancel clears both. choose is shared
 * between touch and drawing so the selected entry is drawn highlighted.
 */
package com.obvirix.app.ui.widget.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条。竖排显示"定位"、"热门"、"全部"、A-Z和"#"，
 * 按下或滑过某一项时把该项文字交给监听器。
 */
public class MyLetterListView extends View {

    /**
     * The keys match the section titles CityListActivity puts in its position map.
     */
    public static final String[] LETTERS = {"定位", "热门", "全部", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#"};

    private static final int COLOR_TEXT = Color.parseColor("#8C8C8C");
    private static final int COLOR_PRESSED_BG = Color.parseColor("#40000000");

    /**
     * May be null; select checks before notifying.
     */
    private OnLetterChangedListener listener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** 当前按下的项, -1表示没有 */
    private int choose = -1;

    /**
     * True from a down until the up or cancel; onDraw tints the whole bar while it is set.
     */
    private boolean showBackground = false;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBackground) {
            canvas.drawColor(COLOR_PRESSED_BG);
        }
        int width = getWidth();
        // Each entry gets an equal share, e.g. a 900px bar gives 30px per entry.
        float itemHeight = (float) getHeight() / LETTERS.length;
        // Two-character titles must fit the bar's width too.
        float textSize = Math.min(itemHeight * 0.7f, width / 2.2f);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3EB9B4") : COLOR_TEXT);
            paint.setFakeBoldText(i == choose);
            // The baseline is the row centre minus half of descent plus ascent, which centres the
            // glyphs vertically since ascent is negative.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The entry is found from the fraction of the height, e.g. y 95 on a 900px bar gives
        // 95/900*30 = 3.16, so index 3, which is A; a finger above or below the bar gives an index
        // that select ignores.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showBackground = true;
                select(index);
                break;
            case MotionEvent.ACTION_MOVE:
                select(index);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                showBackground = false;
                // Clearing choose means the next press on the same entry notifies again.
                choose = -1;
                invalidate();
                break;
        }
        // Always true, so the bar keeps the whole gesture even when the finger leaves it.
        return true;
    }

    /**
     * 只在选中项变化时通知, 滑动经过同一项不重复通知
     */
    private void select(int index) {
        // The range check drops indexes from touches outside the bar.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) {
                listener.onLetterSelected(LETTERS[index]);
            }
        }
        invalidate();
    }

    public interface OnLetterChangedListener {
        void onLetterSelected(String s);
    }
}
