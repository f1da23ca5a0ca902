/*
 * Drives a four-digit OTP entry screen. init reads the mobile number from the options bundle, and
 * createView inflates the layout, wires one OtpTextWatcher per pin field and builds a 60-second
 * countdown that stays stopped until startCountdown or showRetry. While the countdown runs the
 * pins cannot take focus; tapping manual entry cancels it and unlocks them, and when it ends
 * resend is enabled and callback.onHide fires. A full four-character entry is handed to
 * callback.onError, while fillOtp, showVerified, showMismatch and showRetry let the caller drive
 * the screen. putExtra needs init first, because extras is created there, and extras must be set
 * before createView reads them.
 */
package com.lannovel.android.verification.mobile;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovel.android.verification.R;
import com.lannovel.android.verification.VerificationManager;
import com.lannovel.android.verification.ViewCallback;
import com.lannovel.android.verification.ViewManager;

import java.util.HashMap;
import java.util.Map;

public class MobileViewManager implements View.OnClickListener, TextView.OnEditorActionListener, ViewManager {
    /**
     * Read from the "mobile" option in init and placed in the default sent message.
     */
    protected String                    mobileNumber;
    ViewCallback                        callback;
    /**
     * Rebuilt by resetCountdown, which cancels the previous timer first so an old timer does not
     * keep updating the views.
     */
    private CountDownTimer              countDownTimer;
    private EditText                    pinField1;
    private EditText                    pinField2;
    private EditText                    pinField3;
    private EditText                    pinField4;
    private View                        rootView;
    private Context                     context;
    private TextView                    countdownView;
    private TextView                    resendView;
    private TextView                    manualEntryView;
    private TextView                    mismatchView;
    private OtpTextWatcher              pinWatcher1;
    private OtpTextWatcher              pinWatcher2;
    private OtpTextWatcher              pinWatcher3;
    private OtpTextWatcher              pinWatcher4;
    /**
     * When set before createView, replaces the default sent message entirely.
     */
    private String                      customMessage;
    private int                         layoutResId;
    /**
     * Created in init; createView shows the email message when it holds an "email" key.
     */
    private Map<String, Object>         extras;
    private String                      source;

    @Override
    public final void init(final Context context, final Bundle options) {
        this.context = context;
        this.mobileNumber = options.getString("mobile");
        this.source = options.getString("from");
        this.extras = new HashMap<>();
    }

