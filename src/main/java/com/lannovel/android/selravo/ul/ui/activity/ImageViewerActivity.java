/*
 * Full-screen gallery that can be swiped. onCreate reads the URL list and the start index from the
 * launching Intent and hands the list to ImagePagerAdapter. It keeps a "position / total" counter
 * in step through onPageSelected. The activity and the adapter share the same urls list object.
 * Each page is an ImageFragment built from a normalized URL, which starts its own Volley load and
 * passes the result to ImageLoadListener.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.network.volleyhelper.VolleyManager;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.utils.DataUtils;

import java.util.ArrayList;

/**
 * A provider's images full screen, one page each ("args_url_list"), opened at "args_cur_index".
 */
public class ImageViewerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<String> urls;
    private TextView counterView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        urls = getIntent().getStringArrayListExtra("args_url_list");
        // A missing extra becomes an empty list, so the pager has no pages and the counter built
        // below reads "1 / 0".
        if (urls == null) {
            urls = new ArrayList<>();
        }
        counterView = findViewById(R.id.image_counter);
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        pager.addOnPageChangeListener(this);
        int index = getIntent().getIntExtra("args_cur_index", 0);
        pager.setCurrentItem(index);
        // Called directly so the counter is filled even for index 0, where setCurrentItem changes
        // nothing and no page-selected event fires.
        onPageSelected(index);
    }

    @Override
    public void onPageSelected(int position) {
        // position counts from 0, so the first page shows "1 / n"; for example position 2 with 5
        // URLs shows "3 / 5".
        counterView.setText((position + 1) + " / " + urls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and drops the others, so a page that
     * comes back is rebuilt through getItem and loads its image again.
     */
    static final class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<String> urls;

        ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.urls = urls;
        }

        @Override
        public Fragment getItem(int position) {
            // The URL is normalized through DataUtils on its way into the fragment's arguments;
            // the urls list itself keeps the raw strings.
            return ImageFragment.newInstance(DataUtils.normalizeUrl(urls.get(position)));
        }

        @Override
        public int getCount() {
            return urls.size();
        }
    }

    /**
     * One image, loaded through the app's Volley image loader; the spinner shows until it is in
     * (or failed).
     */
    public static class ImageFragment extends Fragment {
        /**
         * ImageLoadListener also logs with this tag.
         */
        static final String TAG = LogUtils.makeTag(ImageFragment.class.getSimpleName());
        String imageUrl;
        ImageView imageView;
        private ProgressBar progressBar;

        /**
         * The URL goes into the arguments Bundle rather than a field, so it survives the system
         * recreating the fragment.
         */
        static ImageFragment newInstance(String imageUrl) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString("imageUrl", imageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.image_viewer_page, container, false);
            imageView = view.findViewById(R.id.image);
            progressBar = view.findViewById(R.id.progress);
            // getArguments is only set by newInstance, so the fragment must be built through it;
            // otherwise this line fails on null arguments.
            imageUrl = getArguments().getString("imageUrl");
            // The load starts only after imageView and progressBar are assigned, because the
            // listener may call back at once and use both.
            VolleyManager.getInstance(getContext()).imageLoader.get(imageUrl, new ImageLoadListener(this));
            return view;
        }

        /**
         * Hides the spinner. It is called from ImageLoadListener after both success and error,
         * never from this class.
         */
        void onLoadFinished() {
            progressBar.setVisibility(View.GONE);
        }
    }
}
