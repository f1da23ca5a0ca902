/*
 * Shows service subcategories as an expandable list whose groups are subcategories and whose
 * children are providers, with a header title and a footer that opens the full subcategory screen.
 * In compact mode the header and footer are hidden and every subcategory is shown; otherwise the
 * list is cut to a count from preferences. Expanding a group collapses the one open before, and
 * each expand or collapse resizes the list. Tapping a provider of a supported kind opens its
 * launcher screen with category and subcategory extras, and the click is recorded in either case.
 * The view's tag, when set, must hold the category id as a Long.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.instaconnect.adapter.ServicesEvaluateAdapter;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.model.servicesmetacategory.EvaluateAndChooseNowModel;
import com.lannovel.android.selravo.persistence.ServicePreference;
import com.lannovel.android.selravo.ui.ServiceTypeLauncherActivity;
import com.lannovel.android.selravo.ui.ServicesEvaluateNowSubcatFragment;
import com.lannovel.android.selravo.ui.ServicesHomeContainerActivity;
import com.lannovel.android.selravo.utils.ServicesGAHelper;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;

/**
 * Custom Widget which shows Services under Evaluate Now section as Expandable List View
 * You can change the hardcoded preferences via sharedPreference by using following keys:-
 * * key_eval_now_display_offset
 */

public class ServicesEvaluateWidget extends RelativeLayout implements View.OnClickListener {
    private ExpandableListView expandableList;

    private View rootView;
    private ServicesEvaluateAdapter adapter;
    private ViewGroup listContainer;
    private ViewGroup headerLayout, footerLayout;
    private TextView footerView, headerView, titleView;
    /**
     * Compact mode means hidden header and footer, no slicing, a different height helper and a
     * different tracking call.
     */
    boolean isCompact = false;
    /**
     * Index of the open group, or -1 while no group has been opened.
     */
    private int expandedGroup = -1;

    public ServicesEvaluateWidget(Context context, boolean isCompact) {
        super(context);
        this.isCompact = isCompact;
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.evaluate_widget, null);
        listContainer = (LinearLayout) rootView.findViewById(R.id.evaluate_list_container);
        expandableList = rootView.findViewById(R.id.evaluate_list);
        headerLayout = rootView.findViewById(R.id.evaluate_header_layout);
        footerLayout = rootView.findViewById(R.id.evaluate_footer_layout);
        titleView = rootView.findViewById(R.id.evaluate_title);
        footerView = rootView.findViewById(R.id.evaluate_footer);
        headerView = rootView.findViewById(R.id.evaluate_header);
        footerView.setOnClickListener(this);

