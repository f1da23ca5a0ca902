/*
 * A LinearLayout that wraps an inflated TextInputLayout and configures its inner EditText from XML
 * attributes. readAttributes must run before setupInputLayout. It stores the text, hint, error,
 * colours and stroke widths, then builds four StrokeDrawable backgrounds, which setupInputLayout
 * applies. The background shown depends on two pieces of state, errorEnabled and focus: the focus
 * listener swaps between the normal and highlight backgrounds, or between the error and
 * error-highlight ones. Typing non-blank text while focused clears the error. When the field is
 * not editable, the layout intercepts every touch so the EditText never receives it.
 */
package com.lannovel.android.selravo.ui.widgets;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ui.StrokeDrawable;

public class CarsInputLayout extends LinearLayout {
    /**
     * The root of this layout must be a TextInputLayout that contains an EditText, because
     * setupInputLayout casts the root and calls getEditText on it.
     */
    private int layoutRes;
    private TextInputLayout inputLayout;
    public EditText editText;

    /**
     * Together with focus, this picks which of the four background drawables is shown.
     */
    private boolean errorEnabled;
    private int strokeWidth;
    private int secondaryStrokeWidth;
    /**
     * Used for both focused backgrounds, with and without an error.
     */
    private int highlightStrokeWidth;

    private Drawable highlightDrawable;
    private Drawable errorDrawable;
    private Drawable errorHighlightDrawable;
    private Drawable normalDrawable;

    private Drawable drawableRight;
    private int hintColor;
    private int hintHighlightColor;
    private int errorColor;
    private int contentGravity;
    private int inputType;
    private boolean singleLine;

    private String hintText = null;
    private String contentText = null;
    private String errorText = null;
    private boolean editable = true;
    /**
     * 0 means no length limit is applied.
     */
    private int maxLength = 0;

    /**
     * Declares no methods; the text watcher only checks whether a listener has been set.
     */
    public interface InputLayoutTextWatcher {

    }

    /**
     * This constructor neither reads attributes nor inflates, so inputLayout and editText stay
     * null, and the setters and getText need one of the attribute constructors.
     */
    public CarsInputLayout(Context context) {
        super(context);
    }

