/*
 * Reads the index layout mode from an integer resource, so the grid-or-list choice can differ by
 * resource qualifier.
 */
package com.ixlerel.dev739941.app1167319;

import android.content.Context;

public final class LayoutModeResolver {

    private LayoutModeResolver() {
    }

    /* 1 is a grid, 0 a list. */
    public static int getLayoutMode(Context context) {
        return context.getResources().getInteger(R.integer.photo_index_layout_mode);
    }
}
