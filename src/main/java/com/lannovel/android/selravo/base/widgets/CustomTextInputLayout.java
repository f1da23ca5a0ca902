/*
 * Keeps the error message in errorText and applies it again whenever the error is switched on. The
 * inner EditText is captured in addView and given a text watcher. The text helpers forward to
 * contentEditText, so they throw until an EditText child has been added.
 */
package com.lannovel.android.selravo.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannovel.android.selravo.R;

/**
 * A TextInputLayout whose EditText, the one child it wraps, is reachable as contentEditText.
 * The error text, set in code or by the layout's error_text, is kept: enabling the error shows it,
 * and typing non-blank text clears the error.
 */
public class CustomTextInputLayout extends TextInputLayout {

    public EditText contentEditText;

    /**
     * Stays null unless setErrorText or the error_text attribute sets it; while it is null,
     * setErrorEnabled(true) sets no message.
     */
    private String errorText;

    /**
     * This constructor reads no attributes, so errorText stays null until setErrorText is called.
     */
    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorText = errorText(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        errorText = errorText(context, attrs);
    }

    private static String errorText(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTextInputLayout);
        String text = attributes.getString(R.styleable.CustomTextInputLayout_error_text);
        // The TypedArray is recycled straight after the single read, as TypedArray requires.
        attributes.recycle();
        return text;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only EditText children are captured and watched. If several are added, contentEditText
        // points to the last one, and each keeps its own watcher.
        if (child instanceof EditText) {
            contentEditText = (EditText) child;
            contentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Input of only whitespace counts as empty and leaves the error showing.
                    if (isErrorEnabled() && !TextUtils.isEmpty(s.toString().trim())) {
                        setErrorEnabled(false);
                    }
                }
            });
        }
    }

    public CharSequence getText() {
        return contentEditText.getText();
    }

    public void setText(String text) {
        contentEditText.setText(text);
    }

    public void setSelection(int index) {
        contentEditText.setSelection(index);
    }

    public void setErrorText(String text) {
        errorText = text;
        // A new text shows at once only while the error is on; otherwise it waits for the next
        // setErrorEnabled(true).
        if (isErrorEnabled()) {
            setError(text);
        }
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        if (enabled && errorText != null) {
            setError(errorText);
        }
    }

    public boolean getErrorEnabled() {
        return isErrorEnabled();
    }
}
