package com.fenterex;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * 布局基类。
 * 继承后自动加载对应名称的 XML 布局并回调初始化接口。
 */
public abstract class ResourceLayout extends LinearLayout {
    protected Context context;

    /**
     * 构造资源布局，传入布局XML名称并自动初始化视图。
     * @param context 上下文
     * @param layoutRes 布局名
     */
    public ResourceLayout(Context context, String layoutRes) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, layoutRes), this);
        initViewsWithContext(context);
        initViews();
    }

    /**
     * 使用上下文初始化视图，由子类实现。
     * @param context 上下文
     */
    public abstract void initViewsWithContext(Context context);

    /**
     * 初始化视图，由子类实现。
     */
    public abstract void initViews();
}
