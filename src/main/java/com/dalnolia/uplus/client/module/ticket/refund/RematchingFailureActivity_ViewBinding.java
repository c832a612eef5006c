/*
 * Assigns each bound view field of RematchingFailureActivity by looking up its id in a source
 * view, and clears those fields on unbind. The one-argument constructor uses the window's decor
 * view as the source, so it must run after the content view is set, or the required lookups fail.
 * unbind works once; a second call throws IllegalStateException because target has already been
 * cleared.
 */
package com.dalnolia.uplus.client.module.ticket.refund;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

public class RematchingFailureActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so that unbind can null the activity's fields.
     */
    private RematchingFailureActivity target;

    @UiThread
    public RematchingFailureActivity_ViewBinding(RematchingFailureActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RematchingFailureActivity_ViewBinding(RematchingFailureActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when the id is absent from the source or
        // the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mRefundView = Utils.findRequiredViewAsType(source, R.id.btn_refund_ticket, "field 'mRefundView'", TextView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", ImageView.class);
        target.mDesc1 = Utils.findRequiredViewAsType(source, R.id.desc1, "field 'mDesc1'", TextView.class);
        target.mDesc2 = Utils.findRequiredViewAsType(source, R.id.desc2, "field 'mDesc2'", TextView.class);
        target.mDesc3 = Utils.findRequiredViewAsType(source, R.id.desc3, "field 'mDesc3'", TextView.class);
        target.mDesc4 = Utils.findRequiredViewAsType(source, R.id.desc4, "field 'mDesc4'", TextView.class);
        target.mLayoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'mLayoutContact'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RematchingFailureActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any later unbind hit the check above and throw.
        this.target = null;

        // From here on the activity's view fields are null, so any code that reads them after
        // unbind gets null.
        target.mToolbar = null;
        target.mStateView = null;
        target.mRefundView = null;
        target.mEmptyView = null;
        target.mDesc1 = null;
        target.mDesc2 = null;
        target.mDesc3 = null;
        target.mDesc4 = null;
        target.mLayoutContact = null;
    }
}
