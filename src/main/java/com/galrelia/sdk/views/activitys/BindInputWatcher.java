/*
 * Keeps one bind-screen input's clear icon and container in step with its text, and asks
 * BindInfoActivity to re-check its submit button after each edit. The watcher holds the activity,
 * the icon, the container and the watched EditText. All its work happens in afterTextChanged.
 */
package com.galrelia.sdk.views.activitys;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 绑定页输入框的 TextWatcher。
 *
 * <p>语义：
 * <ul>
 *   <li>根据输入长度显隐关联的 {@code ImageView}（清空按钮）</li>
 *   <li>根据输入长度或焦点状态控制关联的容器启用</li>
 *   <li>始终触发 {@code BindInfoActivity#updateButtonState} 重新评估提交按钮</li>
 * </ul>
 */
public final class BindInputWatcher implements TextWatcher {

    public final BindInfoActivity activity;

    /** 关联的清空 ImageView。 */
    public final ImageView icon;

    /** 关联的输入框容器。 */
    public final View container;

    /** 被监听的输入框本身，用于 isFocused() 判定。 */
    public final EditText input;

    public BindInputWatcher(BindInfoActivity activity, ImageView icon, View container, EditText input) {
        this.activity = activity;
        this.icon = icon;

        this.container = container;

        this.input = input;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 空实现
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // 空实现
    }

    /**
     * Runs after every edit, including one that empties the field. Typing "a" gives length 1, so
     * the icon shows and the container is enabled. Clearing it makes the icon INVISIBLE, which
     * keeps its layout space, and leaves the container enabled only while the input has focus.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // 显隐关联的清空按钮：长度 > 0 显示，否则隐藏
        icon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        // 容器启用：长度 > 0 或输入框拥有焦点时启用
        container.setEnabled(s.length() > 0 || input.isFocused());
        // 触发按钮状态更新
        BindInfoActivity.updateButtonState(activity);
    }
}
