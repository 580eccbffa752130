/*
 * Holds the ad placement values that AdLayoutHelper passes to showAd.
 */
package com.ixlerel.dev739941.app1167319;

public final class AdSettings {

    /* Where on a screen an ad is placed. */
    public enum Position {
        CONTENT
    }

    private AdSettings() {
    }
}
