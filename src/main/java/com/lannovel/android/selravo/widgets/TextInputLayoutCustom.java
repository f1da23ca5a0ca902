/*
 * Wraps a Material TextInputLayout and its EditText in a vertical container and keeps the field's
 * stroke background in step with its state. Each constructor first reads styled attributes and
 * builds three stroke drawables (normal, highlight, error), then inflates and configures the
 * field; the order matters because setupView relies on the layout id and drawables from
 * loadAttributes. After that, the background is swapped by setErrorEnabled, by the focus listener
 * and by the text listener. While editable is false, the container takes every touch so the inner
 * field cannot be edited.
 */
package com.lannovel.android.selravo.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ui.StrokeDrawable;

public class TextInputLayoutCustom extends LinearLayout {
    private TextInputLayout textInputLayout;
    private EditText editText;
    private String hintText = null, contentText = null, errorText = null;
    private boolean editable = true, singleLine, errorEnabled;
    private Drawable drawableRight;
    /**
     * Zero in maxLength or inputType means the attribute was absent and the EditText keeps its own
     * default.
     */
    private int maxLength = 0, inputType, layoutRes, errorColor, hintColor, gravity, strokeWidth, strokeHighlightWidth,
            hintHighlightColor;
    private InputLayoutTextWatcher textWatcher;
    /**
     * Created once per instance by getDrawables, so they keep the colours and widths resolved
     * during construction.
     */
    private Drawable normalDrawable, errorDrawable, highlightDrawable;

    public interface InputLayoutTextWatcher {
    }

    public TextInputLayoutCustom(Context context) {
        super(context);
        loadAttributes(null);
        setupView();
    }

