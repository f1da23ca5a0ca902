/*
 * Collects a consumer's name, mobile number and optional email beside a list of review items, then
 * drives an authentication flow and, once it validates, opens the home screen carrying the chosen
 * filters. setupViews fills the fields from stored consumer details, and the presenter supplies
 * review items through showReviewItems. The AuthenticationContext obtained in onCreate reports
 * progress through authCallback, which shows or hides the loading dialog, starts OTP entry under
 * authRequestCode, and on success merges the entered details into storage and builds the home
 * intent from FilterSession data. onActivityResult passes later results back into that same
 * context.
 */
package com.lannovel.android.selravo.ul.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.base.helpers.GsonHelper;
import com.lannovel.android.selravo.base.manager.AuthenticationContext;
import com.lannovel.android.selravo.base.mvp.MVPPresenter;
import com.lannovel.android.selravo.base.ui.BaseMvpFragment;
import com.lannovel.android.selravo.base.widgets.CustomTextInputLayout;
import com.lannovel.android.selravo.ul.R;
import com.lannovel.android.selravo.ul.helpers.AttributeHelperV1;
import com.lannovel.android.selravo.ul.helpers.FilterHelper;
import com.lannovel.android.selravo.ul.models.local.ConsumerDetails;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.AttrList;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.AttributeValue;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.MetaData;
import com.lannovel.android.selravo.ul.models.remote.pageinfo.ServiceNeedTime;
import com.lannovel.android.selravo.ul.mvpcontract.ReviewAndContactsFragmentContract;
import com.lannovel.android.selravo.ul.presenter.ReviewAndContactsFragmentPresenter;
import com.lannovel.android.selravo.ul.session.FilterSession;
import com.lannovel.android.selravo.ul.ui.components.adapter.AttributeReviewAdapter;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.LeftPaneItem;
import com.lannovel.android.selravo.ul.ui.components.contract.filter.SelectionItem;
import com.lannovel.android.selravo.ul.ui.components.widget.ReviewComponent;
import com.lannovel.android.selravo.ul.ui.components.widget.SafetyTipsComponent;
import com.lannovel.android.selravo.ul.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReviewAndContactsFragment extends BaseMvpFragment<ReviewAndContactsFragmentContract.Presenter,
        ReviewAndContactsFragmentContract.View> implements View.OnClickListener,
        ReviewAndContactsFragmentContract.View {
    public static final String TAG = LogUtils.makeTag(ReviewAndContactsFragment.class.getSimpleName());
    public static final String CANONICAL_NAME = ReviewAndContactsFragment.class.getCanonicalName();
    /**
     * Request code used by AUTH_CREATE_USER_BY_OTP to start authentication. onActivityResult
     * continues the flow only when this code comes back with RESULT_OK.
     */
    private final int authRequestCode = 6000;
    /**
     * onActivityResult treats any result under this code, whatever its result code, as a signal to
     * create the user from the current fields.
     */
    private final int contactRequestCode = 1004;
    public ReviewAndContactsFragmentContract.Presenter presenter;
    public AuthenticationContext authenticationContext;
    public CustomTextInputLayout nameLayout;
    public CustomTextInputLayout numberLayout;
    public CustomTextInputLayout emailLayout;
    private ReviewComponent reviewComponent;
    private SafetyTipsComponent safetyTipsComponent;
    private Dialog loadingDialog;
    /**
     * Built as a field initializer, so it already exists when onCreate hands it to
     * Utils.getAuthenticationContext. Every auth state change for this screen arrives here.
     */
    private AuthenticationContext.AuthenticationCallback authCallback = new AuthenticationContext
            .AuthenticationCallback() {

        @Override
        public void onAuthStateChanged(AuthenticationContext.AUTH_STATE status) {
            LogUtils.logDebug(TAG);
            switch (status) {
                // Hands the trimmed number from the field to the authentication context. The
                // outcome returns through onActivityResult under authRequestCode.
                case AUTH_CREATE_USER_BY_OTP: {
                    LogUtils.logDebug(TAG);
                    authenticationContext.startAuthenticationFromFragment(ReviewAndContactsFragment.this,
                            numberLayout.getText().toString().trim(), authRequestCode);
                    break;

                }
                // This state only writes a debug log and takes no other action.
                case AUTH_ADD_NUMBER_TO_EXISTING_USER_OTP: {
                    LogUtils.logDebug(TAG);
                }
                break;

                // Opens a loading dialog with no description text, because an empty message hides
                // the description view.
                case AUTH_IN_PROGRESS:
                    showLoading("");
                    break;

                case AUTH_VALIDATION_FINISHED:
                    // hideLoading dismisses the dialog opened for AUTH_IN_PROGRESS. The entered
                    // details are merged into storage before leaving.
                    hideLoading();
                    mergeAndStoreConsumerDetails(buildConsumerDetails());
                    // Read without trim, unlike the other reads of this field, so any surrounding
                    // spaces reach the phoneNumber extra.
                    String phoneNumber = numberLayout.getText().toString();
                    Intent intent = Utils.getHomeIntent(getActivity());
                    LogUtils.logDebug(TAG);
                    // Reads pageData from the session directly, so pageData must be set by the
                    // time validation finishes.
                    MetaData metaData = FilterSession.getInstance().pageData.getMetaData();
                    // 3 selects the chosen locality, 2 the chosen service need time
                    SelectionItem locality = FilterHelper.getSelectedItem(3);

                    // Cast without a check. The item selected in slot 2 must be a ServiceNeedTime
                    // or null.
                    ServiceNeedTime serviceNeedTime = (ServiceNeedTime) FilterHelper.getSelectedItem(2);
                    List<AttrList> attrLists = FilterSession.getInstance().pageData.getAttrList();
                    // Collects the display names of every selected value. It covers each attribute
                    // list and one level of child attribute lists under values that have children.
                    ArrayList<String> selectedValues = new ArrayList<String>();
                    HashMap<String, ArrayList<Integer>> selectedAttributeList = AttributeHelperV1.buildAttributeMap
                            (attrLists);
                    // Example: a list with checked value "A" and a value whose child list has "B"
                    // selected yields selectedValues ["A", "B"].
                    for (AttrList al : attrLists) {
                        ArrayList<Integer> selectedItem = new ArrayList<Integer>();
                        ArrayList<AttributeValue> checkBoxBooleanAttr = al.getSelectedValues();
                        ArrayList<AttributeValue> withChildAttributes = al.getValuesWithChildAttributes();

                        for (AttributeValue value : checkBoxBooleanAttr) {
                            selectedItem.add(value.getValueId());
                            selectedValues.add(value.getValueName());
                        }

                        // Only one nesting level is walked. Selections inside grandchildren are
                        // not added.
                        for (AttributeValue value : withChildAttributes) {
                            for (AttrList al2 : value.getChildAttributes()) {
                                for (AttributeValue value2 : al2.getSelectedValues()) {
                                    selectedItem.add(value2.getValueId());
                                    selectedValues.add(value2.getValueName());
                                }
                            }
                        }
                    }

                    // When nothing is selected, no intent is started and the activity stays open,
                    // although details were already stored and the loading dialog hidden.
                    if (selectedValues.size() > 0) {
                        LogUtils.logDebug(TAG);

                        intent.putExtra("catId", metaData.getCatId());
                        intent.putExtra("subCatId", metaData.getSubCatId());
                        intent.putExtra("serviceId", metaData.getServiceTypeId());
                        intent.putExtra("attributes", selectedAttributeList);
                        intent.putExtra("city", metaData.getGeoName());
                        intent.putExtra("cityId", metaData.getGeoId());
                        // Locality extras are added only when a locality is selected. The
                        // service-need-time extra follows the same rule.
                        if (locality != null) {
                            LogUtils.logDebug(TAG);
                            intent.putExtra("localityId", Long.valueOf(locality.getId()));
                            intent.putExtra("searchLocality", locality.getTitle());
                        }

                        intent.putExtra("serviceName", metaData.getServiceTypeName());
                        intent.putExtra("phoneNumber", phoneNumber);
                        intent.putStringArrayListExtra("selectedValues", selectedValues);
                        if (serviceNeedTime != null) {
                            intent.putExtra("serviceNeedTimeDays", serviceNeedTime.getValue());
                        }

                        // The home activity is started before this activity finishes, so the user
                        // lands on home rather than on the previous screen.
                        startActivity(intent);
                        getActivity().finish();
                    }
                    break;

                // There is no break here, so this falls into default: the toast is shown and then
                // hideLoading dismisses the loading dialog. Java matches cases by value, so
                // default sitting above AUTH_NETWORK_FAILURE does not stop that case from being
                // matched.
                case AUTH_VALIDATION_ERROR:
                    Toast.makeText(getContext(), getString(R.string.please_try_again), Toast.LENGTH_LONG).show();

                default:
                    hideLoading();
                    break;

                // Network failure hides the loading dialog first, then shows its own toast. This
                // differs from the validation-error path.
                case AUTH_NETWORK_FAILURE:
                    hideLoading();
                    Toast.makeText(getContext(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * The extras bundle becomes the fragment arguments, which onCreate passes to the presenter.
     */
    public static ReviewAndContactsFragment newInstance(Bundle extras) {
        ReviewAndContactsFragment fragment = new ReviewAndContactsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG);
        // Presenter and auth context are created here, before the view exists. Callbacks that
        // touch the input fields must not run until setupViews has assigned them.
        presenter = new ReviewAndContactsFragmentPresenter(getContext(), getArguments());
        authenticationContext = Utils.getAuthenticationContext(authCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtils.logDebug(TAG);
        // attachToRoot is false, leaving the container to attach the returned view.
        return inflater.inflate(R.layout.review_contacts_fragment, container, false);
    }

    @Override
    public final MVPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public final void setupViews(View view) {
        // Clicks on review items are routed to the presenter. The clicked view's tag must hold the
        // LeftPaneItem it shows.
        reviewComponent = view.findViewById(R.id.review_component);
        reviewComponent.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeftPaneItem item = (LeftPaneItem) v.getTag();
                presenter.onReviewItemEdited(item);
            }
        });

        nameLayout = view.findViewById(R.id.name);
        nameLayout.setHint(Html.fromHtml(getString(R.string.ul_hint_name)));

        numberLayout = view.findViewById(R.id.number);
        numberLayout.setHint(Html.fromHtml(getString(R.string.ul_hint_mobile)));

        emailLayout = view.findViewById(R.id.email);


        safetyTipsComponent = view.findViewById(R.id.safetytips_component);


        view.findViewById(R.id.lannovelTermsOfUse).setOnClickListener(this);


        LogUtils.logDebug(TAG);
        // With nothing stored, an empty ConsumerDetails is used, so the checks below leave every
        // field blank.
        String storedDetails = Utils.getStoredConsumerDetails();
        ConsumerDetails serviceLeadInfo = new ConsumerDetails();

        if (storedDetails != null) {
            serviceLeadInfo = GsonHelper.fromJson(storedDetails, ConsumerDetails.class);
        }

        // Each field is filled only when its stored value is usable: a non-empty name, a number
        // above zero, a non-empty email. The cursor is then moved to the end of the text.
        if (!TextUtils.isEmpty(serviceLeadInfo.getConsumerName())) {
            nameLayout.setText(serviceLeadInfo.getConsumerName());
            nameLayout.setSelection(nameLayout.getText().length());
        }
        if (serviceLeadInfo.getMobileNumber() > 0) {
            numberLayout.setText(String.valueOf(serviceLeadInfo.getMobileNumber()));
            numberLayout.setSelection(numberLayout.getText().length());
        }

        if (!TextUtils.isEmpty(serviceLeadInfo.getConsumerEmail())) {
            emailLayout.setText(serviceLeadInfo.getConsumerEmail());
            emailLayout.setSelection(emailLayout.getText().length());
        }

        // Safety tips come from the session's metadata. They are skipped when either the metadata
        // or the component is missing.
        MetaData metaData = FilterSession.getInstance().getMetaData();
        if (metaData != null && safetyTipsComponent != null) {
            safetyTipsComponent.setData(metaData.getTermsAndCondition());
        }
    }

    @Override
    public final void showReviewItems(List<? extends LeftPaneItem> items) {
        LogUtils.logDebug(TAG);
        ReviewComponent component = this.reviewComponent;
        // Without an adapter the items are dropped with no error. Otherwise the adapter's list
        // reference is replaced and the whole list redrawn.
        if (component.adapter != null) {
            AttributeReviewAdapter adapter = component.adapter;
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the terms-of-use view is registered with this listener. It opens the fixed terms
        // page through the sub-category intent.
        if (view.getId() == R.id.lannovelTermsOfUse) {
            String url = "https://www.marketplace.example/html/termsandconditions.php";
            LogUtils.logDebug(TAG);
            Intent subCatIntent = Utils.getSubCategoryIntent(getContext(), url);
            startActivity(subCatIntent);
        }
    }

    @Override
    public void onDestroy() {
        // The auth context is reset before the fragment is torn down, so a flow that is still
        // running does not report into a destroyed fragment.
        if (authenticationContext != null) {
            authenticationContext.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logDebug(TAG);
        // Builds fresh details from the current fields and hands them, together with the returned
        // data, to the auth context. Its verdict arrives later through authCallback.
        if (requestCode == authRequestCode && resultCode == Activity.RESULT_OK) {
            LogUtils.logDebug(TAG);
            ConsumerDetails consumerDetails = buildConsumerDetails();
            authenticationContext.startAuthenticationForResult(data, consumerDetails);
        } else if (requestCode == contactRequestCode) {
            LogUtils.logDebug(TAG);
            authenticationContext.createUser(buildConsumerDetails());
        }
        // super runs last for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final boolean hasInvalidInputs() {
        boolean hasError = false;
        // All three checks always run, so every bad field gets its error flag in one pass. Errors
        // are only enabled here and never cleared.
        if (TextUtils.isEmpty(nameLayout.getText())) {
            nameLayout.setErrorEnabled(true);
            hasError = true;
        }
        // The number is required and must pass isValidMobileNumber.
        if (TextUtils.isEmpty(numberLayout.getText())
                || !com.lannovel.android.selravo.base.utils.Utils.isValidMobileNumber(
                numberLayout.getText().toString())) {
            numberLayout.setErrorEnabled(true);
            hasError = true;
        }
        // The email is optional. It is checked only when text is present, so an empty email is
        // accepted.
        if (!TextUtils.isEmpty(emailLayout.getText())
                && !com.lannovel.android.selravo.base.utils.Utils.isValidEmail(
                emailLayout.getText().toString())) {
            emailLayout.setErrorEnabled(true);
            hasError = true;
        }

        // Returns true when at least one field failed. For example, a blank name with a valid
        // number and no email returns true and flags only the name.
        return hasError;
    }

    @Override
    public void onStop() {

        LogUtils.logDebug(TAG);

        // The result of this check only gates a debug log and changes nothing.
        String phoneNumber = numberLayout.getText().toString().trim();
        if (!phoneNumber.startsWith("0") && phoneNumber.length() == 10) {
            LogUtils.logDebug(TAG);
        }
        super.onStop();
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the calling activity receives RESULT_CANCELED.
        getActivity().setResult(Activity.RESULT_CANCELED);
        super.finish();
    }

    public final ConsumerDetails buildConsumerDetails() {
        LogUtils.logDebug(TAG);
        ConsumerDetails consumerDetails = new ConsumerDetails();
        // The number is set only when the trimmed text is non-empty. Long.valueOf throws
        // NumberFormatException for text that is not a decimal long, such as "98 76".
        if (!TextUtils.isEmpty(numberLayout.getText().toString().trim()))
            consumerDetails.setMobileNumber(Long.valueOf(numberLayout.getText().toString().trim()));
        // The name is always set, even to an empty string. The email is set only when non-empty.
        consumerDetails.setConsumerName(nameLayout.getText().toString().trim());
        if (!TextUtils.isEmpty(emailLayout.getText().toString().trim())) {
            consumerDetails.setConsumerEmail(emailLayout.getText().toString().trim());
        }

        return consumerDetails;
    }

    @Override
    public final void showLoading(String message) {
        LogUtils.logDebug(TAG);
        // Each call builds a new dialog and replaces loadingDialog. hideLoading can therefore
        // dismiss only the most recent one.
        loadingDialog = new Dialog(getActivity());
        // The title bar is removed, and the transparent background with wrap-content size leaves
        // only the custom layout visible, centred.
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.layout_show_loading_dialog);
        TextView tvLoadingDescription = loadingDialog.findViewById(R.id.loading_desc);
        if (TextUtils.isEmpty(message)) {
            tvLoadingDescription.setVisibility(View.GONE);
        } else {
            tvLoadingDescription.setText(message);
        }
        // Make sure outside touch don't hide this progress dialog
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);

        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false consumes no keys, so the back key still reaches the dialog's
                // default handling.
                return false;
            }
        });

        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        LogUtils.logDebug(TAG);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public final void showContacts() {
        // The dialog is shown on the activity's fragment manager and seeded with the trimmed
        // number.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        CustomerCareContactDialogFragment contactDialogFragment = CustomerCareContactDialogFragment.newInstance
                (numberLayout.getText().toString().trim());
        // Not cancelable, so back presses and outside touches cannot dismiss it. It must close
        // itself.
        contactDialogFragment.setCancelable(false);
        contactDialogFragment.show(fm, "fragment_edit_name");
    }

    // Merges the entered details into the stored ones and saves the result
    private static void mergeAndStoreConsumerDetails(ConsumerDetails details) {
        // Starts from the stored details, or from an empty object when nothing is stored.
        String storedDetails = Utils.getStoredConsumerDetails();
        ConsumerDetails mergedDetails = new ConsumerDetails();
        if (storedDetails != null) {
            mergedDetails = GsonHelper.fromJson(storedDetails, ConsumerDetails.class);
        }
        if (!TextUtils.isEmpty(details.getConsumerName())) {
            mergedDetails.setConsumerName(details.getConsumerName());
        }
        if (details.getMobileNumber() > 0L) {
            mergedDetails.setMobileNumber(details.getMobileNumber());
        }
        if (!TextUtils.isEmpty(details.getConsumerEmail())) {
            mergedDetails.setConsumerEmail(details.getConsumerEmail());
        }
        // The merged object is written back as JSON, replacing the previous stored string.
        Utils.setStoredConsumerDetails(GsonHelper.toJson(mergedDetails));
    }
}
