/*
 * Holds callbacks for the activities it starts, keyed by request code, and calls then drops each
 * one when its result arrives.
 */
package com.fenterex;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public final class ResultFragment extends Fragment {

  private final Random                 random    = new Random();

  private final SparseArray<ActivityResultHelper.ResultCallback> callbacks = new SparseArray<>();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes, so the callback table survives activity recreation
    // while a result is pending.
    setRetainInstance(true);
  }

  public final void launch(Intent intent, ActivityResultHelper.ResultCallback callback) {
    int requestCode;
    // Pick a free random request code, giving up after 10 tries
    for (int i = 0; ; ) {
      // Codes lie in 0..65534, inside 16 bits.
      requestCode = random.nextInt(65535);
      ++i;
      if (callbacks.indexOfKey(requestCode) < 0 || i >= 10) {
        break;
      }
    }
    callbacks.put(requestCode, callback);
    startActivityForResult(intent, requestCode);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ActivityResultHelper.ResultCallback callback = callbacks.get(requestCode);
    // Removing the entry makes each callback fire at most once; a result with an unknown code is
    // ignored.
    callbacks.remove(requestCode);
    if (callback != null) {
      callback.onResult(resultCode, data);
    }
  }
}
