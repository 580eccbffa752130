/*
 * Gives each screen a shared lifecycle. onCreate styles the theme, sets the title and turns on Up
 * when hasNavigation is true, and onResume reloads ads through refreshAds and then loadAds.
 * Subclasses supply the ad switch, the navigation flag, the screen name and the activity class
 * list. They also override the empty layout hooks, which run in the order initializeActivity,
 * setupLayout, setContentLayout.
 */
package com.ixlerel.dev739941.app1167319;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of both screens: applies the detail style, sets the title, shows Up where the screen
 * has navigation, and refreshes the screen's ads when it resumes.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public static class AdManager {

        /* "none" names no ad provider, so ads are off. */
        public boolean isEnabled(Context context, String provider) {
            // A null provider is not equal to "none", so it counts as ads on; the context argument
            // is not read.
            return !"none".equals(provider);
        }
    }

    protected abstract boolean isAdEnabled();

    protected abstract boolean hasNavigation();

    protected abstract String getScreenName();

    public abstract String[] getActivityClasses();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style must reach the theme before the action bar and the layout are made.
        getTheme().applyStyle(getDetailStyle(), true);
        super.onCreate(savedInstanceState);

        setTitle(getActivityTitle());

        // Only screens with navigation get the Up arrow; without it the home item never reaches
        // the Up branch below.
        if (hasNavigation()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up leads to the first screen of the app.
        if (item.getItemId() == android.R.id.home && hasNavigation()) {

            // Element 0 of getActivityClasses names the target. With FLAG_ACTIVITY_CLEAR_TOP, an
            // instance already in the task is brought forward and the screens above it are
            // finished, instead of a second copy being stacked.
            Intent intent = new Intent().setClassName(this, getActivityClasses()[0]);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Navigator.navigate(this, intent);
            return true;
        }

        // Any other item, or home on a screen without navigation, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    protected void initializeActivity() {
        setupLayout();
    }

    protected void setupLayout() {
        setContentLayout();
    }

    protected void setContentLayout() {
    }

    protected int getDetailStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected String getActivityTitle() {
        return getTitleText();
    }

    /* The label that the manifest gives the screen, unless the screen names its own title. */
    protected String getTitleText() {
        return String.valueOf(getTitle());
    }

    public void refreshAds() {
        loadAds();
    }

    public void loadAds() {
    }
}
