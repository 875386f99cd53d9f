package com.fenterex.lib.moudle.login.view.popview;

import com.fenterex.lib.views.activitys.BaseActivity;

/**
 * 悬浮菜单所用的Activity，行为全部继承自BaseActivity
 */
public class FloatMenuActivity extends BaseActivity {
}
