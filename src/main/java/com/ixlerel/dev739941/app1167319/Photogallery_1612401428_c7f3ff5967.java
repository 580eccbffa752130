/*
 * Shows a scrollable grid or list of photo thumbnails read from bundled assets, opens a detail
 * screen when a thumbnail is tapped, and offers context-menu actions to set a photo as wallpaper
 * or share it. onCreate sizes the thumbnails from the display, picks the layout manager and
 * attaches PhotoAdapter, whose view holders send taps to onPhotoClick and build the context menu.
 * Each menu item carries the action in its group id and the adapter position in its item id, and
 * onContextItemSelected dispatches on both. The wallpaper action may wait for a storage
 * permission, keeping the position in pendingPosition until onRequestPermissionsResult.
 * wallpaperPending is shared with WallpaperReceiver so that a success toast appears only for
 * wallpaper changes this screen started.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1612401428_c7f3ff5967 extends AndromoActivity implements ItemClickListener {

    /**
     * Evaluated once when the class loads and shared by every instance and by the static view
     * holder class, which reads it to decide whether to build a context menu and which items to
     * add.
     */
    private static boolean wallpaperEnabled = !BuildUtil.isWallpaperRestricted();
    private static boolean shareEnabled = true;

    private int selectedIndex = -1;
    /**
     * One ad manager shared across all instances of this screen because the field is static.
     */
    private static AndromoActivity.AdManager adManager = new AndromoActivity.AdManager();

    // The pendingRequestCode indicates the purpose of the pending
    // Android runtime permissions request.
    int pendingRequestCode;
    /**
     * Set just before this screen writes the wallpaper itself, so WallpaperReceiver can tell its
     * own change apart from any other ACTION_WALLPAPER_CHANGED broadcast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Both values are computed in onCreate from the display size; zero until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Adapter position remembered while the storage permission request is pending, then used by
     * onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * 0 selects a linear list and 1 a grid with spacing, as chosen in onCreate; any other value
     * falls back to a list without spacing.
     */
    private int layoutMode = 1;

    @Override
    protected final boolean isAdEnabled() {
        // Asks the shared ad manager, passing the fixed key "none" for this screen.
        return adManager.isEnabled(this, "none");
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.Photogallery_1612401428_c7f3ff5967_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists. It shows the toast at most once per pending request because it
     * clears the flag after showing it.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {

                Toast
                    .makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();

                wallpaperPending = false;
            }
        }
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /* The click listener for RecyclerView items */
    @Override
    public final void onPhotoClick(final int position) {

        try {

            // The detail activity is looked up by name at runtime. If that class cannot be loaded,
            // the catch below drops the tap and nothing happens.
            Class<?> content = Class.forName("com.ixlerel.dev739941.app1167319.Photogallery_1612401428_c7f3ff5967_Content");

            Intent contentIntent = new Intent(this, content );

            // CLEAR_TOP reuses a detail screen already on the back stack instead of stacking a new
            // copy for each tap.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The detail screen reads the tapped position from this extra. The position is passed
            // on unchecked, even when the holder reported NO_POSITION (-1).
            contentIntent.putExtra("index_position", position);

            Navigator.navigate(this, contentIntent);

        } catch (ClassNotFoundException ignored) {}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        registerReceiver(wallpaperReceiver, intentFilter);

        // displayMode starts at -1, so the mode is resolved only the first time. Afterwards
        // layoutMode keeps its default of 1 unless it was set here.
        if (displayMode == -1) {
            layoutMode = displayMode = LayoutModeResolver.getLayoutMode(this);
        }

        setupLayout();

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side. For example, a 1080x1920 display
            // gives min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up when the width is not an exact multiple. On a 1000x1800
            // display the size is 333 and 1000/333 = 3, but 3 < 3.003, so there are 4 columns.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }

            // Recomputes the size so the columns fill the width exactly. With 4 columns on a
            // 1000-pixel-wide display each thumbnail is 250.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter is created only when the layout has a recycler view, so the adapter
            // field stays null otherwise.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode; list mode shows the rows without it.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdLayoutHelper.loadAd(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registerReceiver call in onCreate. Without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        // Reloads the ad into the same container that onCreate filled.
        AdLayoutHelper.loadAd(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // The view holder stores the adapter position as the menu item id. -1 means the holder had
        // no position when the menu was built, so the item is handed to the base class.
        final int position = item.getItemId();

        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        // The group id encodes the action: 1 sets the wallpaper and 3 shares. Group 2 is consumed
        // without doing anything, and any other group goes to the base class.
        switch (item.getGroupId()) {

        case 1: // set as wallpaper

            if (wallpaperEnabled) {

                // Stored before any permission request, so the asynchronous result callback knows
                // which photo to use.
                pendingRequestCode = 2;
                pendingPosition = position;

                // The wallpaper path copies the photo to public external storage, which needs the
                // write permission. When it is already granted the wallpaper is applied
                // immediately.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // Permission is not granted
                    // Should we show an explanation?

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        // Show an explanation to the user *asynchronously* -- don't block
                        // this thread waiting for the user's response! After the user
                        // sees the explanation, try again to request the permission.

                        String message = getString(R.string.file_save_permission_request);

                        // One listener serves both dialog buttons. Only the positive button sends
                        // the request; cancel leaves the wallpaper unapplied.
                        DialogInterface.OnClickListener yesnolistener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {

                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    //positive button logic

                                    ActivityCompat.requestPermissions(Photogallery_1612401428_c7f3ff5967.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                }
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, yesnolistener)
                                .setNegativeButton(android.R.string.cancel, yesnolistener)
                                .create()
                                .show();
                    } else {

                        // No explanation needed, we can request the permission.

                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2 /* Set as */);
                    }
                } else {

                    // Permission already held, so no callback will follow and the wallpaper is
                    // applied here.
                    applyWallpaper(position);
                }
            }

            break;

        case 2:

            break;

        case 3: // share

            if (shareEnabled) {

                shareImage(position);
            }

            break;

        default:
            return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {

            // Request code 2 comes from both request paths in onContextItemSelected. This screen
            // consumes it and does not pass it to the base class.
            case 2: {

                // If request is cancelled, the result arrays are empty.

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted

                    applyWallpaper(pendingPosition);

                }

                // When permission is denied or the request is cancelled, nothing is applied and no
                // message is shown.
                return;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds the asset path of the full-size photo at the given position from the photo_files
     * array. An out-of-range position throws ArrayIndexOutOfBoundsException. Callers compare the
     * result with the initial empty-string value to decide whether to continue.
     */
    private String getPhotoPath(int position) {

        String res = "";

        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1612401428_c7f3ff5967_photo_files);

        if (photoFiles[position] != "") {
            res = "Photogallery_1612401428_c7f3ff5967/gallery_0/" + photoFiles[position];
        }

        return res;
    }

    /**
     * On API levels from Gingerbread up, or where the helper reports support, it delegates to the
     * chooser-based flow. Otherwise it streams the asset straight into WallpaperManager.
     */
    private void applyWallpaper(final int position) {

        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSetAsSupported()) {

                setPhotoAsWallpaper(position);

            } else {

                String photoPath = getPhotoPath(position);

                if (photoPath != "") {
                    try {

                        // Set before the write so that the WALLPAPER_CHANGED broadcast that
                        // follows a successful setStream finds it true.
                        wallpaperPending = true;

                        InputStream ins = getResources().getAssets().open(photoPath);

                        WallpaperManager manager = WallpaperManager.getInstance(this);

                        try {
                            manager.setStream(ins);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeds.
                            ins.close();
                        }

                    } catch (IOException e) {
                        // Cleared on failure so that a later, unrelated wallpaper change does not
                        // show the success toast.
                        wallpaperPending = false;

                        Toast
                            .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to public storage, gets a MediaStore content URI for the copy and offers it
     * to apps that accept ACTION_ATTACH_DATA. If no activity can handle the chooser, it falls back
     * to the system wallpaper picker, or else writes the asset directly through WallpaperManager.
     */
    private void setPhotoAsWallpaper(final int position) {

        if (wallpaperEnabled) {

            String photoPath = getPhotoPath(position);

            if (photoPath != "") {

                // Passing true makes the copy be named from the base "wallpaper" rather than the
                // asset's own name.
                Uri wallpaperUri = savePhotoFile(position, wallpaperEnabled);

                File file = new File(wallpaperUri.getPath());

                // Receiving apps get a content URI rather than the file path; when no MediaStore
                // row can be found or created, nothing is launched.
                Uri contentUri = findOrInsertMediaUri(this, file);

                if (contentUri != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    intent.setDataAndType(contentUri, "image/*");

                    // The MIME type is given both as the intent type and as the "mimeType" extra.
                    intent.putExtra("mimeType", "image/*");

                    // Grants the chosen app read and write access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    // NEW_TASK lets the chooser and the chosen app start in their own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {

                        // Reached only when no activity can handle the chooser intent. In that
                        // case the helper's wallpaper picker is tried before falling back to
                        // writing the asset directly.
                        if (WallpaperHelper.hasWallpaperPicker()) {

                            WallpaperHelper.openWallpaperPicker(this);

                        } else {

                            try {

                                if (photoPath != "") {

                                    try {

                                        wallpaperPending = true;

                                        InputStream ins = getResources().getAssets().open(photoPath);

                                        WallpaperManager manager = WallpaperManager.getInstance(this);

                                        try {
                                            manager.setStream(ins);
                                        } finally {
                                            ins.close();
                                        }

                                    } catch (IOException ex) {

                                        wallpaperPending = false;

                                        Toast
                                                .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }

                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path and builds a
     * content URI from its id. If there is no such row but the file exists, a new row holding only
     * that path is inserted. It returns null when there is no row and no file, or when the query
     * or insert yields nothing, and it closes the cursor in every case.
     */
    private static Uri findOrInsertMediaUri(Context context, File source) {

        Uri res = null;

        String path = source.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] {path},
                null);

        if (cursor != null && cursor.moveToFirst()) {

            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            res = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

        } else if (source.exists()) {

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATA, path);
            res = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (cursor != null) {
            cursor.close();
        }

        return res;
    }

    private Uri savePhotoFile(final int position, boolean wallpaperEnabled) {

        Uri targetUri = null;

        String photoPath = getPhotoPath(position);

        if (photoPath != "") {

            Uri uri = Uri.parse(photoPath);

            if (uri != null) {

                String fileName = uri.getLastPathSegment();

                // Takes everything from the last dot on, so "cat.png" gives ".png". A name without
                // a dot makes substring(-1) throw StringIndexOutOfBoundsException.
                String extension = fileName.substring(fileName.lastIndexOf("."));

                String mediaTitle = "image";

                // This parameter shadows the static field of the same name. With true, "cat.png"
                // becomes base "wallpaper" plus ".png"; with false, the asset's own base name is
                // kept.
                if (wallpaperEnabled) {

                    mediaTitle = "wallpaper";

                    if (fileName != null && !"".equals(fileName)) {

                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = mediaTitle;

                    } else {

                        fileName = mediaTitle;
                        extension = ".jpg";
                    }

                } else {

                    if (fileName == null || "".equals(fileName)) {

                        fileName = mediaTitle;
                        extension = ".jpg";
                    }
                }

                File publicFilesDir = null;

                // From Froyo on, the platform's public Pictures directory is used; older versions
                // build the same folder under the root of external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    publicFilesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            , File.separator + "Funny Face Wallpaper");

                } else {

                    publicFilesDir = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator + "Pictures"
                                    + File.separator + "Funny Face Wallpaper");
                }

                if (!publicFilesDir.exists()) {

                    // The result of mkdirs is not checked, so a folder that cannot be created only
                    // shows up later as a copy failure.
                    publicFilesDir.mkdirs();
                }

                String folderPath = publicFilesDir.getAbsolutePath();
                String filePath = null;

                if (folderPath != null) {

                    filePath = uniqueFileName(folderPath, fileName, extension);
                }

                if (filePath != null) {

                    targetUri = Uri.parse(filePath);
                }

                if (targetUri != null) {

                    File file = new File(targetUri.getPath());

                    try {
                        // AssetManager.openFd works only for assets stored uncompressed in the
                        // APK; otherwise it throws here. On any IOException the failure is
                        // shown and targetUri is still returned.
                        copyAsset(getResources().getAssets().openFd(photoPath), file);

                        // The media scan broadcast lets the gallery and MediaStore pick up the new
                        // file.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {

                        e.printStackTrace();

                        Toast
                                .makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }

        return targetUri;
    }

    private static String uniqueFileName(String folderPath, String fileName, String extension) {

        String result = fileName + extension;

        File file = new File(folderPath, result);

        for (int i = 1; file.exists(); i++) {

            result = fileName + i + extension;

            file = new File(folderPath, result);
        }

        return "file://" + folderPath + File.separator + result;
    }

    /**
     * Streams the asset into the target file through an 8 KB buffer until read returns -1. The
     * input is closed first and then the output, which flushes its buffer. Any IOException from
     * the copy or the closing is printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File toFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {

            byte[] buf = new byte[8192];
            int len;

            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));

            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException e) {
            // Log and rethrow.
            e.printStackTrace();

            throw e;

        } finally {

            try {

                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException e) {

                e.printStackTrace();

                throw e;
            }
        }
    }

    /**
     * Shares through ACTION_SEND, pointing EXTRA_STREAM at the app's asset content provider with
     * the asset path appended, so the receiving app reads the photo through that provider. No
     * intent is started when the path check fails.
     */
    private void shareImage(final int position) {

        Intent intent = null;

        if (shareEnabled) {

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");

            String photoPath = getPhotoPath(position);

            if (photoPath != "") {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev739941.app1167319.provider.FileAssetProvider/" + photoPath));
                // Wrapping the intent in a chooser asks the user to pick an app every time instead
                // of using a saved default.
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /* Adapter that shows the photo thumbnails */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The activity passed in from onCreate; it is handed on to every view holder so taps reach
         * onPhotoClick.
         */
        private ItemClickListener clickListener;

        /* File names of the thumbnail images */
        String[] photoPaths;

        private final LayoutInflater inflater;

        Resources resources;
        /* Resource ID of the string array of thumbnail file names */
        int photoArrayId = R.array.Photogallery_1612401428_c7f3ff5967_photo_index_files;

        private ImageLoader imageLoader = null;

        /**
         * Side length in pixels that every holder applies to its thumbnail, computed in onCreate.
         */
        private int thumbnailSizePx;

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {

                // The same asset folder as getPhotoPath, but with the name taken from the
                // thumbnail array.
                String srcUrl = "Photogallery_1612401428_c7f3ff5967/gallery_0/" + photoPaths[position];

                ImageLoadRequest request = new ImageLoadRequest(photoHolder.thumbnail, srcUrl);

                // The tag records which source the view is waiting for. It is cleared below only
                // when the loader returns a drawable right away; otherwise the view keeps the tag
                // and the image is left to the request handed to the loader.
                photoHolder.thumbnail.setTag(srcUrl);

                BitmapDrawable drawable = imageLoader.load(srcUrl, request);

                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Constructor
         *
         * @param context The context of the app
         */
        public PhotoAdapter(Context context, int thumbnailSizePx, ItemClickListener clickListener) {

            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

            // Cache these values so that they don't have to be retrieved every time
            resources = context.getResources();

            // The file names should be stored in a string array resource
            photoPaths = resources.getStringArray(photoArrayId);

            this.thumbnailSizePx = thumbnailSizePx;

            this.clickListener = clickListener;
        }

        /**
         * The number of photos in our list is equal to the number of file names we have
         */
        @Override
        public final int getItemCount() { return photoPaths.length; }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder receives the same size and listener, so all cells are square and share
            // one tap handler.
            return new PhotoViewHolder(v, thumbnailSizePx, this.clickListener);

        }

        /* A simple ViewHolder class for photo thumbnails */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);

                // The context-menu listener is registered only when at least one action is
                // enabled, so no empty menu is shown on a long press.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square view of the computed size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating,
                    // and that value is passed on as it is.
                    final int position = getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {

                    // Group 1 and group 3 are what onContextItemSelected dispatches on, and the
                    // position becomes the item id that it reads back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    protected final boolean hasNavigation() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    /**
     * Null until onCreate finds the recycler view.
     */
    PhotoAdapter adapter;
    /**
     * -1 means the mode is not resolved yet. onCreate fills it from LayoutModeResolver on its
     * first run.
     */
    int displayMode = -1;
}
