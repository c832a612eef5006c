// Stand-in for com.mdroid.lib.core.view.wheelview.WheelView from the com.mdroid base library, which is not available.
// Written from the app's callers: a vertical wheel picker showing the adapter's items around the current one, moved
// by dragging and flinging, settling on the item nearest the centre and reporting changes to its listeners.
package com.mdroid.lib.core.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    /**
     * How far the items are moved from rest, in px (positive: down); kept within half an item.
     */
    private int mScrollingOffset;
    private boolean mCyclic;
    private boolean mDrawShadows = true;
    private int mItemHeight;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<View> mRecycled = new ArrayList<>();
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private int mLastScrollerY;
    private boolean mJustifying;
    private float mLastTouchY;
    private final Paint mLinePaint = new Paint();
    private final GradientDrawable mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0xEEFFFFFF, 0x00FFFFFF});

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mJustifying = false;
                mLastScrollerY = 0;
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mViewAdapter = adapter;
        mItemHeight = 0;
        mScrollingOffset = 0;
        mRecycled.clear();
        requestLayout();
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        mDrawShadows = drawShadows;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /**
     * Moves to the item at index at once; an index out of range wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        mScrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    private void changeCurrentItem(int index) {
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (mItemHeight == 0 && getItemsCount() > 0) {
            View view = mViewAdapter.getItem(0, null);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            mItemHeight = view.getMeasuredHeight();
            mRecycled.add(view);
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Moves the items by delta px; the current item becomes the one nearest the centre.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        mScrollingOffset += delta;
        int steps = Math.round((float) mScrollingOffset / itemHeight);
        int index = mCurrentItem - steps;
        int offset;
        if (mCyclic) {
            index = (index % count + count) % count;
            offset = mScrollingOffset - steps * itemHeight;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
            offset = mScrollingOffset - (mCurrentItem - index) * itemHeight;
            // No moving past the first or the last item.
            if (index == 0 && offset > 0 || index == count - 1 && offset < 0) {
                offset = 0;
                mScroller.forceFinished(true);
            }
        }
        mScrollingOffset = offset;
        changeCurrentItem(index);
        invalidate();
    }

    /**
     * Settles the current item in the centre.
     */
    private void justify() {
        if (mScrollingOffset != 0) {
            mJustifying = true;
            mLastScrollerY = 0;
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, 200);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollerY;
            mLastScrollerY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (mScroller.isFinished()) {
                if (mJustifying) {
                    mJustifying = false;
                    mScrollingOffset = 0;
                } else {
                    justify();
                }
            }
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mJustifying = false;
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - mLastTouchY);
                if (delta != 0) {
                    mLastTouchY += delta;
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScroller.isFinished()) {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        int itemHeight = getItemHeight();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int half = getHeight() / itemHeight / 2 + 1;
        List<View> drawn = new ArrayList<>();
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            View view = mViewAdapter.getItem(index, mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1));
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight + mScrollingOffset);
            view.draw(canvas);
            canvas.restore();
            drawn.add(view);
        }
        mRecycled.addAll(drawn);
        // Lines above and below the selected item.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
        if (mDrawShadows) {
            mTopShadow.setBounds(0, 0, getWidth(), centerTop);
            mTopShadow.draw(canvas);
            mBottomShadow.setBounds(0, centerTop + itemHeight, getWidth(), getHeight());
            mBottomShadow.draw(canvas);
        }
    }
}
