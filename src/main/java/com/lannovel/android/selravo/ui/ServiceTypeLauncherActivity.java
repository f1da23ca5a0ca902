/*
 * Shows an intermediate screen for a service type and then forwards to search input. onCreate
 * reads a ServiceTypeModel from the intent, derives serviceMetaType from its insta-connect or
 * lannovel-connect flag, fills the tips, and sets the CTA text and the view-ads card by the origin
 * screen. A CTA tap tracks an event that depends on serviceMetaType and calls openSearchInput,
 * which passes the subcategory, category and service fields on as extras. The fields set in
 * onCreate are the only input openSearchInput uses.
 */
package com.lannovel.android.selravo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.GATrackerContext;
import com.lannovel.android.selravo.instaconnect.activity.search.SearchInputActivity;
import com.lannovel.android.selravo.model.ServiceTypeModel;
import com.lannovel.android.selravo.persistence.ServicePreference;

public class ServiceTypeLauncherActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Callers put their intent extras under these keys; onCreate reads them back with the matching
   * getters.
   */
  public static String EXTRA_CAT_ID = "extra_cat_id";
  public static String EXTRA_SUBCAT_ID = "extra_subcat_id";
  public static String EXTRA_SUBCAT_NAME = "extra_subcat_name";
  public static String EXTRA_MODEL = "model";
  public static String EXTRA_FROM_SCREEN = "extra_from_screen";
  private ServiceTypeModel serviceType;
  private long subCategoryId;
  private String subCategoryName;
  /**
   * Keeps the int default 0 when the model has neither connect flag.
   */
  private int serviceMetaType;
  private long catId;
  private final String logTag = ServiceTypeLauncherActivity.class.getSimpleName();
  
  /**
   * Only insta-connect or lannovel-connect types open search input. This screen finishes so back
   * skips it, and TALK_NOW is tracked after the start.
   */
  private void openSearchInput()
  {
    if ((!this.serviceType.isInstaConnect()) && (!this.serviceType.isLannovelConnect())) {
      return;
    }
    ServicePreference.getInstance(this).preferences.getStringSet("consumer_subcategory", null);
    Intent intent = new Intent(this, SearchInputActivity.class);
    // serviceId carries getServiceType() and serviceName carries getLinkName(), alongside the ids
    // read in onCreate.
    intent.putExtra("service_metatype", this.serviceMetaType);
    intent.putExtra("subCategoryId", this.subCategoryId);
    intent.putExtra("subCategoryName", this.subCategoryName);
    intent.putExtra("serviceId", this.serviceType.getServiceType());
    intent.putExtra("serviceName", this.serviceType.getLinkName());
    intent.putExtra("catId", this.catId);
    intent.putStringArrayListExtra("preselected_attributes", this.serviceType.getAttributeList());
    startActivity(intent);
    finish();
    ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackEvent(GATrackerContext.CODE.TALK_NOW);
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // The view-ads card only records a tracking event here; it does not navigate.
    if (id == R.id.inter_viewads_cardview)
    {
      ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackEvent(GATrackerContext.CODE.VIEW_ADS_CTA);
      return;
    }
    if (id == R.id.inter_screen_bottom_cta)
    {
      // CONNECT_NOW tracks GET_QUOTES_CTA and INSTACONNECT_NOW tracks
      // EVALUATE_INTERMEDIATE_CONTINUE; openSearchInput then checks the model flags again before
      // starting anything.
      if (this.serviceMetaType == ServicesHelper.ServiceMetaType.CONNECT_NOW.metaCode)
      {
        ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackEvent(GATrackerContext.CODE.GET_QUOTES_CTA);
        openSearchInput();
      }
      if (this.serviceMetaType == ServicesHelper.ServiceMetaType.INSTACONNECT_NOW.metaCode)
      {
        ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackEvent(GATrackerContext.CODE.EVALUATE_INTERMEDIATE_CONTINUE);
        openSearchInput();
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.services_intermediate_screen);
    // getExtras() is dereferenced without a check; getParcelable returns null when the key is
    // absent, and the screen then closes at once.
    this.serviceType = getIntent().getExtras().getParcelable(EXTRA_MODEL);
    if (this.serviceType == null)
    {
      LogUtils.logVerbose(this.logTag);
      finish();
      return;
    }
    // Insta-connect is checked first, so a model with both flags gets INSTACONNECT_NOW.
    if (this.serviceType.isInstaConnect()) {
      this.serviceMetaType = ServicesHelper.ServiceMetaType.INSTACONNECT_NOW.metaCode;
    } else if (this.serviceType.isLannovelConnect()) {
      this.serviceMetaType = ServicesHelper.ServiceMetaType.CONNECT_NOW.metaCode;
    }
    findViewById(R.id.inter_viewads_cardview).setOnClickListener(this);
    findViewById(R.id.inter_screen_bottom_cta).setOnClickListener(this);
    // The subcategory and category extras are read only for the two connect meta types;
    // Bundle.getLong returns 0 for a missing key.
    if ((this.serviceMetaType == ServicesHelper.ServiceMetaType.CONNECT_NOW.metaCode) || (this.serviceMetaType == ServicesHelper.ServiceMetaType.INSTACONNECT_NOW.metaCode))
    {
      this.subCategoryId = getIntent().getExtras().getLong(EXTRA_SUBCAT_ID);
      this.catId = getIntent().getExtras().getLong(EXTRA_CAT_ID);
      this.subCategoryName = getIntent().getExtras().getString(EXTRA_SUBCAT_NAME);
      getSupportActionBar().setTitle(this.subCategoryName);
      if (this.serviceType != null)
      {
        ((TextView)findViewById(R.id.inter_screen_title)).setText(R.string.inter_evaluate_label);
        ((TextView)findViewById(R.id.inter_screen_tips_title)).setText(R.string.inter_screen_eval_title);
        ((TextView)findViewById(R.id.inter_screen_first_tip_title)).setText(R.string.inter_screen_submit_label);
        ((TextView)findViewById(R.id.inter_screen_first_tip_subtitle)).setText(R.string.inter_screen_submit_sub_label);
        ((TextView)findViewById(R.id.inter_screen_second_tip_title)).setText(R.string.inter_screen_connect_prof_label);
        ((TextView)findViewById(R.id.inter_screen_second_tip_subtitle)).setText(R.string.inter_screen_connect_prof_sub_label);
        ((TextView)findViewById(R.id.inter_screen_third_tip_title)).setText(R.string.inter_screen_get_multiple_quotes_label);
        ((TextView)findViewById(R.id.inter_screen_third_tip_subtitle)).setText(R.string.inter_screen_get_multiple_quotes_sub_label);
        ((ImageView)findViewById(R.id.image_one)).setImageResource(R.drawable.ser_submit_icon);
        ((ImageView)findViewById(R.id.image_two)).setImageResource(R.drawable.ser_connect_icon);
        ((ImageView)findViewById(R.id.image_three)).setImageResource(R.drawable.ser_pricing_icon);
      }
    }
    // Without this extra, the CTA text and the card visibility stay as the layout defines them.
    if (getIntent().getExtras().containsKey(EXTRA_FROM_SCREEN))
    {
      int fromScreen = getIntent().getExtras().getInt(EXTRA_FROM_SCREEN);
      TextView ctaView = findViewById(R.id.inter_screen_bottom_cta);
      // Coming from the evaluate screen, the CTA becomes "continue" and the view-ads card is
      // hidden.
      if (fromScreen == ServicesHelper.ServiceScreen.EVAL_CHOOSE_NOW_SCREEN.screenCode)
      {
        ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackEvent(GATrackerContext.CODE.EVALUATE_INTERMEDIATE_SCREEN);
        ctaView.setText(R.string.book_now_screen_continue);
        findViewById(R.id.inter_viewads_cardview).setVisibility(View.GONE);
      }
      else if (fromScreen == ServicesHelper.ServiceScreen.SERVICES_SEARCH_SCREEN.screenCode)
      {
        findViewById(R.id.inter_viewads_cardview).setVisibility(View.VISIBLE);
        ctaView.setText(R.string.inter_screen_connect_get_quotes);
      }
      else if (fromScreen == ServicesHelper.ServiceScreen.BROWSE_ADS_SCREEN.screenCode)
      {
        // Search and browse-ads origins both show the card and the get-quotes label, but only
        // browse-ads records a screen event.
        ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackEvent(GATrackerContext.CODE.BROWSE_ADS_INTERMEDIATE_SCREEN);
        findViewById(R.id.inter_viewads_cardview).setVisibility(View.VISIBLE);
        ctaView.setText(R.string.inter_screen_connect_get_quotes);
      }
      else
      {
        // Unknown origin codes hide the card but keep the layout's CTA text.
        findViewById(R.id.inter_viewads_cardview).setVisibility(View.GONE);
      }
    }
  }
}