    public TextInputLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        setupView();
    }

    public TextInputLayoutCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        setupView();
    }

    /**
     * With attrs null, as from the one-argument constructor, each read falls back to the default
     * given beside it.
     */
    private void loadAttributes(AttributeSet attrs) {
        TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.ServicesInputLayout);
        hintText = types.getString(R.styleable.ServicesInputLayout_edit_hintText);
        contentText = types.getString(R.styleable.ServicesInputLayout_content_text);
        errorText = types.getString(R.styleable.ServicesInputLayout_error_text);
        editable = types.getBoolean(R.styleable.ServicesInputLayout_isEditable, true);
        drawableRight = types.getDrawable(R.styleable.ServicesInputLayout_android_drawableRight);
        inputType = types.getInt(R.styleable.ServicesInputLayout_android_inputType, 0);
        maxLength = types.getInt(R.styleable.ServicesInputLayout_android_maxLength, 0);
        singleLine = types.getBoolean(R.styleable.ServicesInputLayout_android_singleLine, true);
        layoutRes = types.getResourceId(R.styleable.ServicesInputLayout_android_layout, R.layout.services_input_layout);
        errorColor = types.getColor(R.styleable.ServicesInputLayout_error_color, Color.parseColor("#FFD0021B"));
        hintColor = types.getColor(R.styleable.ServicesInputLayout_hint_color, Color.parseColor("#FFDDDDDD"));
        hintHighlightColor = types.getColor(R.styleable.ServicesInputLayout_hint_highlight_color, getResources().getColor(R.color.theme_primary));
        gravity = types.getInt(R.styleable.ServicesInputLayout_content_gravity, Gravity.NO_GRAVITY);
        // A result of -1 marks a missing attribute; both widths then fall back to the same
        // service_input_stroke dimension.
        strokeWidth = types.getDimensionPixelSize(R.styleable.ServicesInputLayout_stroke_width, -1);
        strokeHighlightWidth = types.getDimensionPixelSize(R.styleable.ServicesInputLayout_stroke_highlight_width, -1);

        if (strokeWidth == -1) {
            strokeWidth = getResources().getDimensionPixelSize(R.dimen.service_input_stroke);
        }

        if (strokeHighlightWidth == -1) {
            strokeHighlightWidth = getResources().getDimensionPixelSize(R.dimen.service_input_stroke);
        }

        // The TypedArray is recycled only after every read; getDrawables runs last because the
        // drawables take the resolved widths.
        types.recycle();

        getDrawables();
    }


    private void setupView() {
        // The layout's root must be a TextInputLayout that contains an EditText; the cast and
        // getEditText depend on it. It is inflated unattached and added at the end with
        // MATCH_PARENT width.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textInputLayout = (TextInputLayout) view;
        editText = textInputLayout.getEditText();
        editText.setHintTextColor(getHintColors());
        setFocusListener();
        editText.setId(getId() + R.id.book_now_content_id);
        editText.setClickable(editable);
        editText.setFocusable(editable);
        editText.setSingleLine(singleLine);
        editText.setCursorVisible(true);
        editText.addTextChangedListener(textChangeListener);

        if (gravity != Gravity.NO_GRAVITY) {
            editText.setGravity(gravity);
        }

        if (inputType != 0) {
            editText.setInputType(inputType);
        }

        // The LengthFilter replaces any existing filters and drops input past the limit; with
        // maxLength 10, an eleventh typed character is rejected.
        if (maxLength > 0) {
            editText.setMaxEms(maxLength);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // The text listener is already attached, but the field is not focused yet, so
        // afterTextChanged leaves the background alone. setDrawableRight runs after
        // setErrorEnabled, so the starting background is always normalDrawable.
        setText(contentText);
        setHint(hintText);
        setErrorText(errorText);
        setErrorEnabled(false);
        setDrawableRight(drawableRight);
        setEditable(editable);
        addView(view, params);
    }

    public void setSelection(int pos){
        editText.setSelection(pos);
    }
    /**
     * The flag is read later by onInterceptTouchEvent and setErrorEnabled; clickable and focusable
     * were set from it only in setupView.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;

        if (!this.editable) {
            editText.setAnimation(null);
        }
    }

    /**
     * This also resets the background to normalDrawable, which replaces any error or highlight
     * background then showing.
     */
    public void setDrawableRight(Drawable d) {
        this.drawableRight = d;
        editText.setBackgroundDrawable(normalDrawable);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    public void setText(String text) {
        this.contentText = text;
        editText.setText(contentText);
    }

    public void setHint(String text) {
        this.hintText = text;
        textInputLayout.setHint(hintText);
        requestLayout();
    }

    /**
     * The stored text is shown again each time setErrorEnabled(true) is called.
     */
    public void setErrorText(String text) {
        this.errorText = text;
        textInputLayout.setError(errorText);
    }

    /**
     * With errors on, the stored message and the error stroke are shown. With errors off, the
     * message is cleared and the stroke is highlight when editable or normal when not.
     */
    public void setErrorEnabled(boolean enabled) {
        this.errorEnabled = enabled;
        textInputLayout.setErrorEnabled(errorEnabled);

        if (errorEnabled) {
            textInputLayout.setError(errorText);
            editText.setBackgroundDrawable(errorDrawable);
        } else {
            textInputLayout.setError(null);

            if (editable) {
                editText.setBackgroundDrawable(highlightDrawable);
            } else {
                editText.setBackgroundDrawable(normalDrawable);
            }
        }

        // The right-hand drawable is reapplied after the background has been swapped.
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * The watcher is stored, and the text listener only tests it for null.
     */
    public void setTextWatcher(InputLayoutTextWatcher watcher) {
        this.textWatcher = watcher;
    }

    // InputLayoutTextWatcher declares no callback, so nothing is forwarded to it
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textWatcher != null) {
                getId();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (textWatcher != null) {
                getId();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed text must be non-empty, so typing only spaces keeps an error showing, while
            // typing "a" clears it. The hint colour then becomes a single colour in place of the
            // state list.
            if (editText.isFocused() && editText.getText().toString().trim().length() > 0) {
                setErrorEnabled(false);
                editText.setBackgroundDrawable(highlightDrawable);
                editText.setHintTextColor(hintHighlightColor);
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }

            if (textWatcher != null) {
                getId();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true claims every touch for this container, so a read-only field never
        // receives taps or focus from touch.
        if (editable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return true;
        }
    }

    /**
     * Error and highlight strokes use the highlight width; only the normal stroke uses
     * strokeWidth.
     */
    private void getDrawables() {
        errorDrawable = new StrokeDrawable(getContext(), errorColor, strokeHighlightWidth);
        highlightDrawable = new StrokeDrawable(getContext(), hintHighlightColor, strokeHighlightWidth);
        normalDrawable = new StrokeDrawable(getContext(), hintColor, strokeWidth);
    }

    private void setFocusListener() {
        if (editText != null) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // An active error wins over focus, so the error stroke stays on whether the
                    // field gains or loses focus.
                    if (errorEnabled) {
                        editText.setBackgroundDrawable(errorDrawable);
                    } else if (hasFocus) {
                        editText.setBackgroundDrawable(highlightDrawable);
                    } else {
                        editText.setBackgroundDrawable(normalDrawable);
                    }
                }
            });
        }
    }

    /**
     * A ColorStateList uses the first entry that matches. A focused field gets the highlight
     * colour; otherwise the second entry applies whenever state_empty is not set.
     */
    private ColorStateList getHintColors() {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_empty}
        };

        int[] colors = new int[]{
                hintHighlightColor,
                hintColor
        };

        return new ColorStateList(states, colors);
    }
}
