/*
 * Shows an expired ticket's code, or a fixed label when the ticket has no code; unlike the opened
 * view, it has no animation.
 */
package com.dalnolia.uplus.client.module.smallbus.ticket.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
    private void initView(Context context){
        inflate(context, R.layout.layout_view_overdue_ticket, this);
        // Looked up right after inflation, so the field is set even without a binding step.
        mValidateCodeView = findViewById(R.id.tv_validate_code);
    }

    public void setValidateCodeView(Ticket ticket) {
        // TextUtils.isEmpty treats null and an empty string alike, so both show the fallback
        // label; the ticket itself must not be null.
        if(!TextUtils.isEmpty(ticket.code)) {
            mValidateCodeView.setText(ticket.code);
        }else{
            mValidateCodeView.setText("验票区");
        }
    }

}
