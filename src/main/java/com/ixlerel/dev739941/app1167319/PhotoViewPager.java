/*
 * A ViewPager with a public activeView slot that other code sets and clears; the pager itself
 * never reads it.
 */
package com.ixlerel.dev739941.app1167319;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {

    /* The view being acted on in the current page; cleared when another page is selected. */
    public View activeView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
