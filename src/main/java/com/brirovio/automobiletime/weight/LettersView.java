/*
 * A vertical A–Z index strip. onDraw splits the view height into 26 equal cells and draws one
 * letter centered in each. onTouchEvent maps the finger's y position to a cell, reports that
 * letter to the listener when the cell changes, and highlights it until the finger lifts or the
 * gesture is cancelled. The choose field is the state shared between touch handling and drawing.
 */
package com.brirovio.automobiletime.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.brirovio.automobiletime.R;

/**
 * 字母索引栏：A-Z竖排，按下/滑动到某个字母时回调
 */
public class LettersView extends View {

    //字母选中回调
    public interface OnLettersListViewListener {
        void onLettersListener(String letter);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Optional; while it is null, touches still highlight letters but no one is notified.
     */
    private OnLettersListViewListener onLettersListViewListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor;
    private int selectedColor;
    /**
     * Upper bound on the letter size (12 sp converted to pixels); short views shrink letters below
     * it.
     */
    private float maxTextSize;
    //当前选中的字母下标，-1为未选中
    private int choose = -1;

    @SuppressWarnings("deprecation")
    public LettersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = getResources().getColor(R.color.gray);
        selectedColor = getResources().getColor(R.color.blue_top);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLettersListViewListener(OnLettersListViewListener onLettersListViewListener) {
        this.onLettersListViewListener = onLettersListViewListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float cellHeight = (float) getHeight() / LETTERS.length;
        // Letters fill at most 80% of a cell. On a 520 px tall view each cell is 20 px, so the
        // size is min(12 sp, 16 px).
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? selectedColor : normalColor);
            paint.setFakeBoldText(i == choose);
            //每个字母在自己的格子里居中
            float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], width / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y / height * 26 picks the cell; positions outside the view give out-of-range indexes,
        // which are clamped. On a 520 px view, y = -40 gives -2, clamped to 0, and y = 530 gives
        // 26, clamped to 25.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) {
            index = 0;
        } else if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener fires only when the cell changes, so a finger resting on one letter
                // produces one callback rather than one per move event.
                if (index != choose) {
                    choose = index;
                    if (onLettersListViewListener != null) {
                        onLettersListViewListener.onLettersListener(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // performClick keeps accessibility click handling in step with this custom touch
                // handling.
                performClick();
                choose = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
        }
        // The event is always consumed, so the view keeps receiving the MOVE and UP events of the
        // gesture.
        return true;
    }
}
