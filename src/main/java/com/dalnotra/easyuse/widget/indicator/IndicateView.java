/*
 * Draws the tab underline as a rounded bar whose horizontal bounds are set from outside and kept
 * in indicatorLeft and indicatorRight. attachTabLayout finds the tab strip and its scrolling
 * parent inside a TabLayout. updateIndicator, the touch listener and updateScrollOffset then
 * derive bounds from the tab at currentPosition, shifted by the scroll offset, and pass them to
 * setIndicatorBounds, which redraws. setCurrentPosition must follow the selected page, since every
 * one of these calculations reads it.
 */
package com.dalnotra.easyuse.widget.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dalnotra.easyuse.util.DensityUtils;
import com.dalnotra.easyuse.util.LogUtils;
import com.dalnotra.easyuse.util.ObjectUtils;

/**
 * 顶部指示器
 */
public class IndicateView extends View {
    /**
     * Each of the three swipe phases in updateScrollOffset covers this share of the page offset.
     */
    private final static float SEGMENT_RATIO = 0.33f;
    private static final int RADIUS = 100;
    private final int startX = 0;

    private Paint paint;
    private int indicatorHeight = 10;
    private int indicatorLeft = 0;
    private int indicatorRight = 0;
    private int indicatorColor = Color.RED;
    private int currentPosition = 0;
    private int indicatorWidth = 20;

    private HorizontalScrollView scrollView;
    private LinearLayout tabStrip;

    private TabLayout tabLayout;
    private RectF indicatorRect = new RectF();

    public IndicateView(Context context) {
        super(context);
        initPaint();
    }

    public IndicateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public IndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IndicateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        indicatorWidth = DensityUtils.dp2px(getContext(), 20f);
        paint = new Paint();
        paint.setColor(indicatorColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar spans from y 0 to indicatorHeight of this view; only its horizontal bounds move.
        indicatorRect.left = indicatorLeft;
        indicatorRect.top = 0;
        indicatorRect.right = indicatorRight;
        indicatorRect.bottom = indicatorHeight;

        canvas.drawRoundRect(indicatorRect, RADIUS, RADIUS, paint);
    }

    /**
     * 设置指示器的远点范围
     *
     * @param left
     * @param right
     */
    public void setIndicatorBounds(int left, int right) {
        indicatorLeft = left;
        indicatorRight = right;
        invalidate();
    }

