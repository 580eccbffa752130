/*
 * Checks the index screen end to end under Robolectric: the grid at launch and its thumbnails, a
 * tap opening the viewer on the tapped photo, and sharing from the long-press menu. Each test
 * starts from Gallery.launch, so the providers and the launcher activity are fresh.
 */
package com.ixlerel.dev739941.app1167319;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    /** J1, and the README's start: the launcher opens on the thumbnail grid. */
    @Test
    public void start() throws Exception {
        Activity index = Gallery.launch();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        String[] files = index.getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_index_files);

        System.out.println("Started " + index.getClass().getSimpleName() + ": title \"" + index.getTitle() + "\", "
                + recycler.getAdapter().getItemCount() + " thumbnails in " + ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount() + " columns");

        assertEquals("Photo Gallery", index.getTitle().toString());
        // Every thumbnail is a laid-out child, so the whole list fits on the test display without
        // scrolling.
        assertEquals(files.length, recycler.getChildCount());
        // Robolectric's 320 x 470 display: a third of the shorter edge is 106 px, rounded up to 4 columns.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());

        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // Thumbnails are checked against the index file list, which is separate from the full
            // photo list used by the viewer and share tests.
            Gallery.assertShowsAsset(thumbnail, files[i]);
            // 80 px is the 320 px width divided by 4 columns.
            assertEquals(80, thumbnail.getLayoutParams().width);
        }
    }

    /** J2: a tap on thumbnail 2 opens the viewer on page 2. */
    @Test
    public void tapOpensViewerOnThatPhoto() throws Exception {
        Activity index = Gallery.launch();
        RecyclerView recycler = index.findViewById(R.id.recycler);

        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent opened = shadowOf(index).getNextStartedActivity();
        // A default of -1 tells a missing extra apart from position 0.
        assertEquals(2, opened.getIntExtra("index_position", -1));
        // The viewer is built from the very intent the index started, so the extra reaches it as
        // it would on a device.
        Photogallery_1612401428_c7f3ff5967_Content viewer = Robolectric.buildActivity(Photogallery_1612401428_c7f3ff5967_Content.class, opened).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
    }

    /** J5: long-press > share hands on a stream that opens to the photo's asset bytes. */
    @Test
    public void shareFromIndex() throws Exception {
        Activity index = Gallery.launch();
        RecyclerView recycler = index.findViewById(R.id.recycler);

        Gallery.longPressAndChoose(recycler.findViewHolderForAdapterPosition(1).itemView, "Share");

        // Share sends the full photo from photo_files, not the thumbnail, so the bytes are
        // compared with assetBytes at position 1.
        assertArrayEquals(Gallery.assetBytes(index, 1), Gallery.sharedBytes(index, shadowOf(index).getNextStartedActivity()));
    }
}
