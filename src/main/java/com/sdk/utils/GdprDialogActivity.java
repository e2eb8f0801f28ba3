/*
 * Shows a full-screen, untitled consent screen with agree and reject buttons. The tapped choice is
 * kept in a field and written through AdSdk only when the activity is destroyed. Each resume marks
 * the dialog as shown and the user as an EU user. launchIfNeeded starts the screen only while the
 * shown flag still reads false.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import shared.platform.android.compat.core.intent.IntentLauncher;
import com.sdk.api.AdSdk;
import com.sdk.api.R;
import com.sdk.imp.init.SdkInitializer;

public class GdprDialogActivity extends Activity {
  private TextView agreeButton;
  private TextView rejectButton;
  /**
   * Defaults to false, so leaving without tapping either button (for example with Back) stores
   * personalization as disabled in onDestroy.
   */
  private boolean personalizationAgreed;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView, or the platform throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_gdpr_dialog);

    agreeButton = (TextView) findViewById(R.id.tv_agree);
    agreeButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        personalizationAgreed = true;
        finish();
      }
    });

    rejectButton = (TextView) findViewById(R.id.tv_reject);
    rejectButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        personalizationAgreed = false;
        finish();
      }
    });
  }

  @Override protected void onDestroy() {
    // Both buttons only set the field and call finish(), so this is the single place the choice is
    // saved.
    AdSdk.setPersonalizationEnabled(this, personalizationAgreed);
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume, so the dialog counts as shown as soon as it is visible, even if no
    // button is ever tapped.
    AdSdk.setGdprDialogShowed(this, true);
    AdSdk.setIsEUUser(this, true);
  }

  public static void launchIfNeeded(Context context) {
    SdkInitializer.ensureInitialized(context);
    if (AdSdk.isGdprDialogShowed(context, false) == false) {
      SdkInitializer.ensureInitialized(context);
      Intent intent = new Intent(context, GdprDialogActivity.class);
      // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      // Launch failures are caught and dropped, so callers get no signal that the screen did not
      // open.
      try {
        IntentLauncher.launch(context, intent);
      } catch (Exception e) {
        // Ignore
      }
    }
  }
}
