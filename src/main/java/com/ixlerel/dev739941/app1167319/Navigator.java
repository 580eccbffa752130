/*
 * Single entry point for starting screens; it passes the intent to startActivity unchanged.
 */
package com.ixlerel.dev739941.app1167319;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
