/*
 * Ties a floating widget's lifecycle helper to the activity held in CoreData: it registers the
 * helper when that activity resumes and unregisters it when it pauses, and ignores every other
 * activity.
 */
package com.galrelia.sdk;

import android.app.Activity;

import com.galrelia.sdk.core.CoreData;

public final class ActivityLifecycleListener extends LifecycleAdapter {
   public final FloatingWidget owner;

   public ActivityLifecycleListener(FloatingWidget owner) {
      this.owner = owner;
   }

   @Override
   public final void onActivityPaused(Activity activity) {
      // The comparison is by identity, so only the exact activity instance that CoreData holds
      // triggers the helper.
      if(activity == CoreData.getInstance().getActivity() && this.owner.lifecycleHelper != null) {
         this.owner.getLifecycleHelper().unregister();
      }

   }

   @Override
   public final void onActivityResumed(Activity activity) {
      if(activity == CoreData.getInstance().getActivity() && this.owner.lifecycleHelper != null) {
         this.owner.getLifecycleHelper().register();
      }

   }
}
