package com.lannovel.android.selravo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

/**
 * Collects name, mobile number and optional email, then authenticates by OTP. The number goes back
 * to the caller as extra "param_phone_number" with RESULT_OK; every other exit reports
 * RESULT_CANCELED.
 */
public class ContactInfoCollectionActivity
  extends BaseActivity
  implements View.OnClickListener
{
  private static final String LOG_TAG = LogUtils.makeTag(ContactInfoCollectionActivity.class.getSimpleName());
  private AuthenticationContext authenticationContext;
  /**
   * Request code matched as the literal 6000 in onActivityResult; the two must stay equal.
   */
  private final int authRequestCode = 6000;
  /**
   * Maps authentication states to UI: OTP requests, loading dialog, toasts, or finishing with the
   * number.
   */
  private AuthenticationContext.AuthenticationCallback authCallback = new AuthenticationContext.AuthenticationCallback()
  {
    @Override
    public final void onAuthStateChanged(AuthenticationContext.AUTH_STATE paramAnonymousAUTH_STATE)
    {
      LogUtils.logDebug(LOG_TAG);
      switch (paramAnonymousAUTH_STATE)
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
      // Details are merged into storage before finishWithPhoneNumber, because that call ends the
      // activity.
      case AUTH_VALIDATION_FINISHED:
        ContactInfoCollectionActivity.this.hideLoading();
        Utils.mergeConsumerDetails(ContactInfoCollectionActivity.this, ContactInfoCollectionActivity.this.buildConsumerDetails());
        ContactInfoCollectionActivity.this.finishWithPhoneNumber(ContactInfoCollectionActivity.this.numberInput.getText().toString());
        return;
      // Breaks rather than returns, so the shared hideLoading after the switch dismisses the
      // dialog; the default case ends there too.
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
      ContactInfoCollectionActivity.this.hideLoading();
    }
  };
  private CarsInputLayout emailInput;
  /**
   * Request code 1004; onActivityResult creates the user for it whatever the result code.
   */
  private final int iNumber = 1004;
  private Dialog loadingDialog2;
  private CarsInputLayout nameInput;
  private CarsInputLayout numberInput;
  
  /**
   * Builds details from the trimmed fields. The name is always set, even when empty. The number is
   * set only when non-empty, and Long.valueOf throws NumberFormatException if it is not digits.
   * The email is set only when non-empty.
   */
  private ConsumerDetails buildConsumerDetails()
  {
    LogUtils.logDebug(LOG_TAG);
    ConsumerDetails localConsumerDetails = new ConsumerDetails();
    if (!TextUtils.isEmpty(numberInput.getText().toString().trim())) {
      localConsumerDetails.setMobileNumber(Long.valueOf(numberInput.getText().toString().trim()));
    }
    localConsumerDetails.setConsumerName(nameInput.getText().toString().trim());
    if (!TextUtils.isEmpty(emailInput.getText().toString().trim())) {
      localConsumerDetails.setConsumerEmail(emailInput.getText().toString().trim());
    }
    return localConsumerDetails;
  }
  
  // Only a new user is sent into OTP verification; both cases track the OTP screen.
  private void requestOtp(boolean paramBoolean)
  {
    LogUtils.logDebug(LOG_TAG);
    if (paramBoolean)
    {
      ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackScreen("booknow_enterotp");
      return;
    }
    String str = numberInput.getText().toString().trim();
    this.authenticationContext.startAuthentication(this, str);
    ServicesContext.INSTANCE.servicesApp.getGATrackerContext().trackScreen("booknow_enterotp");
  }
  
  /**
   * Calls super.finish() directly so this class's finish() override cannot replace RESULT_OK (-1)
   * with RESULT_CANCELED.
   */
  public final void finishWithPhoneNumber(String paramString)
  {
    Intent localIntent = getIntent();
    localIntent.putExtra("param_phone_number", paramString);
    setResult(-1, localIntent);
    super.finish();
  }
  
  /**
   * Back, up and any other plain finish report RESULT_CANCELED (0) to the caller.
   */
  @Override
  public void finish()
  {
    setResult(0);
    super.finish();
  }
  
  @Override
  public final void hideLoading()
  {
    LogUtils.logDebug(LOG_TAG);
    // The dialog may never have been created or may already be closed.
    if ((loadingDialog2 != null) && (loadingDialog2.isShowing())) {
      loadingDialog2.dismiss();
    }
  }
  
  @Override
  public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    LogUtils.logDebug(LOG_TAG);
    // Only an OK result for 6000 is passed to the authentication context. A 1004 result creates
    // the user with any result code. super still receives every result.
    if ((paramInt1 == 6000) && (paramInt2 == -1))
    {
      LogUtils.logDebug(LOG_TAG);
      ConsumerDetails localConsumerDetails2 = buildConsumerDetails();
      this.authenticationContext.startAuthenticationForResult(paramIntent, localConsumerDetails2);
    }
    else if (paramInt1 == 1004)
    {
      LogUtils.logDebug(LOG_TAG);
      ConsumerDetails localConsumerDetails1 = buildConsumerDetails();
      this.authenticationContext.createUser(localConsumerDetails1);
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.lannovelTermsOfUse)
    {
      String str = "https://www.classifieds.example/html/termsandconditions.php";
      Intent localIntent = ServicesHelper.webViewIntent(this, str);
      LogUtils.logDebug(LOG_TAG);
      startActivity(localIntent);
      return;
    }
    if (paramView.getId() != R.id.submitCTA) {
      return;
    }
    AuthenticationContext.VALIDATION_TYPE localVALIDATION_TYPE = AuthenticationContext.VALIDATION_TYPE.VALIDATION_OTP;
    LogUtils.logDebug(LOG_TAG);
    // Each field is checked without an early return, so every invalid field shows its error at
    // once.
    boolean bool = false;
    if (TextUtils.isEmpty(nameInput.getText()))
    {
      nameInput.setErrorEnabled(true);
      bool = true;
    }
    if ((TextUtils.isEmpty(numberInput.getText())) || (!Utils.isValidMobileNumber(numberInput.getText().toString())))
    {
      numberInput.setErrorEnabled(true);
      bool = true;
    }
    // Email is optional; it is validated only when something was typed.
    if ((!TextUtils.isEmpty(emailInput.getText())) && (!Utils.isValidEmail(emailInput.getText().toString())))
    {
      emailInput.setErrorEnabled(true);
      bool = true;
    }
    if (!bool)
    {
      // A leading 0 is rejected with a toast even when the other checks pass.
      if (numberInput.getText().toString().trim().startsWith("0"))
      {
        ToastSingleton.getInstance();
        ToastSingleton.showToast("Invalid Mobile Number");
        return;
      }
      // The type is always VALIDATION_OTP here, so valid input always starts authentication.
      if (AuthenticationContext.VALIDATION_TYPE.VALIDATION_OTP == localVALIDATION_TYPE)
      {
        ConsumerDetails localConsumerDetails = buildConsumerDetails();
        this.authenticationContext.authenticate(localConsumerDetails);
      }
    }
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.services_contact_info_collection_screen);
    Toolbar localToolbar = (Toolbar)findViewById(R.id.toolbar);
    setSupportActionBar(localToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Created before the click listeners are attached, so a submit click always finds a context;
    // reset in onDestroy.
    this.authenticationContext = QsBaseModuleManager.getContext().createAuthenticationContext(this.authCallback);
    String str1 = "";
    if (getIntent().getExtras() != null) {
      str1 = getIntent().getExtras().getString("serviceName");
    }
    String str2 = ServicesContext.INSTANCE.servicesApp.getUserContext().getCityName();
    // Subtitle reads "<serviceName> In <city>", e.g. "Plumbing In Pune"; without a service name
    // only the city is shown.
    if (!TextUtils.isEmpty(str1)) {
      ((TextView)findViewById(R.id.subTitle)).setText(str1 + " In " + str2);
    } else {
      ((TextView)findViewById(R.id.subTitle)).setText(str2);
    }
    this.nameInput = ((CarsInputLayout)findViewById(R.id.name));
    this.numberInput = ((CarsInputLayout)findViewById(R.id.number));
    this.emailInput = ((CarsInputLayout)findViewById(R.id.email));
    findViewById(R.id.lannovelTermsOfUse).setOnClickListener(this);
    findViewById(R.id.submitCTA).setOnClickListener(this);
    LogUtils.logDebug(LOG_TAG);
    // Prefills from stored details. The number is shown only when > 0, and each cursor is moved to
    // the end of its text.
    ConsumerDetails localConsumerDetails = Utils.getConsumerDetails(this);
    if (localConsumerDetails != null)
    {
      if (!TextUtils.isEmpty(localConsumerDetails.getConsumerName()))
      {
        this.nameInput.setText(localConsumerDetails.getConsumerName());
        this.nameInput.setSelection(this.nameInput.getText().length());
      }
      if (localConsumerDetails.getMobileNumber() > 0L)
      {
        this.numberInput.setText(String.valueOf(localConsumerDetails.getMobileNumber()));
        this.numberInput.setSelection(this.numberInput.getText().length());
      }
      if (!TextUtils.isEmpty(localConsumerDetails.getConsumerEmail()))
      {
        this.emailInput.setText(localConsumerDetails.getConsumerEmail());
        this.emailInput.setSelection(this.emailInput.getText().length());
      }
    }
  }
  
  @Override
  public void onDestroy()
  {
    // Pairs with the context created in onCreate.
    this.authenticationContext.reset();
    super.onDestroy();
  }
  
  @Override
  public void onStop()
  {
    LogUtils.logDebug(LOG_TAG);
    String str = numberInput.getText().toString().trim();
    // Only a 10-character number without a leading 0 is saved. For example, "9876543210" is saved
    // and "0987654321" is not.
    if ((!str.startsWith("0")) && (str.length() == 10))
    {
      MyData.getInstance(this).setPhoneNumber(str);
      LogUtils.logDebug(LOG_TAG);
    }
    super.onStop();
  }
  
  @Override
  public final void showLoading(String paramString)
  {
    LogUtils.logDebug(LOG_TAG);
    // Each call creates a new dialog and replaces the field; hideLoading dismisses only the one
    // held last.
    this.loadingDialog2 = new Dialog(this);
    // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView.
    this.loadingDialog2.requestWindowFeature(1);
    this.loadingDialog2.setContentView(R.layout.layout_show_loading_dialog);
    TextView localTextView = (TextView)this.loadingDialog2.findViewById(R.id.loading_desc);
    if (TextUtils.isEmpty(paramString)) {
      // 8 is View.GONE, so an empty message leaves no blank line.
      localTextView.setVisibility(8);
    } else {
      localTextView.setText(paramString);
    }
    this.loadingDialog2.setCanceledOnTouchOutside(false);
    // 17 is Gravity.CENTER; the background below is transparent (color 0).
    this.loadingDialog2.getWindow().setGravity(17);
    this.loadingDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    // -2 is WRAP_CONTENT for both width and height.
    this.loadingDialog2.getWindow().setLayout(-2, -2);
    this.loadingDialog2.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public final boolean onKey(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt, KeyEvent paramAnonymousKeyEvent)
      {
        // Returning false leaves all keys to the dialog's default handling.
        return false;
      }
    });
    this.loadingDialog2.show();
  }
}
