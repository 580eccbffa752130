/*
 * Sets an ad container's visibility from the hosting activity's ad switch, so a screen with its
 * ads off leaves the container out of the layout.
 */
package com.ixlerel.dev739941.app1167319;

import android.view.View;

public final class AdLayoutHelper {

    private AdLayoutHelper() {
    }

    /**
     * Shows the ad container only where the screen's ads are on; otherwise it takes no room.
     */
    public static void showAd(AndromoActivity activity, View adLayout, AdSettings.Position position) {

        if (adLayout != null) {
            adLayout.setVisibility(activity.isAdEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Content-area shortcut: it passes the CONTENT position on to showAd, which ignores a null
     * layout.
     */
    public static void loadAd(AndromoActivity activity, View adLayout) {
        showAd(activity, adLayout, AdSettings.Position.CONTENT);
    }
}