    @Override
    public final void setCallback(final ViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public final View createView() {
        // A positive layoutResId overrides the default otp_verify layout; zero means the default
        // is used.
        final int layout = this.layoutResId > 0 ? this.layoutResId : R.layout.otp_verify;
        this.rootView = LayoutInflater.from(this.context).inflate(layout, null);

        final TextView sentMsg = rootView.findViewById(R.id.otp_sent_msg);
        if (this.customMessage != null) {
            sentMsg.setText(this.customMessage);
        } else {
            // Without a custom message the text is the otp_sent string, the mobile number, then
            // the otp_sent_suffix string.
            sentMsg.setText(context.getString(R.string.otp_sent) + " " + this.mobileNumber + ". " + context.getString(R.string.otp_sent_suffix));
        }

        final ImageView refreshIcon = rootView.findViewById(R.id.refresh_icon);
        // Spins the refresh icon one full turn every two seconds, restarting from 0 each time.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(refreshIcon, "rotation", new float[] {0.0F, 360.0F});
        animator.setDuration(2 * 1000);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();

        this.mismatchView = rootView.findViewById(R.id.otp_mismatch);
        this.manualEntryView = rootView.findViewById(R.id.otp_manual_entry);
        this.manualEntryView.setOnClickListener(this);
        this.countdownView = rootView.findViewById(R.id.otp_auto_verify_countdown);
        // Builds the timer without starting it; startCountdown or showRetry starts it later.
        resetCountdown(false);

        this.resendView = rootView.findViewById(R.id.otp_resend);
        this.resendView.setText(R.string.otp_resend);
        this.resendView.setOnClickListener(this);

        this.pinField1 = rootView.findViewById(R.id.pin1);
        this.pinField2 = rootView.findViewById(R.id.pin2);
        this.pinField3 = rootView.findViewById(R.id.pin3);
        this.pinField4 = rootView.findViewById(R.id.pin4);

        // Each watcher knows its previous and next field, so typing moves focus forward and
        // clearing moves it back; only the fourth is marked last, so filling it submits the entry.
        this.pinWatcher1 = new OtpTextWatcher(pinField1, null, pinField2);
        pinWatcher1.isLastField = false;
        pinWatcher1.manager = this;
        this.pinWatcher2 = new OtpTextWatcher(pinField2, pinField1, pinField3);
        pinWatcher2.isLastField = false;
        pinWatcher2.manager = this;
        this.pinWatcher3 = new OtpTextWatcher(pinField3, pinField2, pinField4);
        pinWatcher3.isLastField = false;
        pinWatcher3.manager = this;
        this.pinWatcher4 = new OtpTextWatcher(pinField4, pinField3, null);
        pinWatcher4.isLastField = true;
        pinWatcher4.manager = this;
        this.pinField1.addTextChangedListener(pinWatcher1);
        this.pinField2.addTextChangedListener(pinWatcher2);
        this.pinField3.addTextChangedListener(pinWatcher3);
        this.pinField4.addTextChangedListener(pinWatcher4);
        // The keyboard action key on any pin also runs verifyEnteredOtp.
        this.pinField1.setOnEditorActionListener(this);
        this.pinField2.setOnEditorActionListener(this);
        this.pinField3.setOnEditorActionListener(this);
        this.pinField4.setOnEditorActionListener(this);

        // Pins stay unfocusable while auto-verification counts down; the manual entry tap unlocks
        // them.
        setPinFocusable(false);

        if(extras.get("email") != null) {
            //email verification flow
            final TextView emailMsg = rootView.findViewById(R.id.otp_email_msg);
            final SpannableString string = new SpannableString(String.format(context.getString(R.string.otp_email_msg), extras.get("email")));
            final ClickableSpan span = new ClickableSpan() {
                @Override
                public final void onClick(final View widget) {
                }
            };
            // Makes the four characters of the first "here" in the formatted message clickable.
            final int start = string.toString().indexOf("here");
            final int end = start + 4;
            string.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            emailMsg.setText(string);
            // LinkMovementMethod lets the span receive taps, and the transparent highlight avoids
            // a colored box while it is pressed.
            emailMsg.setMovementMethod(LinkMovementMethod.getInstance());
            emailMsg.setHighlightColor(Color.TRANSPARENT);
            emailMsg.setVisibility(View.VISIBLE);
        }
        return this.rootView;
    }

    private void setPinFocusable(final boolean focusable) {
        this.pinField1.setFocusable(focusable);
        this.pinField2.setFocusable(focusable);
        this.pinField3.setFocusable(focusable);
        this.pinField4.setFocusable(focusable);
        this.pinField1.setFocusableInTouchMode(focusable);
        this.pinField2.setFocusableInTouchMode(focusable);
        this.pinField3.setFocusableInTouchMode(focusable);
        this.pinField4.setFocusableInTouchMode(focusable);
    }

    /**
     * Cancels any existing timer and creates a fresh 60-second one that ticks each second,
     * starting it only when autoStart is true.
     */
    private void resetCountdown(final boolean autoStart) {
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public final void onTick(final long millisUntilFinished) {
                // Shows whole seconds minus one: 45,300 ms left gives 45 - 1 = 44 sec. Below 2,000
                // ms the result is under 1, so the countdown text is hidden.
                final long left = (millisUntilFinished / 1000) - 1;
                if (left < 1) {
                    countdownView.setVisibility(View.INVISIBLE);
                } else {
                    countdownView.setText(context.getString(R.string.otp_auto_verify_msg) + " " + left + " sec");
                }
            }

            @Override
            public final void onFinish() {
                // Once the wait ends the user may ask for a new code, and the callback is told to
                // hide.
                resendView.setEnabled(true);
                callback.onHide();
            }
        };

        if(autoStart) {
            this.countDownTimer.start();
        }
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();

        if(id == R.id.otp_resend) {
            // Resend only notifies the callback; the countdown is restarted separately through
            // showRetry.
            this.callback.onShow();

        } else if(id == R.id.otp_manual_entry) {
            VerificationManager.INSTANCE.trackManual();

            this.setPinFocusable(true);

            this.manualEntryView.setVisibility(View.GONE);
            this.countdownView.setVisibility(View.INVISIBLE);
            this.pinField1.requestFocus();
            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this.pinField1, InputMethodManager.SHOW_IMPLICIT);

            // Cancelling here keeps onFinish from firing onHide while the user types.
            this.countDownTimer.cancel();
            this.resendView.setEnabled(true);
        }
    }

    @Override
    public final void fillOtp(final String otp) {
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countdownView.setVisibility(View.INVISIBLE);
        this.manualEntryView.setVisibility(View.GONE);

        // Watchers are removed before the text is set, so these writes neither move focus nor
        // submit through the last field; after this, later edits no longer trigger verification.
        removeWatchers();
        // Expects at least four characters and uses the first four, one per pin.
        this.pinField1.setText(String.valueOf(otp.charAt(0)));
        this.pinField2.setText(String.valueOf(otp.charAt(1)));
        this.pinField3.setText(String.valueOf(otp.charAt(2)));
        this.pinField4.setText(String.valueOf(otp.charAt(3)));
    }

    @Override
    public final void hideCountdownViews() {
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countdownView.setVisibility(View.INVISIBLE);
        this.manualEntryView.setVisibility(View.GONE);
    }

    @Override
    public final void showVerified() {
        this.mismatchView.setVisibility(View.INVISIBLE);
        // Hides the areas above and below the pins and shows the verified view in their place.
        this.rootView.findViewById(R.id.above_pin_layout).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.below_pin_layout).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.otp_verified).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.otp_verified).requestFocus();
    }

    @Override
    public final void showMismatch() {
        this.mismatchView.setVisibility(View.VISIBLE);
        // Clearing fires the attached watchers, which can shift focus backward field by field, so
        // focus is put back on the first pin afterwards.
        this.clearPins();
        this.pinField1.requestFocus();
    }

    @Override
    public final void submitOtp() {
        verifyEnteredOtp();
    }

    @Override
    public final void showRetry() {
        // Returns to the auto-verify state: pins locked and cleared, manual entry and countdown
        // visible, a new 60-second countdown started and resend disabled until it ends.
        this.setPinFocusable(false);
        this.clearPins();
        this.manualEntryView.setVisibility(View.VISIBLE);
        this.countdownView.setVisibility(View.VISIBLE);
        this.mismatchView.setVisibility(View.INVISIBLE);
        resetCountdown(true);
        this.resendView.setEnabled(false);

    }

    private void clearPins() {
        this.pinField1.setText("");
        this.pinField2.setText("");
        this.pinField3.setText("");
        this.pinField4.setText("");
    }

    @Override
    public final void startCountdown() {
        // Relies on createView having built the timer.
        this.countDownTimer.start();
    }

    private void removeWatchers() {
        this.pinField1.removeTextChangedListener(pinWatcher1);
        this.pinField2.removeTextChangedListener(pinWatcher2);
        this.pinField3.removeTextChangedListener(pinWatcher3);
        this.pinField4.removeTextChangedListener(pinWatcher4);
        this.pinField1.setOnEditorActionListener(null);
        this.pinField2.setOnEditorActionListener(null);
        this.pinField3.setOnEditorActionListener(null);
        this.pinField4.setOnEditorActionListener(null);
        // Drops each watcher's references to this manager and its fields.
        this.pinWatcher1.release();
        this.pinWatcher2.release();
        this.pinWatcher3.release();
        this.pinWatcher4.release();
    }

    @Override
    public final void release() {
        // Expects createView to have run, since it uses the pin fields, watchers and timer built
        // there.
        this.removeWatchers();
        this.context = null;
        this.countDownTimer.cancel();
    }



    @Override
    public final void putExtra(final String key, final Object value) {
        this.extras.put(key, value);
    }

    @Override
    public final void setCustomMessage(final String message) {
        this.customMessage = message;
    }

    @Override
    public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        this.verifyEnteredOtp();
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void verifyEnteredOtp() {
        // Joins the four pins' texts in order, skipping any null text.
        final StringBuilder builder = new StringBuilder();
        if (this.pinField1.getText() != null) {
            builder.append(this.pinField1.getText().toString());
        }
        if (this.pinField2.getText() != null) {
            builder.append(this.pinField2.getText().toString());
        }
        if (this.pinField3.getText() != null) {
            builder.append(this.pinField3.getText().toString());
        }
        if (this.pinField4.getText() != null) {
            builder.append(this.pinField4.getText().toString());
        }
        // Acts only on exactly four characters: "1","2","3","" gives length 3 and nothing happens,
        // while a full entry hides manual entry and goes to callback.onError.
        if (builder.toString().length() == 4) {
            this.manualEntryView.setVisibility(View.GONE);
            this.callback.onError(builder.toString());
        }
    }
}
