/*
 * A FrameLayout that fills itself with the layout_ticket_end layout as soon as it is constructed.
 * This happens whichever constructor is used, because the one- and two-argument ones chain into
 * the three-argument one, which calls the private init. The public init is a separate step that
 * only stores the fragment, presenter and condition handed in.
 */
package com.dalnolia.uplus.client.module.smallbus.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusCondition;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusContract;
import com.dalnolia.uplus.client.module.smallbus.home.SmallBusFragment;

public class  EndView extends FrameLayout {

    private Context mContext;
    private SmallBusFragment mHomeActivity;
    private SmallBusContract.ISmallBusPresenter mPresenter;
    private SmallBusCondition mCondition;


    public EndView(@NonNull Context context) {
        this(context, null);
    }

    public EndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Takes no part in construction; the caller supplies these collaborators after the view
     * already exists.
     */
    public void init(SmallBusFragment activity, SmallBusContract.ISmallBusPresenter presenter, SmallBusCondition condition) {
        this.mCondition = condition;
        this.mHomeActivity = activity;
        this.mPresenter = presenter;
    }

    /**
     * Passing this as the root attaches the inflated children directly under this FrameLayout.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(mContext, R.layout.layout_ticket_end, this);
    }



}
