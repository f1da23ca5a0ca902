/*
 * A help form with a phone field and a call-me button. A click reads the typed number, stores it
 * as the clicked view's tag and hands the view to the listener from setCallButtonClickListener,
 * which gets the number through getTag. With no listener set, the click does nothing. setError
 * switches the phone field's error state.
 */
package com.lannovel.android.selravo.ul.ui.components.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.base.widgets.CustomTextInputLayout;
import com.lannovel.android.selravo.ul.R;

public class NeedHelpComponent extends LinearLayout {

    private CustomTextInputLayout phoneInputLayout;
    private View.OnClickListener callClickListener;

    public NeedHelpComponent(Context context) {
        super(context);
    }

    public NeedHelpComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NeedHelpComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NeedHelpComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        phoneInputLayout = findViewById(R.id.phoneNumerEditText);
        View callMeButton = findViewById(R.id.callMeCTA);
        callMeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callClickListener != null) {
                    // The field is read at click time, and the tag is set just before the
                    // callback, so the listener sees the number as currently typed.
                    String numberToCall = phoneInputLayout.getText().toString();
                    v.setTag(numberToCall);
                    callClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Does nothing before inflation, while the field is still null.
     */
    public void setError(boolean error) {
        if (phoneInputLayout != null) {
            phoneInputLayout.setErrorEnabled(error);
        }
    }

    public void setCallButtonClickListener(View.OnClickListener callClickListener) {
        this.callClickListener = callClickListener;
    }
}
