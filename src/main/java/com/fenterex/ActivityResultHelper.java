/*
 * Starts an activity for a result and routes the outcome to a callback through a headless
 * ResultFragment kept under a fixed tag. start reuses that fragment if the activity already has
 * it, otherwise adds one and runs the transaction at once, then hands over the intent.
 */
package com.fenterex;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

public final class ActivityResultHelper {

  static final class Holder {
    static final ActivityResultHelper INSTANCE = new ActivityResultHelper();
  }

  public interface ResultCallback {
    void onResult(int result, Intent intent);
  }

  private static final String FRAGMENT_TAG = StringDecoder.decode(new byte[]{
  },new byte[]{
  });
  public static final int DEFAULT_REQUEST_CODE = 0;

  private ActivityResultHelper() {
  }

  public static ActivityResultHelper getInstance() {
    return Holder.INSTANCE;
  }

  public static void start(@NonNull Activity activity, Intent intent,
      ResultCallback resultCallback) {

    // Looking the fragment up by tag keeps one fragment, and so one callback table, per activity.
    ResultFragment fragment = (ResultFragment) activity.getFragmentManager().findFragmentByTag(
        FRAGMENT_TAG);
    if (fragment == null) {
      fragment = new ResultFragment();
      FragmentManager fragmentManager = activity.getFragmentManager();
      fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
      // Runs the add now so the fragment is attached before launch calls startActivityForResult.
      fragmentManager.executePendingTransactions();
    }
    fragment.launch(intent, resultCallback);
  }

}