    /**
     * 设置指示器的高度
     *
     * @param height
     */
    public void setHeight(int height) {
        indicatorHeight = height;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 设置指示器的颜色,这里的颜色一般也就是标签被选中的时候字体的颜色
     *
     * @param indicatorColor
     */
    public void setColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        paint.setColor(indicatorColor);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 设置指示器绑定的标签布局
     *
     * @param tabLayout
     */
    public void attachTabLayout(TabLayout tabLayout) {
        // Assumes the TabLayout's first child is the LinearLayout holding the tab views and that
        // its parent scrolls horizontally; a failed cast or missing child is caught and logged,
        // leaving the fields null.
        this.tabLayout = tabLayout;
        if (this.tabLayout != null) {
            try {
                tabStrip = (LinearLayout) this.tabLayout.getChildAt(0);
                scrollView = (HorizontalScrollView) tabStrip.getParent();
                // Any touch on the tab row recentres the bar under the current tab, corrected by
                // the scroll offset, so it follows the strip while it is dragged. Returning true
                // for UP and CANCEL keeps those events from the scroll view's own handling; other
                // events pass through.
                scrollView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean consumed = false;
                        // 此处强制设置位置
                        View currentChild = tabStrip.getChildAt(currentPosition);
                        if (currentChild != null) {
                            // Centres the bar in the tab: a 100px tab with a 40px bar gives
                            // padding 30, so the bar spans tab left + 30 to tab right − 30.
                            int padding = (currentChild.getWidth() - indicatorWidth) / 2;
                            setIndicatorBounds(currentChild.getLeft() - scrollView.getScrollX() + padding, currentChild.getRight() - scrollView.getScrollX() - padding);

                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    consumed = true;
                                    break;
                            }
                        }

                        return consumed;
                    }
                });
            } catch (Exception e) {
                LogUtils.printStackTrace(e);
            }

            // Without the strip the custom bar cannot be placed, so the TabLayout's built-in
            // indicator gets this height instead.
            if (tabStrip == null || scrollView == null) {
                this.tabLayout.setSelectedTabIndicatorHeight(indicatorHeight);
            }
        }
    }

    /**
     * 设置指示器宽度
     *
     * @param indicatorWidth
     */
    public void setWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 更新指示器位置
     */
    public void updateIndicator() {
        if (tabStrip != null && scrollView != null) {
            View currentChild = tabStrip.getChildAt(currentPosition);
            if (currentChild != null) {
                int padding = (currentChild.getWidth() - indicatorWidth) / 2;
                indicatorLeft = tabLayout.getLeft() + currentChild.getLeft() - scrollView.getScrollX() + padding;
                // The right edge is derived from indicatorWidth, so the bar keeps its set width
                // whatever the tab width.
                indicatorRight = indicatorLeft + indicatorWidth;
                setIndicatorBounds(indicatorLeft, indicatorRight);

                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    /**
     * 监听scroll的position和offset是否发生变化
     *
     * @param skipScrollAnim
     * @param offset
     * @param position
     */
    public void onPageScrolled(boolean skipScrollAnim, float offset, int position) {
        updateScrollOffset(offset, position);
    }

    /**
     * 设置标签被选中，这里只用于viewpager的自动切换
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        // Only stores the index; nothing is redrawn until a swipe, touch or updateIndicator call
        // reads it.
        currentPosition = position;
    }

    /**
     * 更新被选中标签的位置
     */
    private void updateIndicatorPosition() {
        if (tabStrip != null && scrollView != null) {
            View currentChild = tabStrip.getChildAt(currentPosition);
            if (currentChild != null) {
                int padding = (currentChild.getWidth() - indicatorWidth) / 2;
                setIndicatorBounds(tabLayout.getLeft() + currentChild.getLeft() - scrollView.getScrollX() + padding, currentChild.getRight() - scrollView.getScrollX() - padding);
            }
        }
    }

    /**
     * 监听标签的位置是否发生变化
     *
     * @param positionOffset
     * @param position
     */
    private void updateScrollOffset(float positionOffset, int position) {
        // An offset of 0 or 1 means one page is fully shown, so the bar stays put; values up to
        // 0.000001 count as 0.
        if (positionOffset > 0.000001 && positionOffset < 1 && tabStrip != null && scrollView != null) {
            boolean moveLeft = true;
            // ViewPager reports the left page of the visible pair. If that is currentPosition, the
            // swipe heads right and the next tab is position + 1; otherwise position is the tab to
            // the left and the swap below puts it first. Either way currentChild ends up as the
            // left tab and nextChild as the right one, with offset running from 0 to 1.
            if (currentPosition == position) {
                moveLeft = false;
                position++;
            }

            View currentChild = tabStrip.getChildAt(currentPosition);
            View nextChild = tabStrip.getChildAt(position);

            if (ObjectUtils.isNull(currentChild, nextChild)) {
                return;
            }

            if (moveLeft) {
                View tmp = currentChild;
                currentChild = nextChild;
                nextChild = tmp;
            }
            // For side-by-side tabs, avgWidth is the distance between their centres.
            int avgWidth = (currentChild.getWidth() + nextChild.getWidth()) / 2;
            int currentLeftDelta = (currentChild.getWidth() - indicatorWidth) / 2;
            int nextLeftDetla = (nextChild.getWidth() - indicatorWidth) / 2;

            int oldScrollx = scrollView.getScrollX();
            float fromX = tabLayout.getLeft() + currentChild.getLeft() - oldScrollx;
            float toX = fromX + indicatorWidth;

            // With two 100px tabs, a 40px bar and the left tab's shifted edge at L: phase one
            // holds the left edge at L+30 and grows the right edge from L+70 to L+130. Phase two
            // keeps the width at 100 and slides the bar from L+30..L+130 to L+70..L+170. Phase
            // three fixes the right edge at L+170 and pulls the left edge towards L+130, the bar's
            // resting place under the next tab.
            if (positionOffset <= SEGMENT_RATIO) {
                fromX += currentLeftDelta;
                toX += currentLeftDelta;
                toX += (avgWidth - indicatorWidth) * (positionOffset / SEGMENT_RATIO);
            } else if (positionOffset <= (SEGMENT_RATIO * 2)) {
                fromX += currentLeftDelta;
                fromX += indicatorWidth * ((positionOffset - SEGMENT_RATIO) / SEGMENT_RATIO);
                toX = fromX + avgWidth;
            } else {
                fromX += currentLeftDelta;
                fromX += indicatorWidth;
                fromX += (avgWidth - indicatorWidth) * ((positionOffset - (SEGMENT_RATIO * 2)) / SEGMENT_RATIO);
                toX += avgWidth;
                toX += currentLeftDelta;
            }

            setIndicatorBounds((int) fromX, (int) toX);
        }
    }
}