        if (this.isCompact) {
            headerLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(rootView, lp);
        expandableList.setGroupIndicator(null); //no nobs
        expandableList.setDivider(getResources().getDrawable(R.drawable.services_exp_divider));
        adapter = new ServicesEvaluateAdapter(getContext());
        expandableList.setAdapter(adapter);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ServiceTypeModel providerModel = (ServiceTypeModel) adapter.getChild(groupPosition, childPosition);
                EvaluateAndChooseNowModel.SubCategories subCategories = (EvaluateAndChooseNowModel.SubCategories) adapter.getGroup(groupPosition);
                // Only the three connect or helper kinds of provider launch a screen; any other
                // non-null provider is still tracked below.
                if (providerModel != null) {
                    if (providerModel.isInstaConnect() || providerModel.isLannovelConnect() || providerModel.isLannovelHelper()) {
                        Intent intent = new Intent(getContext(), ServiceTypeLauncherActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("subcat", providerModel.getLinkName());
                        intent.putExtra("from", "search");

                        // The tag is cast to Long, so any other object stored as the tag would
                        // throw here.
                        if (getTag() != null) {
                            // category id
                            intent.putExtra(ServiceTypeLauncherActivity.EXTRA_CAT_ID, (Long) getTag());
                        }
                        // sub category id and name
                        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_ID, subCategories.getSubCategoryId());
                        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_SUBCAT_NAME, subCategories.getSubCategoryName());
                        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_MODEL, providerModel);
                        // screen code
                        intent.putExtra(ServiceTypeLauncherActivity.EXTRA_FROM_SCREEN, ServicesHelper.ServiceScreen.EVAL_CHOOSE_NOW_SCREEN.screenCode);
                        getContext().startActivity(intent);
                    }
                    // GA code
                    if (isCompact) {
                        ServicesGAHelper.trackEvaluateClick(providerModel.getLinkName());
                    } else {
                        ServicesGAHelper.trackEvaluateHomeClick(providerModel.getLinkName());
                    }
                }
                // Returning false leaves the child click unconsumed.
                return false;
            }
        });
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one group open: with group 1 open, expanding group 3 collapses
                // group 1 and records 3.
                if (expandedGroup != -1 && groupPosition != expandedGroup) {
                    expandableList.collapseGroup(expandedGroup);
                }
                expandedGroup = groupPosition;

                // Expanding changes the content height, so the list is resized; compact mode sizes
                // it within its container instead.
                if (!isCompact)
                    Utils.setExpandableListViewHeight(expandableList);
                else
                    Utils.setExpandableListHeightInGroup(listContainer, expandableList);
            }
        });

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Collapsing also changes the content height, so the same resize runs.
                if (!isCompact)
                    Utils.setExpandableListViewHeight(expandableList);
                else
                    Utils.setExpandableListHeightInGroup(listContainer, expandableList);
            }
        });
    }

    /**
     *
     * @param subCategories list of subcategories which are expandable
     * @param title Title of the widget
     * @param footerText footer to expand widget pulling all contents
     */
    public final void setSubCategories(ArrayList<EvaluateAndChooseNowModel.SubCategories> subCategories, String title, String footerText) {
        // subCategories must not be null, since its size is read directly.
        ArrayList<EvaluateAndChooseNowModel.SubCategories> slicedCats = new ArrayList<>();

        // Defaults to 3 when the preference has not been set.
        int displayCount = ServicePreference.getInstance(getContext()).sharedPreferences.getInt("key_eval_now_display_offset", 3);

        // Example with 5 subcategories and a count of 3: a full widget shows the first 3 plus the
        // footer, while a compact one shows all 5 and no footer.
        if (subCategories.size() > displayCount && !isCompact) {
            slicedCats.addAll(subCategories.subList(0, displayCount));
        } else
            slicedCats = subCategories;
        // The adapter's list is replaced and refreshed before the height is computed, so the size
        // matches the new rows.
        adapter.subCategories = slicedCats;
        adapter.notifyDataSetChanged();
        if (!isCompact)
            Utils.setExpandableListViewHeight(expandableList);
        else
            Utils.setExpandableListHeightInGroup(listContainer, expandableList);

        footerView.setText(footerText);
        // The tag keeps the title as given, which the footer click sends on, while the header
        // shows it upper-cased; an empty or null title leaves both unchanged.
        if (!TextUtils.isEmpty(title)) {
            headerView.setTag(title);
            headerView.setText(title.toUpperCase());
        }

        if (!isCompact && subCategories.size() > displayCount) {
            footerLayout.setVisibility(VISIBLE);
        } else {
            footerLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.evaluate_footer) {
            Intent intent = new Intent(getContext(), ServicesHomeContainerActivity.class);
            // Opens the container screen on the evaluate subcategory fragment for this widget's
            // category.
            intent.putExtra("key_frag_tag", ServicesEvaluateNowSubcatFragment.FRAG_TAG);
            intent.putExtra("key_category_id", (Long) getTag());
            intent.putExtra("key_category_name", headerView.getText());
            // This second put uses the same key, so it replaces the header text put just before
            // with the title kept in the tag, which is null if no title was ever set.
            intent.putExtra("key_category_name", (String) headerView.getTag());
            getContext().startActivity(intent);
        }
    }

    public final void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
    }
}
