/*
 * Base class for the SDK's activities; it adds nothing to Activity.
 */
package com.galrelia.sdk.views.activitys;

import android.app.Activity;

public class BaseActivity extends Activity {
}
