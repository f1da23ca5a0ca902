/*
 * Collects a name, a mobile number and an optional email, prefilled from stored consumer details,
 * and hands them to an AuthenticationContext when submit is tapped. The context reports progress
 * through authCallback: the OTP states route to requestOtp, the in-progress state shows a loading
 * dialog, and a finished validation merges the details and returns the number to the caller.
 * onActivityResult feeds the OTP screen's result, or a create-user result, back into the same
 * context. The context is created in onCreate before any listener is attached and is reset in
 * onDestroy. Ending through finishWithPhoneNumber reports RESULT_OK; ending through a plain
 * finish() reports RESULT_CANCELED.
 */
package com.lannovel.android.selravo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannovel.android.selravo.BaseActivity;
import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ServicesContext;
import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.manager.QsBaseModuleManager;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.instaconnect.helpers.MyData;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.ui.widgets.CarsInputLayout;
import com.lannovel.android.selravo.utils.Utils;

public class ContactInfoCollectionActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private static final String LOG_TAG = LogUtils.makeTag(ContactInfoCollectionActivity.class.getSimpleName());
  private AuthenticationContext authenticationContext;
  /**
   * Request code of the OTP screen, which AuthenticationManagerImpl.startAuthentication starts
   * with the literal 6000; the two must stay equal.
   */
  private final int authRequestCode = 6000;
  /**
   * Runs for every state the authentication context reports; most cases return, so the trailing
   * hideLoading runs only for the cases that break.
   */
  private AuthenticationContext.AuthenticationCallback authCallback = new AuthenticationContext.AuthenticationCallback()
  {
    @Override
    public final void onAuthStateChanged(AuthenticationContext.AUTH_STATE state)
    {
      LogUtils.logDebug(LOG_TAG);
      switch (state)
      {
      case AUTH_CREATE_USER_BY_OTP:
        ContactInfoCollectionActivity.this.requestOtp(false);
        return;
      case AUTH_ADD_NUMBER_TO_EXISTING_USER_OTP:
        ContactInfoCollectionActivity.this.requestOtp(true);
        return;
      case AUTH_IN_PROGRESS:
        ContactInfoCollectionActivity.this.showLoading("");
        return;
      case AUTH_VALIDATION_FINISHED:
        ContactInfoCollectionActivity.this.hideLoading();
        // Details are merged before finishing, so the next prefill in onCreate sees what was just
        // entered.
        Utils.mergeConsumerDetails(ContactInfoCollectionActivity.this, ContactInfoCollectionActivity.this.buildConsumerDetails());
        ContactInfoCollectionActivity.this.finishWithPhoneNumber(ContactInfoCollectionActivity.this.numberInput.getText().toString());
        return;
      // Breaks instead of returning, so the shared hideLoading after the switch closes the dialog.
      case AUTH_VALIDATION_ERROR:
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.please_try_again);
        break;
      case AUTH_NETWORK_FAILURE:
        ContactInfoCollectionActivity.this.hideLoading();
        ToastSingleton.getInstance();
        ToastSingleton.showToastResource(R.string.network_error);
        return;
      default:
        break;
      }
      // Reached only for AUTH_VALIDATION_ERROR and states not listed above.
      ContactInfoCollectionActivity.this.hideLoading();
    }
  };
  private CarsInputLayout emailInput;
  /**
   * Compared in onActivityResult without checking resultCode, so any result for this code leads to
   * createUser.
   */
  private final int createUserRequestCode = 1004;
  /**
   * Replaced by every showLoading call; hideLoading can dismiss only the most recent dialog.
   */
  private Dialog loadingDialog;
  private CarsInputLayout nameInput;
  private CarsInputLayout numberInput;
  
  /**
   * Reads the three inputs, trimmed. The mobile number is set only when non-empty, and
   * Long.valueOf throws NumberFormatException if the text is not a decimal long; submit checks
   * isValidMobileNumber first. The name is always set, even when empty, while the email stays
   * unset when blank.
   */
  private ConsumerDetails buildConsumerDetails()
  {
    LogUtils.logDebug(LOG_TAG);
    ConsumerDetails consumerDetails = new ConsumerDetails();
    if (!TextUtils.isEmpty(numberInput.getText().toString().trim())) {
      consumerDetails.setMobileNumber(Long.valueOf(numberInput.getText().toString().trim()));
    }
    consumerDetails.setConsumerName(nameInput.getText().toString().trim());
    if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
      consumerDetails.setConsumerEmail(emailInput.getText().toString().trim());
    }
    return consumerDetails;
  }
  
  // Only a new user is sent into OTP verification; both cases track the OTP screen.
  private void requestOtp(boolean addToExistingUser)
  {
    LogUtils.logDebug(LOG_TAG);
    if (addToExistingUser)
    {
      ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackScreen("booknow_enterotp");
      return;
    }
    // Trimmed the same way as in buildConsumerDetails, so the OTP request and the saved details
    // carry the same number.
    String number = numberInput.getText().toString().trim();
    this.authenticationContext.startAuthentication(this, number);
    ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackScreen("booknow_enterotp");
  }
  
  /**
   * Reuses the launching intent and adds the number under "param_phone_number". It calls
   * super.finish() directly because the overridden finish() would replace RESULT_OK with
   * RESULT_CANCELED.
   */
  public final void finishWithPhoneNumber(String phoneNumber)
  {
    Intent intent = getIntent();
    intent.putExtra("param_phone_number", phoneNumber);
    setResult(RESULT_OK, intent);
    super.finish();
  }
  
  /**
   * Any exit that does not go through finishWithPhoneNumber reports RESULT_CANCELED to the caller.
   */
  @Override
  public void finish()
  {
    setResult(RESULT_CANCELED);
    super.finish();
  }
  
  @Override
  public final void hideLoading()
  {
    LogUtils.logDebug(LOG_TAG);
    // The null check covers a hideLoading call before showLoading has ever run.
    if ((loadingDialog != null) && (loadingDialog.isShowing())) {
      loadingDialog.dismiss();
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    LogUtils.logDebug(LOG_TAG);
    // A cancelled OTP screen matches neither branch, so the context is not notified; the form
    // stays open for another try.
    if ((requestCode == authRequestCode) && (resultCode == RESULT_OK))
    {
      LogUtils.logDebug(LOG_TAG);
      ConsumerDetails consumerDetails = buildConsumerDetails();
      this.authenticationContext.startAuthenticationForResult(data, consumerDetails);
    }
    else if (requestCode == createUserRequestCode)
    {
      LogUtils.logDebug(LOG_TAG);
      // Rebuilds the details from the current inputs rather than reading anything from data.
      ConsumerDetails consumerDetails = buildConsumerDetails();
      this.authenticationContext.createUser(consumerDetails);
    }
    // Always forwarded, so the base activity still sees every result.
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.lannovelTermsOfUse)
    {
      String url = "https://www.classifieds.example/html/termsandconditions.php";
      Intent intent = ServicesHelper.webViewIntent(this, url);
      LogUtils.logDebug(LOG_TAG);
      startActivity(intent);
      return;
    }
    // Any view other than the terms link and submit is ignored.
    if (view.getId() != R.id.submitCTA) {
      return;
    }
    AuthenticationContext.VALIDATION_TYPE validationType = AuthenticationContext.VALIDATION_TYPE.VALIDATION_OTP;
    LogUtils.logDebug(LOG_TAG);
    // All three fields are checked before anything returns, so every invalid field shows its error
    // on the same tap.
    boolean hasError = false;
    if (TextUtils.isEmpty(nameInput.getText()))
    {
      nameInput.setErrorEnabled(true);
      hasError = true;
    }
    if ((TextUtils.isEmpty(numberInput.getText())) || (!Utils.isValidMobileNumber(numberInput.getText().toString())))
    {
      numberInput.setErrorEnabled(true);
      hasError = true;
    }
    // Email is optional: it is validated only when something was typed.
    if ((!TextUtils.isEmpty(emailInput.getText())) && (!Utils.isValidEmail(emailInput.getText().toString())))
    {
      emailInput.setErrorEnabled(true);
      hasError = true;
    }
    if (!hasError)
    {
      // Runs only after validation passes; a number such as "0987654321" is rejected with a toast
      // and never reaches the context.
      if (numberInput.getText().toString().trim().startsWith("0"))
      {
        ToastSingleton.getInstance();
        ToastSingleton.showToast("Invalid Mobile Number");
        return;
      }
      if (AuthenticationContext.VALIDATION_TYPE.VALIDATION_OTP == validationType)
      {
        ConsumerDetails consumerDetails = buildConsumerDetails();
        // The result arrives later through authCallback, not as a return value.
        this.authenticationContext.authenticate(consumerDetails);
      }
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.services_contact_info_collection_screen);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Must run before the click listeners are set, because onClick and onDestroy use this field.
    this.authenticationContext = QsBaseModuleManager.getContext().createAuthenticationContext(this.authCallback);
    // Bundle.getString may return null; TextUtils.isEmpty treats null as empty, so the subtitle
    // falls back to the city alone.
    String serviceName = "";
    if (getIntent().getExtras() != null) {
      serviceName = getIntent().getExtras().getString("serviceName");
    }
    String cityName = ServicesContext.INSTANCE.servicesApp.getUserContext().getCityName();
    // For example, serviceName "Painting" gives "Painting In " followed by the city name.
    if (!TextUtils.isEmpty(serviceName)) {
      ((TextView)findViewById(R.id.subTitle)).setText(serviceName + " In " + cityName);
    } else {
      ((TextView)findViewById(R.id.subTitle)).setText(cityName);
    }
    this.nameInput = findViewById(R.id.name);
    this.numberInput = findViewById(R.id.number);
    this.emailInput = findViewById(R.id.email);
    findViewById(R.id.lannovelTermsOfUse).setOnClickListener(this);
    findViewById(R.id.submitCTA).setOnClickListener(this);
    LogUtils.logDebug(LOG_TAG);
    // Each stored field is filled only when present, and the cursor is placed at the end of the
    // text.
    ConsumerDetails consumerDetails = Utils.getConsumerDetails(this);
    if (consumerDetails != null)
    {
      if (!TextUtils.isEmpty(consumerDetails.getConsumerName()))
      {
        this.nameInput.setText(consumerDetails.getConsumerName());
        this.nameInput.setSelection(this.nameInput.getText().length());
      }
      // A stored number of 0 or less counts as absent, so the field stays empty.
      if (consumerDetails.getMobileNumber() > 0L)
      {
        this.numberInput.setText(String.valueOf(consumerDetails.getMobileNumber()));
        this.numberInput.setSelection(this.numberInput.getText().length());
      }
      if (!TextUtils.isEmpty(consumerDetails.getConsumerEmail()))
      {
        this.emailInput.setText(consumerDetails.getConsumerEmail());
        this.emailInput.setSelection(this.emailInput.getText().length());
      }
    }
  }
  
  @Override
  public void onDestroy()
  {
    // Releases the context created in onCreate.
    this.authenticationContext.reset();
    super.onDestroy();
  }
  
  @Override
  public void onStop()
  {
    LogUtils.logDebug(LOG_TAG);
    // Saves the number whenever the screen stops, even without a submit, but only if it has
    // exactly 10 characters and no leading 0: "9876543210" is saved, while "0987654321" and
    // "98765" are not.
    String number = numberInput.getText().toString().trim();
    if ((!number.startsWith("0")) && (number.length() == 10))
    {
      MyData.getInstance(this).setPhoneNumber(number);
      LogUtils.logDebug(LOG_TAG);
    }
    super.onStop();
  }
  
  @Override
  public final void showLoading(String message)
  {
    LogUtils.logDebug(LOG_TAG);
    // A new dialog is built on every call; an earlier one that is still showing is not dismissed
    // here.
    this.loadingDialog = new Dialog(this);
    // FEATURE_NO_TITLE must be requested before setContentView.
    this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.loadingDialog.setContentView(R.layout.layout_show_loading_dialog);
    TextView loadingDesc = this.loadingDialog.findViewById(R.id.loading_desc);
    if (TextUtils.isEmpty(message)) {
      // GONE rather than INVISIBLE, so an empty message leaves no blank line.
      loadingDesc.setVisibility(View.GONE);
    } else {
      loadingDesc.setText(message);
    }
    // Touches outside are ignored, but the dialog stays cancelable, so back can still close it.
    this.loadingDialog.setCanceledOnTouchOutside(false);
    this.loadingDialog.getWindow().setGravity(Gravity.CENTER);
    // The transparent window background leaves only the layout's own drawing visible.
    this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    this.loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    // Returns false for every key, leaving the dialog's default key handling in place.
    this.loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        return false;
      }
    });
    this.loadingDialog.show();
  }
}
