/**
 * Stand-in for aigestudio's WheelPicker (not served): a vertical wheel of text items. The selected item sits in the
 * middle with two neighbours above and below; dragging moves the selection one item per row height, and the
 * listener hears the newly selected item when the finger lifts.
 */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;
    private List<?> mData = new ArrayList<>();
    private int mSelected;
    private int mDownSelected;
    private float mDownY;
    private final float mItemHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = 40 * density;
        mPaint.setTextSize(22 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        mData = data;
        mSelected = 0;
        invalidate();
    }

    public List getData() {
        return mData;
    }

    /**
     * The animated flag is ignored here, so the selection jumps at once; the library's picker
     * scrolls to the item when animated is true.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        if (position < 0 || position >= mData.size()) return;
        mSelected = position;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = mSelected + offset;
            if (index < 0 || index >= mData.size()) continue;
            mPaint.setColor(offset == 0 ? 0xFF222222 : 0xFF9E9E9E);
            canvas.drawText(String.valueOf(mData.get(index)), getWidth() / 2f, centerY + offset * mItemHeight, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownSelected = mSelected;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int moved = Math.round((mDownY - event.getY()) / mItemHeight);
                int position = Math.max(0, Math.min(mData.size() - 1, mDownSelected + moved));
                if (position != mSelected) {
                    mSelected = position;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSelected != mDownSelected && mListener != null) {
                    mListener.onItemSelected(this, mData.get(mSelected), mSelected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
