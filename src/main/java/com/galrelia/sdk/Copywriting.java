/*
 * Two fixed prompt texts, each a pair of a title and content produced by XpJni when the enum
 * loads.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

/**
 * 防沉迷提示文案：带可玩时长（标题含分钟数）与不带时长
 */
public enum Copywriting {
    WITH_DURATION(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
    WITHOUT_DURATION(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

    public final String title;
    public final String content;

    Copywriting(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
