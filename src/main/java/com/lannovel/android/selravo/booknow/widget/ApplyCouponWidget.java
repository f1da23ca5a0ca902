/*
 * Shows a coupon entry block that switches between a collapsed link, an input row with an apply
 * button, and an applied summary showing the discount. Checking the checkbox or tapping the link
 * opens the input. applyCoupon copies the typed code into the Coupon taken from the session and
 * asks the IApplyCoupon listener to verify it. The result comes back through handleApplyResponse,
 * which shows either the applied state or an error. setSession must run before applyCoupon or the
 * edit action, because both dereference that Coupon. Unchecking clears the input, resets the
 * session coupon and tells the listener the coupon was cleared.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IApplyCoupon;
import com.lannovel.android.selravo.booknow.model.Coupon;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;

import java.text.DecimalFormat;

public class ApplyCouponWidget extends LinearLayout implements View.OnClickListener
{
    private static final String logTag = ApplyCouponWidget.class.getSimpleName();
    public EditText couponInput;
    public CheckBox couponCheckBox;
    public BookNowSession session;
    /**
     * The caller sets this before starting a verification on its own. handleApplyResponse reads it
     * to fire onAutoApplySuccess and clears it after every response, whatever the outcome.
     */
    public boolean autoApply;
    private TextView applyButton;
    private TextView haveCouponLabel;
    private TextView errorView;
    private TextView haveCouponLink;
    private ImageView editIcon;
    private TextView appliedLabel;
    private RelativeLayout inputContainer;
    private TextView discountView;
    private RelativeLayout appliedContainer;
    private LinearLayout editContainer;
    private View separatorView;
    private IApplyCoupon couponListener;
    /**
     * Same object as session.coupon at the time setSession ran. applyCoupon writes the typed code
     * into it, and the edit action reads that code back.
     */
    private Coupon coupon;

    public ApplyCouponWidget(Context context)
    {
        super(context);
        initViews();
    }

    public ApplyCouponWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ApplyCouponWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setCouponApplyListener(IApplyCoupon couponApplyListener)
    {
        couponListener = couponApplyListener;
    }

    public void setSession(BookNowSession session)
    {
        this.session = session;
        coupon = this.session.coupon;
        // The applied layout is restored only for a coupon already marked verified; otherwise the
        // widget keeps its current state.
        if (null != session.coupon && session.coupon.isCouponVerified())
        {
            showAppliedCoupon();
        }
    }

    /**
     * Every constructor calls this, so all views exist and are wired before any setter runs.
     */
    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootView = inflater.inflate(R.layout.services_apply_coupon_widget, this, false);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        couponCheckBox = rootView.findViewById(R.id.coupon_checkbox);
        couponInput = rootView.findViewById(R.id.coupon_input_field);
        haveCouponLabel = rootView.findViewById(R.id.have_coupon_label);
        errorView = rootView.findViewById(R.id.coupon_error_msg);
        applyButton = rootView.findViewById(R.id.apply_btn);
        // Looked up by the same id as haveCouponLabel, so both fields refer to one view, and the
        // click listener below is set on that label.
        haveCouponLink = rootView.findViewById(R.id.have_coupon_label);
        appliedLabel = rootView.findViewById(R.id.coupon_applied_label);
        discountView = rootView.findViewById(R.id.coupon_price_discount);
        inputContainer = rootView.findViewById(R.id.coupon_input_container);
        appliedContainer = rootView.findViewById(R.id.coupon_applied_container);
        editIcon = rootView.findViewById(R.id.coupon_edit);
        editContainer = rootView.findViewById(R.id.coupon_edit_container);
        separatorView = rootView.findViewById(R.id.line_separator);

        Drawable editDrawbale = getResources().getDrawable(R.drawable.ic_notif_edit);
        Drawable wrapped = DrawableCompat.wrap(editDrawbale);
        // mutate keeps the tint from reaching other users of the same drawable resource.
        DrawableCompat.setTint(wrapped.mutate(), getResources().getColor(R.color.colorPrimary));
        editIcon.setImageDrawable(editDrawbale);
        applyButton.setOnClickListener(this);
        editContainer.setOnClickListener(this);
        haveCouponLink.setOnClickListener(this);
        // Caps the typed coupon code at 15 characters.
        couponInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        couponCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // A checked box with a verified coupon only logs. showAppliedCoupon checks the box
                // itself, and this branch keeps its applied layout from being replaced by the
                // input row.
                if (null != session && null != session.coupon && session.coupon.isCouponVerified() && isChecked)
                {
                    LogUtils.logDebug(logTag);
                }
                else if (isChecked)
                {
                    haveCouponLabel.setVisibility(GONE);
                    inputContainer.setVisibility(VISIBLE);
                    separatorView.setVisibility(VISIBLE);
                    showKeyboard();
                }
                else
                {
                    haveCouponLabel.setVisibility(VISIBLE);
                    inputContainer.setVisibility(GONE);
                    separatorView.setVisibility(GONE);
                    appliedContainer.setVisibility(GONE);
                    couponInput.setText("");
                    if (null != session)
                    {
                        session.resetCoupon();
                    }
                }

                // Fires on every uncheck, whether or not a session is set.
                if (!isChecked && (null != couponListener))
                {
                    couponListener.onCouponCleared();
                }
            }
        });

        couponInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The apply button shows only while the field holds text: typing "A" shows it, and
                // deleting back to empty hides it.
                int length = s.length();
                if (length > 0)
                {
                    applyButton.setVisibility(VISIBLE);
                }
                else
                {
                    applyButton.setVisibility(GONE);
                }
                // Any edit restores the separator colour that setError changed and hides the error
                // message.
                separatorView.setBackgroundColor(Color.parseColor("#007EBE"));
                errorView.setVisibility(GONE);
            }
        });
    }

    /**
     * Reads code and discount from session.coupon, so it needs a session whose coupon is set.
     */
    private void showAppliedCoupon()
    {
        couponCheckBox.setChecked(true);
        haveCouponLabel.setVisibility(GONE);
        errorView.setVisibility(GONE);
        inputContainer.setVisibility(GONE);
        separatorView.setVisibility(GONE);
        appliedContainer.setVisibility(VISIBLE);
        appliedLabel.setText("Coupon applied (" + session.coupon.getCouponCode() + ")");
        // "#.00" always prints two decimals and drops a leading zero, e.g. 50 becomes "50.00" and
        // 0.5 becomes ".50".
        DecimalFormat formatter = new DecimalFormat("#.00");
        String discountMsg = "- " + getContext().getString(R.string.rupee) + formatter.format(session.coupon.getCouponDiscount());
        discountView.setText(discountMsg);
        // A zero or negative discount hides the whole widget even though the applied layout was
        // just filled.
        if (session.coupon.getCouponDiscount() > 0)
        {
            setVisibility(VISIBLE);
        }
        else
        {
            setVisibility(GONE);
        }
        // The listener is told only after the views have switched to the applied state.
        if (null != couponListener)
        {
            couponListener.onCouponApplied();
        }
    }

    public void setError(int resId)
    {
        String msg = getResources().getString(resId);
        setError(msg);
    }

    private void setError(String msg)
    {
        // If either view is missing, nothing changes and the message is dropped.
        if (null != errorView && null != separatorView)
        {
            errorView.setVisibility(VISIBLE);
            errorView.setText(msg);
            separatorView.setBackgroundColor(Color.parseColor("#D0021B"));
        }
    }

    public final void handleApplyResponse(VerifyCouponResponse verifyCouponResponse)
    {
        if (null != verifyCouponResponse)
        {
            // Success needs both the success flag and a data payload. A failure with no error
            // object changes no view.
            if (verifyCouponResponse.isSuccess() && null != verifyCouponResponse.getData())
            {
                showAppliedCoupon();
                LogUtils.logDebug(logTag);
                if (autoApply && null != couponListener)
                {
                    couponListener.onAutoApplySuccess();
                }
            }
            else if (verifyCouponResponse.getError() != null)
            {
                setError(verifyCouponResponse.getError().message);
            }
        }
        // Reset on every call, including a null response, so one automatic attempt never carries
        // into the next manual one.
        autoApply = false;
    }

    public final void applyCoupon()
    {
        LogUtils.logDebug(logTag);
        // Without a listener, nothing is written or sent. The text is trimmed first, e.g. " SAVE10
        // " becomes "SAVE10".
        if (null != couponListener)
        {
            coupon.setCouponCode(couponInput.getText().toString().trim());
            couponListener.onApplyCoupon();
        }
    }

    private void showKeyboard()
    {
        // Focus is requested first so the input method has a focused view to show the keyboard
        // for.
        couponInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(couponInput, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        if (viewId == R.id.apply_btn)
        {
            applyCoupon();
        }
        else if (viewId == R.id.coupon_edit_container)
        {
            // Reopens the input holding the current code with the cursor at its end; for "SAVE10"
            // the cursor lands at index 6. The listener treats the coupon as cleared while it is
            // being edited.
            inputContainer.setVisibility(VISIBLE);
            separatorView.setVisibility(VISIBLE);
            appliedContainer.setVisibility(GONE);
            couponInput.setText(coupon.getCouponCode());
            couponInput.setSelection(coupon.getCouponCode().length());
            if (null != couponListener)
            {
                couponListener.onCouponCleared();
            }
            showKeyboard();
        }
        else if (viewId == R.id.have_coupon_label)
        {
            // Toggling the box runs the checkbox listener, so the label opens or collapses the
            // input exactly as the checkbox does.
            couponCheckBox.setChecked(!couponCheckBox.isChecked());
        }
    }

    public enum VALIDATION_MODE
    {
        VALID,
        ERROR,
        AUTO_APPLY
    }
}
