/*
 * Title bar with a left label, a centred title and a right label, inflated by AbsCustomViewGroup
 * from title_layout_view and handed to wrapContent for wiring. wrapContent stores the three text
 * views and makes this view the click handler of both side labels, so onClick tells them apart by
 * identity. The chained setters depend on wrapContent having filled the fields first.
 */
package com.dalnotra.easyuse.widget.title;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.easyuse.R;
import com.dalnotra.easyuse.base.AbsCustomViewGroup;

/**
 * 标题栏：左边文字、居中标题、右边文字
 */
public class TitleLayoutView extends AbsCustomViewGroup implements View.OnClickListener {

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private OnTitleClickListener listener;

    public TitleLayoutView(Context context) {
        super(context);
    }

    public TitleLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.title_layout_view;
    }

    @Override
    protected View wrapContent(View inflatedView) {
        leftView = inflatedView.findViewById(R.id.title_left);
        titleView = inflatedView.findViewById(R.id.title_text);
        rightView = inflatedView.findViewById(R.id.title_right);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        return inflatedView;
    }

    public TitleLayoutView setLeftText(String text) {
        leftView.setText(text);
        return this;
    }

    public TitleLayoutView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        // Only the two side labels carry this listener, so any view other than leftView is taken
        // as the right label.
        if (v == leftView) {
            listener.onLeftClick(v);
        } else {
            listener.onRightClick(v);
        }
    }

    public interface OnTitleClickListener {
        void onLeftClick(View v);

        void onRightClick(View v);
    }
}
