package com.dalnolia.uplus.client.base;

import com.mdroid.lib.core.base.BaseView;

public interface AppBaseView<T> extends BaseView<T> {

    /**
     * Adds an error callback taking a message string to BaseView.
     */
    void showError(String error);
}
