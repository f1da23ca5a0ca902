/*
 * Shows the details of one SME listing. onCreate reads the service type, phone number, free-user
 * flag and dashboard flag from the launch extras, then requests the listing by its id. The
 * response callback fills the company widget, the description tabs, the other-services list, the
 * safety tips and the toolbar image carousel, in that order, all from the one returned Data
 * object. The call button and the other-services list both use the phone number from the extras,
 * not from the response. A missing body and a failed request end in the same retry toast, leaving
 * the layout as inflated.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovel.android.network.Callback;
import com.lannovel.android.network.NetworkException;
import com.lannovel.android.network.Response;
import com.lannovel.android.network.converter.GsonResponseBodyConverter;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.base.utils.Utils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Data;
import com.lannovel.android.selravo.ul.models.remote.smelisting.Service;
import com.lannovel.android.selravo.ul.models.remote.smelisting.SmeListingRequest;
import com.lannovel.android.selravo.ul.models.remote.smelisting.SmeListingResponse;
import com.lannovel.android.selravo.ul.network.ApiManager;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.adapter.OtherServicesAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.SmeDetailsPagerAdapter;
import com.lannovel.android.selravo.ul.ui.components.adapter.ToolBarImageCarousalAdapter;
import com.lannovel.android.selravo.ul.ui.components.widget.CompanyDetailsWidget;
import com.lannovel.android.selravo.ul.ui.components.widget.OtherServicesWidget;
import com.lannovel.android.selravo.ul.ui.components.widget.SafetyTipsComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.SmeDetailsAndDescriptionWidget;
import com.lannovel.android.selravo.ul.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are filled in onCreate, either from layout lookups or from the launch extras, and are
 * read later inside the network callback.
 */
