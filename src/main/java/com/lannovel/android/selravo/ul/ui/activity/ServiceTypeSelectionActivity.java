/*
 * Lets the user pick a single service type under one category, whose id arrives as the
 * "category_id" extra. onCreate shows a full-height spinner, requests that category's
 * sub-categories, caches the result in FilterSession keyed by the parsed id, and fills an
 * expandable list with one group per sub-category and a child per service, keeping one group
 * expanded at a time. The session's current sub-category is moved to the top and its service
 * preselected. Child clicks keep at most one service selected and record its id, which the done
 * button returns as "selected_service" with RESULT_OK, and onDestroy clears selections outside the
 * session's sub-category.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.model.components.APIGetCategoryResponse;
import com.lannovel.android.selravo.model.components.SubCatModel;
import com.lannovel.android.selravo.model.components.SubCatServiceModel;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.adapter.CategoryExpandableAdapter;

import java.util.List;

public class ServiceTypeSelectionActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

    final String TAG = LogUtils.makeTag(ServiceTypeSelectionActivity.class.getSimpleName());

    ExpandableListView categoryList;
    CategoryExpandableAdapter adapter;

    /**
     * -1 means no group has been recorded as expanded yet; the group expand listener updates it.
     */
    int expandedGroupPosition = -1;
    /**
     * Id of the service picked by a child click, 0 when none is picked; only onChildClick changes
     * it, and it is what the done button returns.
     */
    long selectedServiceId = 0;
    private LinearLayout rootLayout;
    ProgressBar progressBar;
    String categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG);
        setContentView(R.layout.activity_servicetype_selection);
        LogUtils.logDebug(TAG);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white);
        categoryId = getIntent().getStringExtra("category_id");

        rootLayout = findViewById(R.id.rootView);
        categoryList = findViewById(R.id.expandable_category_list);
        categoryList.setOnChildClickListener(this);
        // Keeps only one group expanded at a time
        categoryList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 while group 0 is recorded collapses 0 and records 2;
                // re-expanding the recorded group collapses nothing.
                if (expandedGroupPosition != -1 && groupPosition != expandedGroupPosition) {
                    categoryList.collapseGroup(expandedGroupPosition);
                }
                expandedGroupPosition = groupPosition;
            }
        });

        // Local copy read by the callback below, where Long.parseLong throws NumberFormatException
        // if the extra is null or not numeric.
        String categoryId = this.categoryId;
        LogUtils.logDebug(TAG);

        LogUtils.logDebug(TAG);

        // Centered progress indicator filling the screen below the toolbar while sub-categories load
        RelativeLayout progressContainer = new RelativeLayout(this);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Display height minus the toolbar dimension, e.g. 1920 - 168 = 1752 pixels, gives the
        // container the space under the toolbar.
        int height = metrics.heightPixels - ((int) getResources().getDimension(R.dimen.app_toolbar_height_vertical));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams paramsProgressBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsProgressBar.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressContainer.addView(progressBar, paramsProgressBar);
        // Appended as the last child of rootLayout; success and failure hide only the progress
        // bar, and the container itself stays in the layout.
        rootLayout.addView(progressContainer, params);

        ApiManager.categoriesRequest(categoryId).execute(new Callback<APIGetCategoryResponse>() {
            @Override
            public void onSuccess(Response<APIGetCategoryResponse> response) {
                LogUtils.logDebug(TAG);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // A missing level anywhere from the response down to the sub-category list counts
                // as a failure: a retry toast is shown and no list is built.
                if (response == null || response.body == null || response.body.getData() == null || response.body.getData().getCategoryResponse() == null) {
                    Toast.makeText(ServiceTypeSelectionActivity.this, getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
                    return;
                }
                FilterSession.getInstance().subCategoriesByParent.put(Long.parseLong(categoryId), response.body.getData().getCategoryResponse());
                final List<SubCatModel> subCategoryList = response.body.getData().getCategoryResponse();
                MetaData metaData = FilterSession
                        .getInstance().getMetaData();
                SubCatModel selectedCategory = null;

                // Moves the session's sub-category to the top and preselects its service type
                if (metaData != null) {
                    // Matches by id, e.g. list [A(5), B(7), C(9)] with session sub-category 7
                    // becomes [B, A, C], so the group expanded at index 0 is the session's one.
                    for (SubCatModel catModel : subCategoryList) {
                        if (metaData.getSubCatId() == catModel.getCatId()) {
                            selectedCategory = catModel;
                            break;
                        }
                    }
                    if (selectedCategory != null) {
                        subCategoryList.remove(selectedCategory);
                        subCategoryList.add(0, selectedCategory);

                        if (selectedCategory.getServices() != null) {
                            // The service whose id equals the session's service type id is marked
                            // selected and every other service in that group is cleared; other
                            // groups keep their flags.
                            for (SubCatServiceModel serviceModel : selectedCategory.getServices()) {
                                if (metaData.getServiceTypeId() == serviceModel
                                        .getCatId()) {
                                    serviceModel.setSelected(true);
                                    for (SubCatServiceModel serviceModelTemp : selectedCategory.getServices()) {
                                        if (serviceModel != serviceModelTemp) {
                                            serviceModelTemp.setSelected(false);
                                        }
                                    }
                                    break;
                                }
                            }
                        }

                    }

                }
                adapter = new CategoryExpandableAdapter(ServiceTypeSelectionActivity.this, subCategoryList);
                categoryList.setAdapter(adapter);
                // Expanding group 0 fires the expand listener, which records 0 as the expanded
                // group.
                categoryList.expandGroup(0);
            }

            @Override
            public void onFailure(NetworkException e) {
                LogUtils.logDebug(TAG);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                Toast.makeText(ServiceTypeSelectionActivity.this, getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
            }
        }, new GsonResponseBodyConverter(APIGetCategoryResponse.class));
        findViewById(R.id.doneButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("selected_service", selectedServiceId);
                setResult(Activity.RESULT_OK, resultIntent);
                ServiceTypeSelectionActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Clears service selections outside the session's sub-category
        if (adapter != null) {
            final List<SubCatModel> subCategoryList = adapter.categories;
            MetaData metaData = FilterSession
                    .getInstance().getMetaData();
            if (metaData != null && subCategoryList != null) {
                for (SubCatModel catModel : subCategoryList) {
                    // The session's sub-category keeps its flags, so its chosen service stays
                    // marked, while every service of each other group is reset.
                    if (metaData.getSubCatId() != catModel.getCatId()) {
                        if (catModel.getServices() != null) {
                            for (SubCatServiceModel serviceModel : catModel.getServices()) {
                                serviceModel.setSelected(false);
                            }
                        }
                    }
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
        final SubCatServiceModel serviceModel = adapter.getServiceModel(groupPosition, childPosition);
        // Every other service in every group is cleared first, so at most one service stays
        // selected across the whole list.
        for (SubCatModel parentTemp : adapter.categories) {
            for (SubCatServiceModel child : parentTemp.getServices()) {
                if (serviceModel != child) {
                    child.setSelected(false);
                }
            }
        }
        // Toggling lets a second tap deselect, e.g. tapping service 42 sets selectedServiceId to
        // 42 and tapping it again sets it back to 0.
        serviceModel.setSelected(!serviceModel.isSelected());
        if (serviceModel.isSelected()) {
            selectedServiceId = serviceModel.getCatId();
        } else {
            selectedServiceId = 0;
        }
        adapter.notifyDataSetChanged();
        // Returning false leaves the click unconsumed, so the list still runs its default
        // child-click handling.
        return false;
    }
}
