/*
 * Horizontal title bar built in code, made of a fixed-width left icon, a title that fills the
 * remaining width, and a row of action views appended by addAction. Each action is shown as an
 * icon or as text, has the same width as the left icon, and calls its Action.performAction on
 * click. setImmersive sets the top padding to the status bar height.
 */
package com.telvevik.solobikeapp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧图标、居中标题、右侧的操作按钮
 */
public class TitleBar extends LinearLayout {

    private final ImageView mLeftView;

    private final TextView mTitleView;

    private final LinearLayout mActionLayout;

    private final int mItemWidth;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This converts 48 dp to pixels (144 px at density 3.0), used as the width of the left
        // icon and of each action.
        mItemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

        mLeftView = new ImageView(context);
        mLeftView.setScaleType(ImageView.ScaleType.CENTER);
        addView(mLeftView, new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Zero width with weight 1 makes the title take whatever space the other two leave. Its
        // text is centred in that span, so it sits at the bar's centre only when the actions also
        // total 48 dp.
        addView(mTitleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mActionLayout = new LinearLayout(context);
        addView(mActionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 沉浸式时留出状态栏的高度
     */
    public void setImmersive(boolean immersive) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // If the system has no such dimension, id is 0 and the top padding becomes 0; passing
        // false also resets the top padding to 0.
        int top = immersive && id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void setLeftImageResource(int resId) {
        mLeftView.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * 有图标时显示图标，否则显示文字
     */
    public View addAction(final Action action) {
        View view;
        // A drawable id of 0 means there is no icon, so the text is used instead.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(action.getText());
            // The title colour is copied at this moment, so a later setTitleColor does not
            // recolour text actions that were already added.
            text.setTextColor(mTitleView.getCurrentTextColor());
            view = text;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mActionLayout.addView(view, new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }
}
