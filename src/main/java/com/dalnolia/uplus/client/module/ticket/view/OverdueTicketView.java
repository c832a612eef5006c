/*
 * Shows an expired ticket's validation code as static text, with no animation and no touch
 * handling. The parent fills it through setValidateCodeView.
 */
package com.dalnolia.uplus.client.module.ticket.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Ticket;

public class OverdueTicketView extends FrameLayout {

    @BindView(R.id.tv_validate_code)
    TextView mValidateCodeView;

    public OverdueTicketView(@NonNull Context context) {
        this(context, null);
    }

    public OverdueTicketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverdueTicketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_view_overdue_ticket, this);
        mValidateCodeView = (TextView) findViewById(R.id.tv_validate_code);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. In either case the view shows a fixed
     * placeholder label, so the code area never appears blank.
     */
    public void setValidateCodeView(Ticket bean) {
        if (!TextUtils.isEmpty(bean.code)) {
            mValidateCodeView.setText(bean.code);
        } else {
            mValidateCodeView.setText("验票区");
        }
    }
}
