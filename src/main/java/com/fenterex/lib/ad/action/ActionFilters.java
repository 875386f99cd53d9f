/*
 * Declares the filter type that decides, for an action number, whether that action is reported;
 * the holding class cannot be instantiated.
 */
package com.fenterex.lib.ad.action;

import android.app.Application;
import android.content.Context;

/**
 * 埋点过滤：在上报一个行为之前决定它是否计入（例如每天首次打开）。
 */
final class ActionFilters {

    private ActionFilters() {
    }

    /**
     * Subclasses define check and recheck; onCreate does nothing unless overridden.
     */
    abstract static class BaseFilter {
        /** 进程启动时准备过滤所需的状态 */
        public void onCreate(Application application) {
        }

        /** 该行为是否上报 */
        public abstract boolean check(Context context, int action);

        /** 再次判断（状态可能已变化） */
        public abstract boolean recheck(Context context, int action);
    }
}
