/*
 * Forwards an analytics event, given as a type string and a content string, to the buried-point
 * tracker for the running App instance.
 */
package com.dalnolia.uplus.client.analysis;

import com.dalnolia.uplus.buriedpoint.BuriedPoint;
import com.dalnolia.uplus.client.base.App;

/**
 * 打点统计
 */
public class AnalysisUtil {

    public static final boolean isBuried = true;

    /**
     * 埋点
     */
    public static void pushEvent(String type, String content) {
        BuriedPoint.getInstance(App.getInstance()).pushDialogEvent(type, content);
    }

}
