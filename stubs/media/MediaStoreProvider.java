/*
 * Inserts append paths and give each its 1-based list position as id, and queries rebuild matching
 * rows from that list.
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android system's MediaStore images provider (authority "media"), which
 * Robolectric does not provide. Registered only under Robolectric, by the tests and the README's
 * start, never in the app's manifest. It keeps each inserted row's _data path; a query finds the
 * rows whose _data equals its one selection argument, and each cursor it hands out is kept so that
 * a test can see it closed.
 */
public class MediaStoreProvider extends ContentProvider {

    private final List<String> paths = new ArrayList<>();
    public final List<Cursor> cursors = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString("_data"));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "_data"});

        for (int i = 0; i < paths.size(); i++) {
            if (selectionArgs == null || paths.get(i).equals(selectionArgs[0])) {
                cursor.addRow(new Object[] {i + 1, paths.get(i)});
            }
        }

        cursors.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Deletes nothing and returns 0, unlike MediaStore, which removes the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
