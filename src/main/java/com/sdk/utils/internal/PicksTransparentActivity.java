/*
 * Stays open until the device is unlocked, then finishes itself. start() launches it from any
 * context. In onCreate it registers a receiver for ACTION_USER_PRESENT. That receiver is released
 * by whichever comes first: the receiver itself on unlock, or onDestroy. Both paths clear the
 * shared field, so only one of them unregisters.
 */
package com.sdk.utils.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class PicksTransparentActivity extends Activity {
  // ==========================================================================
  // Common Members
  // ==========================================================================
  private UserPresentReceiver userPresentReceiver = null;

  // ==========================================================================
  // Public Static Methods
  // ==========================================================================
  public static void start(Context ctx) {
    Intent it = new Intent(ctx, PicksTransparentActivity.class);
    // Without an Activity context there is no task to join, so FLAG_ACTIVITY_NEW_TASK is required.
    if (!(ctx instanceof Activity)) {
      it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    ctx.startActivity(it);
  }

  // ==========================================================================
  // Override Methods
  // ==========================================================================
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registers at most one receiver per instance. It is unregistered when the unlock broadcast
    // arrives or when the activity is destroyed.
    if (null == userPresentReceiver) {
      userPresentReceiver = new UserPresentReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_USER_PRESENT);
      registerReceiver(userPresentReceiver, filter);
    }
  }

  @Override protected void onDestroy() {
    // If the unlock broadcast already arrived, the field is null here and nothing is unregistered
    // again.
    if (null != userPresentReceiver) {
      unregisterReceiver(userPresentReceiver);
      userPresentReceiver = null;
    }
    super.onDestroy();
  }

  // ==========================================================================
  // Members Classes
  // ==========================================================================
  private class UserPresentReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
        try {
          // Reads the field once so the null check and the unregister use the same reference.
          UserPresentReceiver receiver = userPresentReceiver;
          if (null != receiver) {
            context.unregisterReceiver(receiver);
            userPresentReceiver = null;
          }
          // finish() leads to onDestroy, which then finds the field already null and skips
          // unregistering.
          finish();
        } catch (Exception e) {
        }
      }
    }
  }
}
