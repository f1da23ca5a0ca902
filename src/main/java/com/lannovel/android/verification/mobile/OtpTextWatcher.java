/*
 * Moves focus between the pin fields as each one is edited. A non-empty field hands focus to the
 * next one, and an emptied field hands it back to the previous one. A non-empty last field instead
 * asks its manager to submit the entry.
 */
package com.lannovel.android.verification.mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lannovel.android.verification.ViewManager;

public class OtpTextWatcher implements TextWatcher {

    /**
     * previous is null for the first field, and next is null for the last.
     */
    EditText current, previous, next;
    ViewManager manager;
    boolean isLastField;

    public OtpTextWatcher(final EditText current, final EditText previous, final EditText next) {
        this.current = current;
        this.previous = previous;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

    @Override
    public void afterTextChanged(final Editable editable) {
        if (editable.toString().length() > 0) {
            if (this.isLastField) {//and verify mobile...
                this.manager.submitOtp();

            } else {
                if(this.current.getText() != null && !this.current.getText().toString().isEmpty() && !this.isLastField) {
                    this.current.clearFocus();
                    this.next.requestFocus();
                }
            }
        } else {
            // The first field has no previous, so emptying it leaves focus in place.
            if (this.previous != null) {
                this.current.clearFocus();
                this.previous.requestFocus();
            }
        }
    }

    /**
     * Clears the manager, current and next references; previous is kept.
     */
    public final void release() {
        this.manager = null;
        this.current = null;
        this.next = null;
    }
}
