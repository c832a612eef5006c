/*
 * Inflates the end-of-ticket layout and holds the home activity, presenter and condition it is
 * given. The private init runs from the constructors. The public overload only stores its three
 * arguments and can be called at any later time, once the view exists.
 */
package com.dalnolia.uplus.client.module.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.module.home.HomeActivity;
import com.dalnolia.uplus.client.module.home.HomeCondition;
import com.dalnolia.uplus.client.module.home.HomeContract;

public class EndView extends FrameLayout {

    private Context mContext;
    private HomeCondition mCondition;
    private HomeActivity mHomeActivity;
    private HomeContract.IHomePresenter mPresenter;


    public EndView(@NonNull Context context) {
        this(context,null);
    }

    public EndView(@NonNull Context context,
                   @android.support.annotation.Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EndView(@NonNull Context context,
                   @android.support.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each call overwrites all three stored references, and none of the arguments is checked for
     * null.
     */
    public void init(HomeActivity homeActivity, HomeContract.IHomePresenter presenter, HomeCondition condition){
        mCondition = condition;
        mHomeActivity = homeActivity;
        mPresenter = presenter;
    }

    /**
     * Reached from every constructor through the three-argument one.
     */
    private void init(Context context){
        mContext = context;
        inflate(mContext, R.layout.layout_ticket_end, this);
    }
}
