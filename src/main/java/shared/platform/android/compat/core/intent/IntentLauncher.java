/*
 * Starts the given intent from the given context and passes on any exception that startActivity
 * throws.
 */
package shared.platform.android.compat.core.intent;

import android.content.Context;
import android.content.Intent;

public class IntentLauncher {
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
