/*
 * Builds one viewer page from its arguments: title, caption, caption visibility and the asset path
 * of the photo, which it loads through the shared ImageLoader. The arguments are the page's
 * lasting state. setCaptionVisible writes the new choice back into them before touching the view,
 * and onDestroyView drops the caption view so that later calls change only the stored flag. The
 * photo is registered for the hosting activity's context menu.
 */
package com.ixlerel.dev739941.app1167319;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_SHOWN = "captionsShown";

    /* Handed in by the viewer; a page that Android rebuilds takes the app's loader. */
    private ImageLoader imageLoader;

    private View captions;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, ImageLoader imageLoader) {

        PhotoViewerFragment fragment = new PhotoViewerFragment();

        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_SHOWN, captionsShown);

        fragment.setArguments(args);
        // The loader goes into a plain field, not the arguments, so it is lost when Android
        // rebuilds the fragment; onCreateView then fetches the shared instance.
        fragment.imageLoader = imageLoader;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captions = view.findViewById(R.id.captions);
        // Applied without animation because the page is only now being built.
        setCaptionVisible(args.getBoolean(CAPTIONS_SHOWN), false);

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }

        // The same tag rule as the index: the loader fills the view later only while the tag
        // still names this path.
        String path = args.getString(PATH);
        ImageView photo = view.findViewById(R.id.photo);
        photo.setTag(path);

        BitmapDrawable drawable = imageLoader.load(path, new ImageLoadRequest(photo, path));

        // A cache hit returns at once and schedules no background work, so the view is filled here
        // and its tag cleared, as the loader's callback would do.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }

        // A long-press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        captions = null;
    }

    /**
     * Kept in the arguments too, so that a page whose view is made later, or rebuilt, shows the
     * same state.
     */
    public void setCaptionVisible(boolean shown, boolean animate) {

        // Stored first, so that a page with no view yet picks up the flag when onCreateView runs.
        getArguments().putBoolean(CAPTIONS_SHOWN, shown);

        if (captions == null) {
            return;
        }

        if (animate) {
            // Showing fades from transparent to opaque and hiding does the reverse, over the
            // system's short animation time.
            Animation fade = shown ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }

        // Without animate, only the visibility switches.
        captions.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
