/*
 * Runs a service landing page that combines filtered results, smart filters, promotional and
 * informational widgets and up to three ad slots. onCreate looks up the views, creates the
 * presenter, attaches this activity as its view and then passes the launch intent to onNewIntent.
 * onNewIntent hands the presenter either the popular-service extras or the last segment of a
 * viewed link. Clicks from the toolbar, buttons and widgets are sent to presenter methods by view
 * id, and the presenter answers through the contract methods below to fill the page. Page content
 * comes from the shared FilterSession singleton rather than from arguments, so bindPageData does
 * nothing until that session holds page data, and ad views exist only after loadAds and follow the
 * activity lifecycle.
 */
package com.lannovel.android.selravo.ul.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseActivity;
import com.lannovel.android.selravo.base.ui.MessageDialog;
import com.lannovel.android.selravo.base.utils.UiUtils;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.OtherFlags;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.PopularService;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.SeoTags;
import com.lannovel.android.selravo.ul.mvpcontract.LandingPageContract;
import com.lannovel.android.selravo.ul.presenter.LandingPageActivityPresenter;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.contract.ResultItem;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleItemModel;
import com.lannovel.android.selravo.ul.ui.components.contract.WidgetTitleSubItem;
import com.lannovel.android.selravo.ul.ui.components.widget.CustomerReviewScrollableComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.LandingPageImageComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.MatchingResultsComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.NeedHelpComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.PromoActionComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.QuestionComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.SafetyTipsComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.SmartFilterComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.TopServiceProviderComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.ViewMoreVerticalListComponent;
import com.lannovel.android.selravo.ul.utils.DataUtils;
import com.lannovel.android.selravo.ul.utils.ModelHelper;

import java.util.List;

/**
 * Serves as the presenter's contract view, as the click listener for most of its own views and
 * widgets, and as the item listener for the smart filter component.
 */
public class LandingPageActivity extends BaseActivity implements View.OnClickListener, LandingPageContract.View, SmartFilterComponent.OnSmartFilterClickListener {

    private static final String TAG = LandingPageActivity.class.getSimpleName();

    private View rootView;

    private ImageView filterIcon;

    private NeedHelpComponent needHelpComponent;

    private SafetyTipsComponent safetyTipsComponent;

    private PromoActionComponent promoActionComponent;

    private TopServiceProviderComponent topServiceProviderComponent;

    private CustomerReviewScrollableComponent customerReviewComponent;

    private ViewMoreVerticalListComponent topCitiesComponent;

    private ViewMoreVerticalListComponent popularServicesComponent;

    private LandingPageImageComponent landingPageImageComponent;

    private QuestionComponent questionComponent;

    private TextView stickyButton;

    /**
     * Created at the start of onCreate, before any listener is registered, so click handlers can
     * use it without a check, while onNewIntent and onDestroy still test it for null.
     */
    public LandingPageContract.Presenter presenter;

    private TextView titleView;

    private TextView subTitleView;

    private LinearLayout titlesLayout;

    private RelativeLayout promoOverlay;

    private SmartFilterComponent smartFilterComponent;

    private MatchingResultsComponent matchingResultsComponent;

    /**
     * Each stays null until loadAds creates it for a slot with a configured ad unit id, which is
     * why every lifecycle hook checks it before use.
     */
    PublisherAdView slot1AdView;
    PublisherAdView slot2AdView;
    PublisherAdView slot3AdView;

