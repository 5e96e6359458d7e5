/*
 * Base activity for the SDK's screens, with a helper that builds an explicit intent for a screen
 * class.
 */
package com.briratia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class EtapActivity extends Activity {
  public static Intent getIntent(Context context, Class<?> cls) {
    Intent intent = new Intent(context, cls);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
