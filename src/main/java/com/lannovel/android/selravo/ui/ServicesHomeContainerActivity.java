/*
 * Single-container activity that picks the fragment to show from its intent. A VIEW intent with a
 * data URI goes to the subcategory screen, with category name and id read from the URI's query
 * parameters or set to defaults; any other intent with extras names the fragment in its
 * key_frag_tag extra. showFragment adds the fragment only if none with that tag exists, then
 * updateActionBar hides or titles the action bar for it. Each intent is stored with setIntent
 * first, so later reads of getIntent() see it.
 */
package com.lannovel.android.selravo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;

/**
 * container holds ::
 *                  [BrowseAdsFragment]
 *                  [ServicesEvaluateNowSubcatFragment]
 *                  [ServicesSearchFragment]
 */
public class ServicesHomeContainerActivity extends BaseActivity {

    private final String TAG5 = ServicesHomeContainerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services_home_container);

        // The launching intent goes through onNewIntent, so first and later intents take one path.
        if (getIntent() == null) {
            return;
        } else {
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored first because showFragment and updateActionBar read extras through getIntent(),
        // not the parameter.
        setIntent(intent);

        String action = intent.getAction();
        String data = intent.getDataString();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {

            Uri uri = Uri.parse(data);
            // E.g. ?category=Plumbing&categoryId=42 gives the extras name Plumbing and id 42L,
            // which later become the fragment's arguments.
            String category = uri.getQueryParameter("category");
            String catId = uri.getQueryParameter("categoryId");

            if (category != null && catId != null) {
                intent.putExtra("key_category_name", category);

                // A non-numeric categoryId such as abc makes both extras fall back to the same
                // defaults as a missing parameter, keeping name and id a matching pair.
                try {
                    intent.putExtra("key_category_id", Long.valueOf(catId));
                } catch (NumberFormatException e) {
                    intent.putExtra("key_category_name", getString(R.string.home_services));
                    intent.putExtra("key_category_id", 10001L);
                }
            } else {
                intent.putExtra("key_category_name", getString(R.string.home_services));
                intent.putExtra("key_category_id", 10001L);
            }
            // Runs after the extras are added, since the subcategory fragment takes
            // getIntent().getExtras() as its arguments.
            showFragment(ServicesEvaluateNowSubcatFragment.TAG);

        } else if (intent.getExtras() != null) {
            // some other intent
            String existingTag = getIntent().getStringExtra("key_frag_tag");
            // The tag comes from getIntent(), which setIntent made equal to the parameter; a
            // missing tag returns early in showFragment.
            showFragment(existingTag);
        }
    }

    private void showFragment(String tag) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        LogUtils.logDebug(TAG5);

        // A null tag returns before the action bar is touched; an unknown tag adds nothing and
        // updateActionBar ignores it too.
        if (tag == null) {
            return;
        }

        if (tag.equals(BrowseAdsFragment.TAG)) {

            // The tag lookup keeps a recreated activity or a repeated intent from adding a second
            // copy of the fragment to the container.
            if (fragmentManager.findFragmentByTag(BrowseAdsFragment.TAG) == null) {

                fragmentManager.beginTransaction()
                        .add(R.id.container, BrowseAdsFragment.newInstance(), BrowseAdsFragment.TAG)
                        .commit();
            }

        } else if (tag.equals(ServicesEvaluateNowSubcatFragment.TAG)) {

            if (fragmentManager.findFragmentByTag(ServicesEvaluateNowSubcatFragment.TAG) == null) {
                ServicesEvaluateNowSubcatFragment fragment = ServicesEvaluateNowSubcatFragment.newInstance();
                // The arguments are the whole extras bundle, including the category name and id
                // set in onNewIntent.
                fragment.setArguments(getIntent().getExtras());

                fragmentManager.beginTransaction()
                        .add(R.id.container, fragment, ServicesEvaluateNowSubcatFragment.TAG)
                        .commit();
            }

        } else if (tag.equals(ServicesSearchFragment.TAG)) {

            if (fragmentManager.findFragmentByTag(ServicesSearchFragment.TAG) == null) {
                fragmentManager.beginTransaction()
                        .add(R.id.container, ServicesSearchFragment.newInstance(), ServicesSearchFragment.TAG)
                        .commit();
            }
        }
        updateActionBar(tag);
    }

    private void updateActionBar(String tag) {

        if(getSupportActionBar() == null){
            return;
        }

        if (tag.equals(ServicesSearchFragment.TAG)) {

            // The search fragment gets no action bar; the other two keep it and only change the
            // title, the subcategory one to the category name extra.
            getSupportActionBar().hide();

        } else if (tag.equals(BrowseAdsFragment.TAG)) {

            getSupportActionBar().setTitle(R.string.services_browse_ads);

        } else if (tag.equals(ServicesEvaluateNowSubcatFragment.TAG)) {

            getSupportActionBar().setTitle(getIntent().getStringExtra("key_category_name"));
        }
    }

}
