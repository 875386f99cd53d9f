package com.galrelia.sdk;

/**
 * {@link DialogManager2} 缓存网页对话框所用的类型：登录后的强制弹窗与支付页（FORCED）、公告（NOTICE）；
 * NONE 与 OTHER 在 dismissAll 时保留。
 */
public enum DialogType {
    NONE, OTHER, FORCED, NOTICE
}
