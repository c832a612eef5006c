/*
 * A compound list-row view that inflates a fixed layout into itself and holds its icon, title,
 * description, divider, next-arrow and status-icon children. The shorter constructors delegate to
 * the three-argument one. That constructor binds the children first and only then applies the XML
 * attributes, because attribute handling writes into those children. After construction, callers
 * change the description, its colour and the trailing status icon through the public setters.
 */
package com.dalnolia.uplus.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolia.uplus.client.R;

/**
 * 更多自定义view
 */

public class MoreItemView extends LinearLayout {

    private ImageView mIcon;

    private TextView mTitle;

    private View mDivide;

    private TextView mDesc;

    private ImageView mIconNext;

    private ImageView mIconStatus;

    public MoreItemView(final Context context) {
        this(context, null);
    }

    public MoreItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before initAttrs, because the child fields stay null until the layout is
        // inflated.
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            // Attributes are read by index from the moreItemView styleable array. When an
            // attribute is absent, its default applies: a stock icon, a stock title, and the
            // divider, icon and next arrow all visible.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.moreItemView);
            int icon = ta.getResourceId(3, R.drawable.ic_main_ticket);
            int title = ta.getResourceId(4, R.string.more_item_default);
            String desc = ta.getString(0);
            boolean divide = ta.getBoolean(5, true);
            boolean iconShow = ta.getBoolean(2, true);
            boolean nextShow =
                    ta.getBoolean(1, true);

            //设置icon
            mIcon.setImageResource(icon);
            //设置title
            mTitle.setText(title);
            //设置分割
            setDivideVisibility(mDivide, divide);
            //设置icon
            setDivideVisibility(mIcon, iconShow);
            //设置next
            setDivideVisibility(mIconNext, nextShow);
            //设置desc
            if (desc != null) {
                mDesc.setText(desc);
            }
            // Hands the TypedArray back to the framework, so no reads from it may follow this
            // call.
            ta.recycle();
        }
    }

    private void initView(final Context context) {
        // Passing this view as the parent attaches the layout and returns this view, so the white
        // background is set on the row itself.
        View root = inflate(context, R.layout.item_more, this);
        mIcon = (ImageView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
        mDivide = findViewById(R.id.divide);
        mDesc = (TextView) findViewById(R.id.desc);
        mIconNext = (ImageView) findViewById(R.id.ic_next);
        mIconStatus = (ImageView) findViewById(R.id.status);
        root.setBackgroundResource(R.color.white);
    }

    public void setDivideVisibility(View view, boolean show) {
        if (show) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * 设置desc
     */
    public void setDesc(final String desc) {
        mDesc.setText(desc);
    }

    /**
     * 设置字体颜色
     */
    public void setDescColor(int color) {
        mDesc.setTextColor(color);
    }

    /**
     * 获取desc
     */
    public String getDesc() {
        // The text is trimmed, so surrounding whitespace in the shown text is never returned.
        return mDesc.getText().toString().trim();
    }

    /**
     * 设置尾部状态图标
     */
    public void setIconStatus(int icon) {
        // Zero or a negative value hides the status icon, while any positive value is used as a
        // drawable resource id and shows the icon.
        if (icon > 0) {
            mIconStatus.setImageResource(icon);
            mIconStatus.setVisibility(VISIBLE);
        } else {
            mIconStatus.setVisibility(GONE);
        }
    }
}