    /**
     * Containers from the page layout; loadAds either shows one and adds its ad view, or hides it
     * when its slot has no ad unit id.
     */
    LinearLayout adSlot1Layout;
    LinearLayout adSlot2Layout;
    LinearLayout adSlot3Layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);

        // The presenter exists before any view lookup but is only attached further down, once
        // every view field is set.
        presenter = new LandingPageActivityPresenter(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView localityIcon = findViewById(R.id.toolbar_locality);
        rootView = findViewById(R.id.root_view);
        filterIcon = findViewById(R.id.toolbar_filter);
        needHelpComponent = findViewById(R.id.need_help_component);
        needHelpComponent.setCallButtonClickListener(this);
        // Stays hidden until bindPageData runs with page data in the session, which makes it
        // visible.
        needHelpComponent.setVisibility(View.GONE);

        safetyTipsComponent = findViewById(R.id.safetytips_component);

        promoActionComponent = findViewById(R.id.promo_component);
        topServiceProviderComponent = findViewById(R.id.tsp_component);
        customerReviewComponent = findViewById(R.id.customer_review_component);
        landingPageImageComponent = findViewById(R.id.image_component);
        questionComponent = findViewById(R.id.question_component);
        smartFilterComponent = findViewById(R.id.smart_filter_component);
        smartFilterComponent.setItemClickListener(this);
        matchingResultsComponent = findViewById(R.id.matching_results_component);
        // This activity becomes the click listener here, but onClick acts only on the view ids it
        // lists, so a click on a view with any other id does nothing.
        matchingResultsComponent.setOnClickListener(this);

        stickyButton = findViewById(R.id.stickyButton);
        stickyButton.setOnClickListener(this);

        popularServicesComponent = findViewById(R.id.popular_services_component);
        topCitiesComponent = findViewById(R.id.top_cities_component);

        titlesLayout = findViewById(R.id.titles_layout);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.subTitle);
        TextView quotesCtaView = findViewById(R.id.quotesCTA);

        promoOverlay = findViewById(R.id.overlay_promo);

        ImageView closeButton = findViewById(R.id.close_btn);
        // Made visible explicitly; its clicks reach presenter.onPromoCloseClicked through onClick.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The grey location drawable is tinted white before display.
        localityIcon.setImageDrawable(UiUtils.getTintedDrawable(this, R.drawable.ic_location_grey, R.color.white));

        localityIcon.setOnClickListener(this);
        filterIcon.setOnClickListener(this);

        titlesLayout.setOnClickListener(this);

        quotesCtaView.setOnClickListener(this);

        adSlot1Layout = findViewById(R.id.adServicesLandingPageSlot1);
        adSlot2Layout = findViewById(R.id.adServicesLandingPageSlot2);
        adSlot3Layout = findViewById(R.id.adServicesLandingPageSlot3);

        // Attaching after all lookups means any contract method the presenter calls from now on
        // finds the view fields already set.
        presenter.attachView(this);

        // The launch intent goes through the same path as intents delivered later to a running
        // instance, so links and popular-service extras are handled on first creation too.
        onNewIntent(getIntent());
    }

    @Override
    public final View getRootView() {
        return rootView;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A true isPopular extra takes priority: the whole extras bundle goes to the presenter and
        // any data URI on the intent is ignored.
        if (intent != null && intent.getExtras() != null && intent.getExtras().getBoolean("isPopular", false)) {
            if (presenter != null) {
                presenter.onPopularIntent(intent.getExtras());
            }
        } else {
            final Uri uri = intent.getData();
            // Only an ACTION_VIEW intent with a data URI counts as a link; the presenter gets the
            // last path segment, for example "plumber" from a URI ending in /services/plumber,
            // together with the intent.
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && uri != null) {
                // Any exception thrown while reading the segment or inside onLinkClicked is caught
                // and ignored, leaving the page as it was.
                try {
                    final String lastSegment = uri.getLastPathSegment();
                    LogUtils.logDebug(TAG);
                    LogUtils.logDebug(TAG);
                    if (presenter != null) {
                        presenter.onLinkClicked(lastSegment, intent);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before the ad views are destroyed, and super.onDestroy runs
        // last.
        if (presenter != null) {
            presenter.detachView();
        }
        if (slot1AdView != null) {
            slot1AdView.destroy();
        }
        if (slot2AdView != null) {
            slot2AdView.destroy();
        }
        if (slot3AdView != null) {
            slot3AdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here fall through without any presenter call.
        if (v.getId() == R.id.stickyButton) {
            presenter.onGetQuotesClicked();
        } else if (v.getId() == R.id.toolbar_locality) {
            presenter.onCitySelectionClicked();
        } else if (v.getId() == R.id.toolbar_filter) {
            presenter.onFilterClicked();
        } else if (v.getId() == R.id.titles_layout) {
            presenter.onServiceSelectionClick();
        } else if (v.getId() == R.id.quotesCTA) {
            presenter.onQuotesCtaClicked();
        } else if (v.getId() == R.id.close_btn) {
            presenter.onPromoCloseClicked();
        } else if (v.getId() == R.id.load_more) {
            presenter.onLoadMoreClicked();
        } else if (v.getId() == R.id.callMeCTA) {
            // String.valueOf turns the tag into text, so a view with no tag passes the string
            // "null".
            presenter.onCallMeClicked(String.valueOf(v.getTag()));
        } else if (v.getId() == R.id.popular_content_id) {
            // The tag must hold a PopularService here, and a WidgetTitleSubItem in the next
            // branch, or the cast throws ClassCastException.
            presenter.onPopularServiceClicked((PopularService) v.getTag());
        } else if (v.getId() == R.id.tsp_item_id) {
            presenter.onWidgetSubItemClicked((WidgetTitleSubItem) v.getTag());
        }
    }

    @Override
    public final void onSmartFilterClick(int itemPos) {
        LogUtils.logDebug(TAG);
        // Only the position is forwarded; the presenter resolves which filter item it refers to.
        presenter.onItemClicked(itemPos);
    }


    @Override
    public final void onUpdateCityView(String city) {
        LogUtils.logDebug(TAG);
        // The titles row is revealed only when both views exist; the subtitle is the in_city
        // string resource formatted with the city name.
        if (subTitleView != null && titlesLayout != null) {
            titlesLayout.setVisibility(View.VISIBLE);
            subTitleView.setText(getString(R.string.in_city, city));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each ad view created by loadAds is resumed after super.onResume, mirroring onPause,
        // which pauses them before super.onPause.
        if (slot1AdView != null) {
            slot1AdView.resume();
        }
        if (slot2AdView != null) {
            slot2AdView.resume();
        }
        if (slot3AdView != null) {
            slot3AdView.resume();
        }
    }

    @Override
    public void onPause() {
        if (slot1AdView != null) {
            slot1AdView.pause();
        }
        if (slot2AdView != null) {
            slot2AdView.pause();
        }
        if (slot3AdView != null) {
            slot3AdView.pause();
        }
        super.onPause();
    }

    @Override
    public final void hidePromoOverlay() {
        LogUtils.logDebug(TAG);
        // The overlay is set GONE in the same call that starts the bottom_down animation, without
        // waiting for the animation to end.
        Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        promoOverlay.startAnimation(bottomDown);
        promoOverlay.setVisibility(View.GONE);
    }

    @Override
    public final void showFilterResults(List<ResultItem> results) {
        LogUtils.logDebug(TAG);
        if (smartFilterComponent != null) {
            // Left-pane items are read from the FilterSession singleton, not from the results
            // argument, and the filter icon switches to its active drawable whenever filtered
            // results are shown.
            smartFilterComponent.setData(FilterSession.getInstance().leftPaneItems);
        }
        if (filterIcon != null) {
            filterIcon.setImageResource(R.drawable.ic_toolbar_filter_active);
        }
        if (matchingResultsComponent != null) {
            // Passes true here and false from showMoreResults, which is the only difference
            // between the two calls.
            matchingResultsComponent.setResults(results, true);
        }
    }

    @Override
    public final void updateProgressVisibility(boolean isLoading) {
        LogUtils.logDebug(TAG);
        if (matchingResultsComponent != null) {
            // While loading, the progress view replaces the load-more view
            matchingResultsComponent.loadMoreButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            matchingResultsComponent.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void hideLoadMore() {
        LogUtils.logDebug(TAG);
        if (matchingResultsComponent != null) {
            // Unlike updateProgressVisibility, this checks the button for null before hiding it.
            if (matchingResultsComponent.loadMoreButton != null) {
                matchingResultsComponent.loadMoreButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void showMoreResults(List<ResultItem> results) {
        LogUtils.logDebug(TAG);
        if (matchingResultsComponent != null) {
            matchingResultsComponent.setResults(results, false);
        }
    }

    @Override
    public final void onPageDataLoaded() {
        LogUtils.logDebug(TAG);
        // Binding always goes through bindPageData, so loading page data and re-binding it share
        // one path.
        bindPageData();
    }

    @Override
    public final void bindPageData() {
        LogUtils.logDebug(TAG);
        // Returns without touching any view while the session has no page data, so an early call
        // does nothing and the method can run again once data arrives.
        if (FilterSession.getInstance().pageData == null) {
            return;
        }

        // All binding below depends on questionComponent having been found; the sticky button is
        // shown together with the quotes fragment.
        if (questionComponent != null) {
            questionComponent.showQuotesFragment();
            stickyButton.setVisibility(View.VISIBLE);

            OtherFlags otherFlags = FilterSession.getInstance().getOtherFlags();
            SeoTags seoTags = FilterSession.getInstance().getSeoTags();
            MetaData metaData = FilterSession.getInstance().getMetaData();

            // Each text is set only when non-empty, so a view keeps its layout default when the
            // session value is null or blank.
            if (seoTags != null) {
                if (!TextUtils.isEmpty(seoTags.getActionBarTitle())) {
                    titleView.setText(DataUtils.formatActionBarTitle(seoTags.getActionBarTitle()));
                }
                if (!TextUtils.isEmpty(seoTags.getTitle())) {
                    landingPageImageComponent.setTitle(DataUtils.formatHeading(seoTags.getTitle()));
                }
                if (!TextUtils.isEmpty(seoTags.getSubTitle())) {
                    landingPageImageComponent.setSubTitle(DataUtils.formatHeading(seoTags.getSubTitle()));
                }
            }

            if (otherFlags != null) {
                if (!TextUtils.isEmpty(otherFlags.getCtaName())) {
                    stickyButton.setText(otherFlags.getCtaName());
                }

                // The banner URL is passed without an emptiness check, unlike the text values
                // around it.
                landingPageImageComponent.setBannerImage(otherFlags.getBannerImageUrl());

                // The promo appears only when a CTA label exists; its section text is passed as
                // is.
                if (!TextUtils.isEmpty(otherFlags.getListBusinessSectionCTA())) {
                    promoActionComponent.showPromo(otherFlags.getListBusinessSectionText(), otherFlags.getListBusinessSectionCTA());
                }
            }

            // Testimonials are bound even when the flags or metadata are missing.
            customerReviewComponent.setData(FilterSession.getInstance().pageData.getTestimonials());

            needHelpComponent.setVisibility(View.VISIBLE);

            if (metaData != null) {
                safetyTipsComponent.setData(metaData.getTermsAndCondition());

                // Headers are built by concatenation, so a geo name of "Pune" gives "Popular
                // Services in Pune".
                popularServicesComponent.setHeader("Popular Services in " + metaData.getGeoName());
                popularServicesComponent.setData(FilterSession.getInstance().pageData.getPopularServices(), this);

                topCitiesComponent.setHeader("Top Cities for " + metaData.getServiceTypeName());
                // City items are converted with the metadata; their clicks cast the tag to
                // WidgetTitleItemModel and go straight to onWidgetItemClicked instead of through
                // onClick.
                topCitiesComponent.setData(ModelHelper.toTopCityItems(FilterSession.getInstance().pageData.getTopCities(), metaData), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onWidgetItemClicked((WidgetTitleItemModel) view.getTag());
                    }
                });

            }
        }

    }

    @Override
    public final void showSnackBar(String msg) {
        LogUtils.logDebug(TAG);
        // Delegates to the base activity's snack bar helper.
        displaySnackBar(msg);
    }

    @Override
    public final void showNeedHelpSuccess() {
        LogUtils.logDebug(TAG);
        // A new dialog is created for each success message.
        MessageDialog messageDialog = new MessageDialog(this);
        messageDialog.showMessage(getString(R.string.qe_need_help_success_msg), getString(R.string.qe_thank_you));
    }

    @Override
    public final void showNeedHelpError() {
        LogUtils.logDebug(TAG);
        if (needHelpComponent != null) {
            needHelpComponent.setError(true);
        }
    }

    @Override
    public final void showTopServiceProviders(String title, List<? extends WidgetTitleSubItem> data) {
        LogUtils.logDebug(TAG);
        if (topServiceProviderComponent != null) {
            // This activity is passed as the click listener, so provider items with the
            // tsp_item_id id reach onWidgetSubItemClicked through onClick.
            topServiceProviderComponent.setProviders(title, data, this);
        }
    }

    @Override
    public final MVPPresenter getPresenter() {
        // Exposes the contract presenter to the base class as its MVPPresenter.
        return presenter;
    }

    @Override
    public final void loadAds(String catName, String subCatName, String serviceType, String cityName) {
        LogUtils.logDebug(TAG);

        // One request carrying category, subcat, city and servicetype targeting is built once and
        // reused for all three slots.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().addCustomTargeting("category", catName).addCustomTargeting("subcat", subCatName).addCustomTargeting("city", cityName).addCustomTargeting("servicetype", serviceType).build();

        // Index i of the list configures slot i+1: a list of two ids fills slots 1 and 2 and hides
        // slot 3, and an empty string at an index hides that slot.
        List<String> adUnitsIDs = QsBaseModuleManager.getContext().getAdsContext().getAdIds();
        if (adUnitsIDs.size() > 0 && !TextUtils.isEmpty(adUnitsIDs.get(0))) {
            adSlot1Layout.setVisibility(View.VISIBLE);
            // A new view is created and added to the slot on each call, and the field keeps it so
            // onPause, onResume and onDestroy can reach it.
            slot1AdView = new PublisherAdView(this);
            slot1AdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            slot1AdView.setAdUnitId(adUnitsIDs.get(0));
            adSlot1Layout.addView(slot1AdView);
            slot1AdView.loadAd(adRequest);
        } else {
            adSlot1Layout.setVisibility(View.GONE);
        }

        if (adUnitsIDs.size() > 1 && !TextUtils.isEmpty(adUnitsIDs.get(1))) {
            adSlot2Layout.setVisibility(View.VISIBLE);
            slot2AdView = new PublisherAdView(this);
            slot2AdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            slot2AdView.setAdUnitId(adUnitsIDs.get(1));
            adSlot2Layout.addView(slot2AdView);
            slot2AdView.loadAd(adRequest);
        } else {
            adSlot2Layout.setVisibility(View.GONE);
        }

        if (adUnitsIDs.size() > 2 && !TextUtils.isEmpty(adUnitsIDs.get(2))) {
            adSlot3Layout.setVisibility(View.VISIBLE);
            slot3AdView = new PublisherAdView(this);
            slot3AdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            slot3AdView.setAdUnitId(adUnitsIDs.get(2));
            adSlot3Layout.addView(slot3AdView);
            slot3AdView.loadAd(adRequest);
        } else {
            adSlot3Layout.setVisibility(View.GONE);
        }
    }
}