public class SmeListingDetailsActivity extends BaseActivity {
    ViewPager viewPager;
    LinearLayout vapContainer;
    CompanyDetailsWidget companyDetailsWidget;
    SmeDetailsAndDescriptionWidget descriptionWidget;
    OtherServicesWidget otherServicesWidget;
    /**
     * Both come from the extras and stay null when no extras were passed. serviceType decides
     * which service's images, other services and safety tips are shown.
     */
    String phoneNumber, serviceType;
    SafetyTipsComponent safetyTipsComponent;
    /**
     * isSmeFreeUser decides whether the safety tips block runs at all. Within that block,
     * isFromDashboard set to true hides the tips.
     */
    boolean isSmeFreeUser;
    boolean isFromDashboard;
    static final String logTag = LogUtils.makeTag(SmeListingDetailsActivity.class.getSimpleName());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.services_sme_listing_details_activity);

        viewPager = findViewById(R.id.view_pager);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        vapContainer = findViewById(R.id.vap_container);
        companyDetailsWidget = findViewById(R.id.company_details_widget);
        descriptionWidget = findViewById(R.id.company_details_and_description_widget);
        otherServicesWidget = findViewById(R.id.other_services_widget);
        safetyTipsComponent = findViewById(R.id.safetytips_component);


        // The click reads phoneNumber at tap time, so it sees the value set from the extras below
        // even though the listener is installed first.
        findViewById(R.id.callCTA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               com.lannovel.android.selravo.ul.utils.Utils.callPhone(SmeListingDetailsActivity.this, phoneNumber);
            }
        });

        Bundle bundle = getIntent().getExtras();
        // With no extras, no request is made and the details area keeps its inflated state. A
        // missing smeId key reads as 0 through Bundle.getLong.
        if(bundle != null) {
            serviceType = getIntent().getExtras().getString("serviceType");
            phoneNumber = getIntent().getExtras().getString("phoneNumber");
            isSmeFreeUser = getIntent().getExtras().getBoolean("isSmeFreeUser", false);
            isFromDashboard = getIntent().getExtras().getBoolean("isFromDashBoard", false);
            getSmeDetails(getIntent().getExtras().getLong("smeId"));
        }

    }

    /**
     * Serializes a request that holds only the id to JSON and runs it asynchronously. The Gson
     * converter passed last turns the body into SmeListingResponse before either callback runs.
     */
    private void getSmeDetails(long smeId) {
        LogUtils.logDebug(logTag);
        SmeListingRequest request = new SmeListingRequest();
        request.setSmeId(smeId);
        ApiManager.smeViewListingRequest(GsonHelper.toJson(request)).execute(new Callback<SmeListingResponse>() {
            @Override
            public void onSuccess(Response<SmeListingResponse> response) {
                // A null response, body or data all count as failure and show the retry toast.
                if(response != null && response.body != null && response.body.getData() != null) {
                    Data data = response.body.getData();
                    // vap_container is made visible only once data has arrived.
                    vapContainer.setVisibility(View.VISIBLE);
                    companyDetailsWidget.setData(data);

                    // Description pager with one custom header per tab
                    LogUtils.logDebug(SmeDetailsAndDescriptionWidget.logTag);
                    // The pager adapter is stored on the widget so its page count can be read
                    // right after. setupWithViewPager creates one tab per page, and the loop below
                    // then decorates those tabs.
                    descriptionWidget.pagerAdapter = new SmeDetailsPagerAdapter(descriptionWidget.getContext(), data, serviceType);
                    descriptionWidget.viewPager.setAdapter(descriptionWidget.pagerAdapter);
                    descriptionWidget.tabLayout.setupWithViewPager(descriptionWidget.viewPager);
                    // Only the one-page case changes the tab mode. Two or more tabs keep whatever
                    // mode was set before.
                    if (descriptionWidget.pagerAdapter.getCount() == 1) {
                        descriptionWidget.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    // Each tab gets its own freshly inflated header, with its title taken from
                    // tabTitles at the same index, so tabTitles needs an entry for every tab. If
                    // the header lacks tvTabTitle, the tab still gets the untitled header.
                    for (int i = 0; i < descriptionWidget.tabLayout.getTabCount(); i++) {
                        TabLayout.Tab tab = descriptionWidget.tabLayout.getTabAt(i);
                        View tabView = LayoutInflater.from(descriptionWidget.getContext()).inflate(R.layout.services_tab_header, null);
                        TextView tabTitle = tabView.findViewById(R.id.tvTabTitle);
                        if (tabTitle == null) {
                            LogUtils.logDebug(SmeDetailsAndDescriptionWidget.logTag);
                        } else {
                            tabTitle.setText(descriptionWidget.tabTitles[i]);
                        }
                        tab.setCustomView(tabView);
                    }

                    // When the list DataUtils builds from the listing's services and serviceType
                    // is empty, the whole widget is hidden rather than showing an empty list.
                    List<Service> otherServices = DataUtils.getOtherServices(data.getServices(), serviceType);
                    if (otherServices.isEmpty()) {
                        otherServicesWidget.setVisibility(View.GONE);
                    } else {
                        OtherServicesAdapter otherServicesAdapter = new OtherServicesAdapter(otherServicesWidget.getContext(), otherServices, phoneNumber);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(otherServicesWidget.getContext(), LinearLayoutManager.VERTICAL, false);
                        otherServicesWidget.recyclerView.setLayoutManager(layoutManager);
                        otherServicesWidget.recyclerView.setAdapter(otherServicesAdapter);
                        otherServicesWidget.recyclerView.setHasFixedSize(true);
                        // Nested scrolling is off so the list moves with the enclosing page
                        // instead of scrolling on its own.
                        otherServicesWidget.recyclerView.setNestedScrollingEnabled(false);
                    }

                    // For non-free users this block is skipped, so the component keeps whatever
                    // its layout shows.
                    if(isSmeFreeUser) {
                        MetaData metaData = FilterSession.getInstance().getMetaData();
                        if(metaData != null && safetyTipsComponent != null) {
                            // Tips show only when the screen was not opened from the dashboard and
                            // serviceType is either empty or equal to the metadata's service type
                            // name, ignoring case. For example, "Plumbing" against "plumbing"
                            // shows them. Missing metadata or a missing component leaves the tips
                            // untouched.
                            if(!isFromDashboard && (TextUtils.isEmpty(serviceType) || serviceType.equalsIgnoreCase(metaData.getServiceTypeName()))) {
                                safetyTipsComponent.setData(metaData.getTermsAndCondition());
                            } else {
                                //Hide SafetyTips
                                safetyTipsComponent.setData(null);
                            }

                        }
                    }

                /* Carousal Stuff Starts Here*/

                    ArrayList<String> imageList = DataUtils.getImageUrls(DataUtils.getServiceForType(data, serviceType));
                    // The image list comes from the service matching serviceType. The adapter is
                    // set and the pager reset to the first page even when that list is empty.
                    ToolBarImageCarousalAdapter mCustomPagerAdapter = new ToolBarImageCarousalAdapter(SmeListingDetailsActivity.this, imageList);
                    viewPager.setAdapter(mCustomPagerAdapter);
                    viewPager.setCurrentItem(0);

                    // Only a non-empty carousel gets the computed height, and with no images the
                    // pager keeps its layout height. The cast drops any fraction, so 240.7 becomes
                    // 240.
                    if(!imageList.isEmpty()) {
                        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                        params.height = (int) Utils.getCarousalHeight(getApplicationContext());
                        viewPager.setLayoutParams(params);
                    }
                } else {
                    Toast.makeText(SmeListingDetailsActivity.this,R.string.please_try_again,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(NetworkException exception) {
                // A network failure gives the user the same message as an empty body.
                LogUtils.logDebug(logTag);
                Toast.makeText(SmeListingDetailsActivity.this,R.string.please_try_again,Toast.LENGTH_LONG).show();
            }
        },new GsonResponseBodyConverter<>(SmeListingResponse.class));
    }

}
