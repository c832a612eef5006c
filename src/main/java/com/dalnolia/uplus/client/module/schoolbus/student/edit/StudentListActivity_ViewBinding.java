/*
 * Looks up the list screen's toolbar, state layout and recycler view in the given root and assigns
 * them to the activity's fields. It also attaches a debounced click listener to the confirm button
 * that calls the activity's onClick. unbind clears the fields and detaches that listener, and it
 * may run only once.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.base.StateViewLayout;

public class StudentListActivity_ViewBinding implements Unbinder {
    private StudentListActivity target;

    @UiThread
    public StudentListActivity_ViewBinding(StudentListActivity target) {
        // Searches the window's decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentListActivity_ViewBinding(final StudentListActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        View view;
        // The confirm button has no activity field, so the private field keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentListActivity target = this.target;
        // A cleared target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbar = null;
        target.mStateView = null;
        target.mRecyclerView = null;

        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }

    private View btnConfirmView;
}
