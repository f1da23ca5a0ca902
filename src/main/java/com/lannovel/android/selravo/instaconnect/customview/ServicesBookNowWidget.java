/*
 * Shows a list of book-now providers, cut to a count read from preferences unless all are
 * requested, with a footer that expands the list. setModels slices the list, hands it to the
 * adapter and toggles the footer, and a footer click calls setModels again with showAll set.
 * Tapping a row opens the book-now launcher screen with that provider and records the click.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.booknow.ui.BookNowLauncherActivity;
import com.lannovel.android.selravo.instaconnect.adapter.BooknowAdapter;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.utils.ServicesGAHelper;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

/**
 * Custom Widget to show Book Now Providers as List
 */
public class ServicesBookNowWidget extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View rootView;
    private ViewGroup footerLayout;
    private ListView listView;


    private BooknowAdapter adapter;
    protected ArrayList<BookNowModel> bookNowModels;

    public ServicesBookNowWidget(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and creates the adapter; it requires XML
     * attributes and throws when they are null.
     */
    public ServicesBookNowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            initViews();
        } else {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }
    }

    public ServicesBookNowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.book_now_widget, null);
        listView = rootView.findViewById(R.id.booknow_list);
        footerLayout = rootView.findViewById(R.id.book_now_footer_layout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(rootView, lp);
        adapter = new BooknowAdapter(getContext(), bookNowModels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        footerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.book_now_footer_layout) {
            setModels(bookNowModels, true);
        }
    }

    public void setModels(ArrayList<BookNowModel> models, boolean showAll) {
        bookNowModels = models;
        // Defaults to 3 when the preference has not been set.
        int displayCount = ServicePreference.getInstance(getContext()).sharedPreferences.getInt("key_book_now_display_offset", 3);

        if (bookNowModels != null && bookNowModels.size() > 0) {

            ArrayList<BookNowModel> slicedModel = new ArrayList<>();

            // Example with 5 models and a count of 3: the first 3 are copied into a new list
            // unless showAll is set, in which case the same list is passed whole. A null or empty
            // list leaves the adapter's rows unchanged.
            if (bookNowModels.size() > displayCount && !showAll) {
                slicedModel.addAll(bookNowModels.subList(0, displayCount));
            } else {
                slicedModel = bookNowModels;
            }

            adapter.setModels(slicedModel);
            Utils.setListViewHeightToContent(listView);
        }

        if (footerLayout != null && bookNowModels != null) {
            // The footer shows only while rows are hidden: visible for 5 models, a count of 3 and
            // showAll false, and gone after the footer click.
            if (!showAll && bookNowModels.size() > displayCount) {
                footerLayout.setVisibility(VISIBLE);
            } else {
                footerLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookNowModel model = (BookNowModel) parent.getItemAtPosition(position);
        if (model == null)
            return;

        Intent intent = new Intent(getContext(), BookNowLauncherActivity.class);
        intent.putExtra(BookNowLauncherActivity.extraModel, model);
        intent.putExtra(BookNowLauncherActivity.extraFromScreen, ServicesHelper.ServiceScreen.BOOK_NOW_SCREEN.screenCode);
        // The start uses the view's context, which need not be an Activity, so the new task flag
        // is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);

        //GA
        ServicesGAHelper.trackBookNowClick(model.getLinkName());
    }
}
