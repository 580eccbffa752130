/*
 * Shows a swipeable gallery of photos bundled as assets, with one PhotoViewerFragment per page,
 * and offers a caption toggle, sharing and set-as-wallpaper from both the options menu and the
 * context menu. PhotoPagerAdapter builds each page from three parallel string arrays: file names,
 * titles and captions. It also keeps weak references to live fragments, so the caption state in
 * captionsShown can be pushed to every page. Sharing copies the asset into internal storage and
 * hands it out through a FileProvider URI. Setting the wallpaper first passes a storage-permission
 * check, then either streams the asset to WallpaperManager or copies it to the public Pictures
 * folder and offers a set-as chooser. A registered broadcast receiver reports success when the
 * wallpaper changes while a set is pending.
 */
package com.ixlerel.dev739941.app1167319;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1612401428_c7f3ff5967_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * The field is static, so one ad manager is shared by every instance of this activity;
     * isAdEnabled asks it with the "none" key.
     */
    private static AndromoActivity.AdManager adManager= new AndromoActivity.AdManager(  );
    @Override
    protected final boolean isAdEnabled() {
        return adManager.isEnabled( this, "none" );
    }
    
    @Override
    protected final int getDetailStyle() {
        // Takes the base activity's detail style and swaps each unpinned variant for its pinned
        // counterpart, keeping the image or no-image choice; any other style passes through
        // unchanged.
        int style = super.getDetailStyle();
        if ( style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            style = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if ( style == R.style.DetailOverrides_UnpinnedNoImage ) {
            style = R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }
    
    
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray( R.array.activity_000_classes );
    }
    
    
    @Override
    protected final boolean hasNavigation() {
        
        return true;
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString( R.string.Photogallery_1612401428_c7f3ff5967_activity_title );
    }
    
    
    @Override
    protected final String getScreenName() {
        
        return "Photo";
        
    }
    
    @Override
    protected final void setupLayout() {
        // photo_main must provide the pager and contentAdLayout views that onCreate looks up.
        setContentView( R.layout.photo_main );
    }
    
    
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references to the live page fragments, keyed by position. instantiateItem fills the
         * map and destroyItem clears the targets. The caption toggle walks this map to reach pages
         * that are off screen but still alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
    
        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }
    
        @Override
        public final int getCount() {
            // The page count is the length of the photo file array, so the title and caption
            // arrays need at least as many entries or getItem indexes past their end.
            return getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_files).length;
        }
    
        @Override
        public final Fragment getItem(final int position) {
            // Builds the page for one position from the same index of the file, title and caption
            // arrays, prefixing the asset folder: entry "a.jpg" becomes
            // "Photogallery_1612401428_c7f3ff5967/gallery_0/a.jpg". Returns null if resources or
            // any array is missing.
            Fragment fragment = null;
            final Resources resources = getResources();
            if (resources != null) {
                final String[] photoFiles = resources.getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Passes the current caption state and the shared ImageLoader, so a page
                    // created after a toggle starts with the right caption visibility.
                    fragment = PhotoViewerFragment.newInstance("Photogallery_1612401428_c7f3ff5967/gallery_0/" + photoFiles[position],
                        photoTitles[position],
                        photoCaptions[position],
                        captionsShown, photoSource);
                }
            }
            return fragment;
        }
    
        @Override
        public final void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // Clears only the reference's target; the map entry stays until the next
            // instantiateItem for this position replaces it.
            final WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
        }
    
        @Override
        public final Object instantiateItem(final ViewGroup container, final int position) {
            // The superclass returns the fragment it already holds for this position or creates
            // one through getItem. The cast means every page must be a PhotoViewerFragment.
            final Object object = super.instantiateItem(container, position);
            if (object != null) {
                final PhotoViewerFragment photoFragment = (PhotoViewerFragment)object;
                // Any older reference for this position is cleared before the new one replaces it.
                final WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }
            return object;
        }
    }
    
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedPosition = -1;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeActivity();
    
        // Restores the caption toggle across recreation under the "CaptionState" key, defaulting
        // to shown; a fresh start uses captionsDefault.
        if (savedInstanceState != null) {
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsDefault;
        }
        
        // photoSource must be set before the adapter is attached, because getItem hands it to each
        // new fragment.
        photoSource = ImageLoader.getInstance(this);

        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the receiver only acts while
        // wallpaperPending is true.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Sets a 16dp gap between pages, converted to pixels for the screen density; at density
        // 2.0 that is 32 px.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        // Opens on the page given by the "index_position" extra, jumping there without a scroll
        // animation. A value of -1, or a missing extra, leaves the pager on its first page.
        if (shouldRestorePosition) {
            final Bundle intentExtras = getIntent().getExtras();
            int indexPosition = -1;
            if ( intentExtras != null ) {
                indexPosition = intentExtras.getInt("index_position", -1);
            }
            if (indexPosition != -1) {
                pager.setCurrentItem(indexPosition, false);
            }
        }
    
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Places the content ad; loadAds repeats this same placement.
        AdLayoutHelper.showAd(this, contentAdLayout, AdSettings.Position.CONTENT);
    }
    
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }
    
   
    
    
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {}
    
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // ACTION_WALLPAPER_CHANGED arrives for any wallpaper change, so the toast only shows
            // when this activity set wallpaperPending. Resetting the flag makes it show once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    private Intent buildShareIntent(final int position) {
        // Returns null when sharing is off, when the path is empty, or when any step of the copy
        // or URI lookup throws.
        if (!shareEnabled) {
            return null;
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        final String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return null;
        }
        // The extension keeps its dot: "gallery_0/cat.png" gives ".png".
        final String extension = photoPath.substring(photoPath.lastIndexOf("."));
        // The file name comes from the current time in milliseconds, so 123456789 gives
        // "123456789.png" and each share writes a new copy in internal storage.
        final String filename = System.currentTimeMillis() + extension;
        final File output = new File(this.getFilesDir(), filename);
        try {
            final InputStream is = getAssets().open(photoPath);
            final byte[] buffer = new byte[1024];
            final FileOutputStream fos = new FileOutputStream(output);
            int count;
            // Copies in 1 KB chunks; the loop ends when read returns 0 or -1.
            while ((count = is.read(buffer, 0, 1024)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app. The read grant lets the receiving app open the content URI.
            final String providerAuthority = this.getPackageName() + ".provider";
            final Uri contentUri = FileProvider.getUriForFile(this.getApplicationContext(), providerAuthority, output);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            return shareIntent;
        }
        catch (Exception ignored) {
            
            return null;
        }
    }
    
    
    
    private Intent createShareChooser(final int position) {
        if (!shareEnabled) {
            return null;
        }
        final Intent shareIntent = buildShareIntent(position);
        if (shareIntent != null) {
            // Wraps the send intent in a chooser titled with the share_using string.
            return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
        }
        return null;
    }
    
    private String getPhotoPath(final int position) {
        // An empty string means no photo; callers test for it before using the path.
        String photoPath = "";
        final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_files);
        // A path is built only for a position inside the file array.
        if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
            photoPath = "Photogallery_1612401428_c7f3ff5967/gallery_0/" + photoFiles[position];
        }
        return photoPath;
    }
    
    
    private void updateFragment(final int position, final boolean captionsShown, final boolean animate) {
        // Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the
        // last page.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // Asks the adapter for the page fragment at this position so its caption visibility
            // can be set.
            final PhotoViewerFragment photofrag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (photofrag != null) {
                photofrag.setCaptionVisible(captionsShown, animate);
            }
        }
    }
    
    
    private boolean captionsDefault = true;
    /**
     * captionsDefault decides whether captions start visible. In onCreateOptionsMenu it also
     * decides whether the captions menu item exists at all.
     */
    private boolean captionsShown = captionsDefault;
    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // During a swipe the current page and the next one are both on screen, so both get the
        // caption state, without animation.
        updateFragment(position, captionsShown, false);
        updateFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    @Override
    public final void onPageSelected(int index) {
        // Clears pager.activeView before syncing the newly selected page to the caption state.
        pager.activeView = null;
        updateFragment(index, captionsShown, false);
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        
        if (outState != null) {
            // onCreate and onRestoreInstanceState read this back under the same key.
            outState.putBoolean("CaptionState", captionsShown);
        } 
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // Removes the inflated items for disabled features. Share is not inflated; it is added
            // in code as an always-visible action with the share icon.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
   
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                    // The permission check runs first; the wallpaper is set from there or after
                    // the grant.
                    checkStoragePermissionThenSet();
                return true;
            case R.id.captions:
                // Flips the shared caption flag and animates the change on the current page. It
                // then applies the flag, without animation, to every other page whose fragment is
                // still reachable through fragmentRefs.
                captionsShown = !captionsShown;
                final int current = pager.getCurrentItem();
                updateFragment(current, captionsShown, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    final WeakReference<Fragment> wr = pagerAdapter.fragmentRefs.get(i);
                    if (wr != null) {
                        fragment = wr.get();
                    }
                    // A position with no reference or a collected fragment gives null and is
                    // skipped.
                    final PhotoViewerFragment photofrag = (PhotoViewerFragment)fragment;
                    if (i != current && photofrag != null) {
                        photofrag.setCaptionVisible(captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                // Shares the page shown now; a null chooser, from sharing being off or a failed
                // copy, is ignored.
                final Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    
    
    private void checkStoragePermissionThenSet() {
        // Request code 2 is the code onRequestPermissionsResult matches; both request paths below
        // use it.
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialog, final int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Requests again only when OK is tapped on the rationale dialog;
                            // Cancel reaches the same listener and does nothing.
                            ActivityCompat.requestPermissions( Photogallery_1612401428_c7f3ff5967_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), listener);
    
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // With the permission already granted, sets the wallpaper for the page shown now.
            setWallpaper(this.pager.getCurrentItem());
        }
    }
    
    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener listener) {
        // OK and Cancel share one listener, which tells them apart by the button id it receives.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }
    
    private int permissionRequestCode;
    
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only a grant for request 2 sets the wallpaper, using the page shown when the
                    // result arrives. An empty result from a cancelled request does nothing.
                    setWallpaper(this.pager.getCurrentItem());
                }
                return;
            }
    
            default: {
                // Other request codes go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    
    }
    
    private boolean shouldRestorePosition = true;
    
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // ContextMenu.FIRST is group 1, which onContextItemSelected maps to wallpaper; share
            // uses group 3. All items have item id 0, so only the group id tells them apart.
            menu.add( ContextMenu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int position = this.pager.getCurrentItem();
        // A position of -1 goes to the base handling.
        if (position == -1) {
            return super.onContextItemSelected(item);
        }
        // Dispatches by group: 3 shares, 1 sets the wallpaper, 2 is consumed with no action, and
        // any other goes to the base class.
        switch (item.getGroupId()) {
            case 3:
                if (shareEnabled) {
                    final Intent shareIntent = createShareChooser(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermissionThenSet();
                }
                return true;
            case 2:
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
    
    /**
     * Set just before a direct wallpaper write so WallpaperReceiver can confirm it; cleared on
     * failure or after the toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Wallpaper actions are off when BuildUtil reports wallpaper as restricted; shareEnabled is
     * fixed at true here.
     */
    private boolean wallpaperEnabled = !BuildUtil.isWallpaperRestricted();
    private boolean shareEnabled = true;
    
    @SuppressWarnings( {"deprecation"})
    private void setWallpaper(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        // Takes the direct path only below Gingerbread, and only when WallpaperHelper reports no
        // set-as support; every other case uses the intent route.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isSetAsSupported()) {
            final String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so the change broadcast that may follow is recognised;
                    // reset if opening or writing the asset throws.
                    wallpaperPending = true;
                    final InputStream is = getResources().getAssets().open(photoPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(is);
                    } finally {
                        // Closes the asset stream whether or not setStream succeeds.
                        is.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaIntent(position);
        }
    }
    
    private void setWallpaperViaIntent(final int position) {
        if (!wallpaperEnabled) {
            return;
        }
        final String photoPath = getPhotoPath(position);
        if (photoPath == "") {
            return;
        }
        // Copies the asset to the public Pictures folder under a "wallpaper" name. That file is
        // then resolved to a MediaStore content URI that the receiving app can open.
        final Uri copiedUri = copyPhotoToPictures(position, wallpaperEnabled);
        final File file = new File(copiedUri.getPath());
        final Uri photoUri = getMediaUri(this, file);
        // With no MediaStore URI, no set-as intent is sent.
        if (photoUri == null) {
            return;
        }
        // ACTION_ATTACH_DATA with an image type offers the apps that can use the picture. The
        // "mimeType" extra repeats the type for receivers that read it from there.
        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser start its own task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(chooserIntent);
        }
        catch (ActivityNotFoundException anfe) {
            
            // When no app takes the intent, the system wallpaper picker opens if one is available.
            // Otherwise the asset is streamed to WallpaperManager directly, as in setWallpaper.
            if (WallpaperHelper.hasWallpaperPicker()) {
                WallpaperHelper.openWallpaperPicker(this);
            }
            else {
                try {
                    if (photoPath != "") {
                        try {
                            wallpaperPending = true;
                            final InputStream is = getResources().getAssets().open(photoPath);
                            try {
                                WallpaperManager.getInstance(this).setStream(is);
                            } finally {
                                is.close();
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                catch (NullPointerException e) {
                    // nothing to fall back to
                }
            }
        }
    }
    
    private static Uri getMediaUri(final Context context, final File imageFile) {
        // Looks for the MediaStore row whose _data column equals the file's absolute path; a row
        // with id 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
        final String filePath = imageFile.getAbsolutePath();
        final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor cursor = context.getContentResolver().query(baseUri, new String[] { MediaStore.Images.Media._ID }, "_data=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        // The cursor is closed on both the found and not-found paths.
        if (cursor != null) {
            cursor.close();
        }
        // With no matching row, a new row holding only the path is inserted and its URI returned;
        // a missing file gives null.
        if (imageFile.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }
    /**
     * With asWallpaper set, the file is named "wallpaper" with the original extension: "cat.png"
     * becomes "wallpaper.png". uniqueFileUri then avoids overwriting an earlier copy.
     */
    private Uri copyPhotoToPictures(final int position, final boolean asWallpaper) {
        final String photoPath = getPhotoPath(position);
        if (photoPath != "") {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String suggestedName = uri.getLastPathSegment();
                // The extension is taken from the last dot of the asset name, dot included.
                String extension = suggestedName.substring(suggestedName.lastIndexOf("."));
                if (asWallpaper) {
                    if (suggestedName != null && !"".equals(suggestedName)) {
                        extension = suggestedName.substring(suggestedName.lastIndexOf("."));
                        suggestedName = "wallpaper";
                    } else {
                        suggestedName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (suggestedName == null || "".equals(suggestedName)) {
                    suggestedName = "image";
                    extension = ".jpg";
                }
                File destinationDirectory = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // The destination is a fixed subfolder of the public Pictures directory; older
                    // API levels build the same path under external storage by hand.
                    destinationDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Funny Face Wallpaper");
                } else {
                    destinationDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Funny Face Wallpaper");
                }
                if (!destinationDirectory.exists()) {
                    // If the folder cannot be created, the copy below throws and the catch block
                    // handles it.
                    destinationDirectory.mkdirs();
                }
                String destinationUri = destinationDirectory.getAbsolutePath();
                if (destinationUri != null) {
                    destinationUri = uniqueFileUri(destinationUri, suggestedName, extension);
                }
                Uri destination = null;
                File destinationFile = null;
                if (destinationUri != null) {
                    destination = Uri.parse(destinationUri);
                    if (destination != null) {
                        destinationFile = new File(destination.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // Copies the asset, then asks the media scanner to index the new file so
                        // it appears in galleries.
                        copyStream(getResources().getAssets().openFd(photoPath), destinationFile);
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destination);
                        sendBroadcast(scanIntent);
                    }
                    catch (IOException e) {
                        // A failed copy is logged and shown. The destination is still returned, and
                        // getMediaUri then returns null if the file was never created.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return destination;
            }
        }
        return null;
    }
    
    private static String uniqueFileUri(final String destinationDirPath, final String baseName, final String extension) {
        // Tries baseName plus extension, then inserts 1, 2 and so on before the extension until no
        // file of that name exists. With "wallpaper.png" and "wallpaper1.png" present, the result
        // ends in "wallpaper2.png".
        String fileName = baseName + extension;
        File destinationFile = new File(destinationDirPath, fileName);
        int filenameSerial = 0;
        while (destinationFile.exists()) {
            ++filenameSerial;
            fileName = baseName + filenameSerial + extension;
            destinationFile = new File(destinationDirPath, fileName);
        }
        // Returns a file URI string, not a plain path.
        return "file://" + destinationDirPath + File.separator + fileName;
    }
    
    private static void copyStream(final AssetFileDescriptor afd, final File destinationFile) throws IOException {
        // Streams the asset through buffered streams in 8 KB reads until read returns -1. Errors
        // during the copy or while closing are printed and rethrown to the caller.
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Closing happens in finally, so it runs after both a finished and a failed copy.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }
    
    
    /**
     * The image loader shared by every page fragment; onCreate sets it.
     */
    private ImageLoader photoSource = null;
    
   
    @Override
    public void onPause() {
        super.onPause();
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
    }
    
    
    @Override
    public void onStart() {
        super.onStart();
        
    }
    
    @Override
    public void onStop() {
        super.onStop();
        
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the caption state before the base class restores its saved views.
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState( savedInstanceState );
        
        
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    

    @Override
    public final void loadAds() {
        super.loadAds();
        // Shows the content ad again after the base class reloads ads.
        final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLayoutHelper.showAd(this, contentAdLayout, AdSettings.Position.CONTENT);
    }

}