    public CarsInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setupInputLayout();
    }

    public CarsInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setupInputLayout();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable
                .CarsInputLayout);
        hintText = attributes.getString(R.styleable.CarsInputLayout_cil_edit_hintText);
        contentText = attributes.getString(R.styleable.CarsInputLayout_cil_content_text);
        errorText = attributes.getString(R.styleable.CarsInputLayout_cil_error_text);
        editable = attributes.getBoolean(R.styleable.CarsInputLayout_cil_isEditable, true);

        drawableRight = attributes.getDrawable(R.styleable.CarsInputLayout_android_drawableRight);
        // 0 means the EditText keeps the input type from the inflated layout (see
        // setupInputLayout).
        inputType = attributes.getInt(R.styleable.CarsInputLayout_android_inputType, 0);
        maxLength = attributes.getInt(R.styleable.CarsInputLayout_android_maxLength, 0);
        singleLine = attributes.getBoolean(R.styleable.CarsInputLayout_android_singleLine, true);
        layoutRes = attributes.getResourceId(R.styleable.CarsInputLayout_android_layout, R.layout
                .cnb_input_layout);

        // When the attribute is absent, fixed fallback colours are used for error and hint; the
        // highlight falls back to theme_primary.
        errorColor = attributes.getColor(R.styleable.CarsInputLayout_cil_error_color, Color
                .parseColor
                ("#FFD50000"));
        hintColor = attributes.getColor(R.styleable.CarsInputLayout_cil_hint_color, Color
                .parseColor
                ("#FFDDDDDD"));
        hintHighlightColor = attributes.getColor(R.styleable
                .CarsInputLayout_cil_hint_highlight_color, getResources()
                .getColor(R.color.theme_primary));
        contentGravity = attributes.getInt(R.styleable.CarsInputLayout_cil_content_gravity, 0);

        strokeWidth = attributes.getDimensionPixelSize(R.styleable.CarsInputLayout_cil_stroke_width,
                -1);
        secondaryStrokeWidth = attributes.getDimensionPixelSize(R.styleable
                .CarsInputLayout_cil_stroke_width, -1);
        highlightStrokeWidth = attributes.getDimensionPixelSize(R.styleable
                .CarsInputLayout_cil_stroke_highlight_width, -1);

        // -1 marks a missing cil_stroke_width. In that case all three widths come from dimens,
        // which also overrides a highlight width given in XML. For example, setting only
        // cil_stroke_highlight_width still yields a highlight of cars_2dp.
        if (strokeWidth == -1) {
            secondaryStrokeWidth = getResources().getDimensionPixelSize(R.dimen.cars_input_stroke);
            strokeWidth = getResources().getDimensionPixelSize(R.dimen.cars_input_stroke);
            highlightStrokeWidth = getResources().getDimensionPixelSize(R.dimen.cars_2dp);
        }

        attributes.recycle();

        // Runs last because each StrokeDrawable captures its colour and width when it is
        // constructed.
        getDrawables();
    }

    private void setupInputLayout() {
        // Not attached here, so the MATCH_PARENT/WRAP_CONTENT params below take effect when the
        // view is added at the end.
        View inputLayoutView = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        inputLayout = (TextInputLayout) inputLayoutView;
        editText = inputLayout.getEditText();
        // Focused fields show hintHighlightColor, otherwise hintColor, until afterTextChanged
        // replaces this list with a single colour.
        editText.setHintTextColor(getHintColors());
        attachFocusListener();

        editText.setId(getId() + R.id.cars_content_id);
        editText.setClickable(editable);
        editText.setFocusable(editable);
        editText.setSingleLine(singleLine);
        editText.setCursorVisible(true);
        editText.addTextChangedListener(textChangeListener);
        if (contentGravity != 0) {
            editText.setGravity(contentGravity);
        }
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        // setFilters replaces any input filters defined on the inflated EditText with just this
        // length filter.
        if (maxLength > 0) {
            editText.setMaxEms(maxLength);
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filterArray);
        }
        // The error text is stored first, then hidden by setErrorEnabled(false), so a later
        // setErrorEnabled(true) can show it. setDrawableRight runs after that and leaves
        // normalDrawable as the starting background.
        setText(contentText);
        setHint(hintText);
        setErrorText(errorText);
        setErrorEnabled(false);
        setDrawableRight(drawableRight);
        setEditable(editable);

        addView(inputLayoutView, layoutParams);
    }

    public void setSelection(int position) {
        editText.setSelection(position);
    }

    /**
     * Only focusability and cursor change here; clickability is set once during setup, and touch
     * blocking is handled by onInterceptTouchEvent.
     */
    public void setEditable(boolean isEditable) {
        editable = isEditable;
        if (!editable) {
            editText.setAnimation(null);
        }
        editText.setFocusable(editable);
        editText.setCursorVisible(editable);
    }

    /**
     * Also resets the background to normalDrawable, whatever the current focus or error state.
     */
    public void setDrawableRight(Drawable drawableRight) {
        this.drawableRight = drawableRight;
        editText.setBackgroundDrawable(normalDrawable);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.drawableRight, null);
    }

    public void setText(String text) {
        this.contentText = text;
        editText.setText(text);
    }

    public void setHint(String hint) {
        this.hintText = hint;
        inputLayout.setHint(this.hintText);
        requestLayout();
    }

    public void setErrorText(String error) {
        this.errorText = error;
        inputLayout.setError(this.errorText);
    }

    /**
     * Rebuilds all four drawables, but none is reapplied here: the new colour appears at the next
     * background swap. The hint ColorStateList is not rebuilt.
     */
    public void setHintHighlightColor(int color) {
        this.hintHighlightColor = color;
        getDrawables();
        requestLayout();
    }

    /**
     * When enabled, the error background matches the current focus, as the focus listener would
     * choose it.
     */
    public void setErrorEnabled(boolean isErrorEnabled) {
        errorEnabled = isErrorEnabled;
        inputLayout.setErrorEnabled(errorEnabled);
        if (errorEnabled) {
            inputLayout.setError(errorText);
            if (editText.isFocused()) {
                editText.setBackgroundDrawable(errorHighlightDrawable);
            }
            else {
                editText.setBackgroundDrawable(errorDrawable);
            }

            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
        else {
            inputLayout.setError(null);
            editText.setBackgroundDrawable(highlightDrawable);
            editText.setBackgroundResource(R.drawable.cars_form_field);
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
    }

    public boolean getErrorEnabled() {
        return errorEnabled;
    }

    public CharSequence getText() {
        return editText.getText();
    }

    private InputLayoutTextWatcher inputListener;
    // the listener interface declares no callbacks, so only the id is read
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (inputListener != null) {
                getId();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (inputListener != null) {
                getId();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input such as "   " trims to length 0, so it does not clear an error.
            // Unfocused, programmatic changes are also ignored.
            if (editText.isFocused() && editText.getText().toString().trim().length() > 0) {
                setErrorEnabled(false);
                editText.setBackgroundDrawable(highlightDrawable);
                // Replaces the focus-dependent hint ColorStateList with a single colour.
                editText.setHintTextColor(hintHighlightColor);
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }
            if (inputListener != null) {
                getId();
            }
        }
    };

    public void setTextWatcher(InputLayoutTextWatcher listener) {
        this.inputListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true when not editable consumes every touch at this layout, so the EditText
        // stays inert even though it was made clickable during setup.
        return editable ? super.onInterceptTouchEvent(ev) : true;
    }

    /**
     * Error backgrounds use errorColor, the focused non-error one uses hintHighlightColor, and the
     * normal one uses hintColor. Both focused variants use the highlight width.
     */
    private void getDrawables() {
        errorDrawable = new StrokeDrawable(getContext(), errorColor, secondaryStrokeWidth);
        errorHighlightDrawable = new StrokeDrawable(getContext(), errorColor, highlightStrokeWidth);
        highlightDrawable = new StrokeDrawable(getContext(), hintHighlightColor,
                highlightStrokeWidth);
        normalDrawable = new StrokeDrawable(getContext(), hintColor, strokeWidth);
    }

    private void attachFocusListener() {
        if (editText != null) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Mirrors the background choice in setErrorEnabled, so a focus change keeps
                    // the error or non-error look.
                    if (errorEnabled) {
                        if (hasFocus) {
                            editText.setBackgroundDrawable(errorHighlightDrawable);
                        }
                        else {
                            editText.setBackgroundDrawable(errorDrawable);
                        }
                    }
                    else {
                        if (hasFocus) {
                            editText.setBackgroundDrawable(highlightDrawable);
                        }
                        else {
                            editText.setBackgroundDrawable(normalDrawable);
                        }
                    }
                }
            });
        }
    }

    private ColorStateList getHintColors() {
        // States are matched in order, so focus takes precedence over the not-empty state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused},
                new int[]{-android.R.attr.state_empty},
        };

        int[] colors = new int[]{
                hintHighlightColor,
                hintColor
        };

        return new ColorStateList(states, colors);
    }
}
