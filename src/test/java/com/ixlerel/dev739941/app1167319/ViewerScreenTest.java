/*
 * Drives the viewer screen: paging, caption toggling across live pages and across recreation,
 * sharing from the menu and by long-press, and the base-screen behaviour compared with the index.
 * open launches the app first so the providers are registered, then builds the viewer from the
 * given intent. page reaches a page's view through the adapter's stored fragment reference.
 */
package com.ixlerel.dev739941.app1167319;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerScreenTest {

    static ActivityController<Photogallery_1612401428_c7f3ff5967_Content> open(Intent intent) throws Exception {
        // The launched index is not used; the call is made for its provider setup and its
        // FileProvider cache reset.
        Gallery.launch();
        return Robolectric.buildActivity(Photogallery_1612401428_c7f3ff5967_Content.class, intent).setup();
    }

    static View page(Photogallery_1612401428_c7f3ff5967_Content viewer, int position) {
        // Throws if no fragment was made for that position. With ViewPager's default offscreen
        // limit of one, the pages next to the current one exist, which is why positions 0 to 2 are
        // live when page 1 is shown.
        return viewer.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    /** J3: each page shows its entry's photo, title and caption; moving on shows the next entry. */
    @Test
    public void browse() throws Exception {
        // An intent without index_position opens on page 0.
        assertEquals(0, open(new Intent()).get().pager.getCurrentItem());

        Photogallery_1612401428_c7f3ff5967_Content viewer = open(new Intent().putExtra("index_position", 1)).get();
        assertEquals(1, viewer.pager.getCurrentItem());
        assertPageShows(viewer, 1);

        // Page 2 was already built as a neighbour of page 1, so the swipe only changes the current
        // item.
        viewer.pager.setCurrentItem(2);
        assertPageShows(viewer, 2);
    }

    private static void assertPageShows(Photogallery_1612401428_c7f3ff5967_Content viewer, int position) throws Exception {
        View page = page(viewer, position);
        // Titles, captions and photo files are parallel arrays read at the same position.
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_titles)[position],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_captions)[position],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        Gallery.assertShowsAsset(page.findViewById(R.id.photo),
                viewer.getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_files)[position]);
    }

    /** J4: the captions item hides and shows title and caption on the live pages; the state survives recreation. */
    @Test
    public void captionsToggle() throws Exception {
        ActivityController<Photogallery_1612401428_c7f3ff5967_Content> controller = open(new Intent().putExtra("index_position", 1));
        Photogallery_1612401428_c7f3ff5967_Content viewer = controller.get();

        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int position = 0; position <= 2; position++) {
            // The menu item hides the captions on every live page, not only the current one.
            assertEquals(View.GONE, page(viewer, position).findViewById(R.id.captions).getVisibility());
        }
        // Only the current page fades; neighbour page 2 switches without an animation.
        assertNotNull(page(viewer, 1).findViewById(R.id.captions).getAnimation());
        assertNull(page(viewer, 2).findViewById(R.id.captions).getAnimation());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.captions).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.captions).getVisibility());

        // The third click leaves the captions hidden before recreate, so the rebuilt pages must
        // restore the hidden state.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        viewer = controller.recreate().get();
        for (int position = 0; position <= 2; position++) {
            assertEquals(View.GONE, page(viewer, position).findViewById(R.id.captions).getVisibility());
        }
    }

    /** J6: menu or long-press > share copies the photo and hands on a FileProvider stream of its bytes. */
    @Test
    public void shareFromViewer() throws Exception {
        Photogallery_1612401428_c7f3ff5967_Content viewer = open(new Intent().putExtra("index_position", 2)).get();

        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The viewer's share is checked for this authority on top of its bytes; the index share
        // test checks bytes only.
        assertEquals("com.ixlerel.dev739941.app1167319.provider", stream.getAuthority());
        assertArrayEquals(Gallery.assetBytes(viewer, 2), Gallery.sharedBytes(viewer, chooser));

        // Long-pressing the photo view reaches the same share action through the context menu that
        // PhotoViewerFragment registers.
        Gallery.longPressAndChoose(page(viewer, 2).findViewById(R.id.photo), "Share");
        assertArrayEquals(Gallery.assetBytes(viewer, 2), Gallery.sharedBytes(viewer, shadowOf(viewer).getNextStartedActivity()));
    }

    /** J8: titles, Up from the viewer to the index, the viewer's pinned bar, and the hidden ad area. */
    @Test
    public void baseScreen() throws Exception {
        AppCompatActivity index = (AppCompatActivity) Gallery.launch();
        Photogallery_1612401428_c7f3ff5967_Content viewer = open(new Intent()).get();
        float density = viewer.getResources().getDisplayMetrics().density;

        assertEquals("Photo Gallery", viewer.getTitle().toString());
        // The Up bit is off on the index and on in the viewer, following each screen's
        // hasNavigation.
        assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(0f, index.getSupportActionBar().getElevation(), 0.01f);
        // The viewer's bar is raised 4 dp, scaled by the display density (8 px at density 2, for
        // example), while the index bar is flat.
        assertEquals(4 * density, viewer.getSupportActionBar().getElevation(), 0.01f);
        // Both ad areas are GONE because AdLayoutHelper hides the container when a screen's ads
        // are off.
        assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // Up restarts the index by the class name in getActivityClasses()[0].
        assertEquals(index.getClass().getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }
}
