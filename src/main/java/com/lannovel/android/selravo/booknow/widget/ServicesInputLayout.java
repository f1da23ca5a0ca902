/*
 * Builds a form field around a TextInputLayout inflated from a layout resource, configured from
 * XML attributes: hint, content and error text, editability, right drawable, input type, maximum
 * length, colours and stroke widths. Every constructor runs readAttributes first, which also
 * builds the normal, highlight and error backgrounds. setupViews then inflates the field and
 * applies the settings. A focus listener and an internal text watcher swap between those
 * backgrounds: the error background wins while errors are enabled, and typing non-blank text into
 * the focused field clears the error. A client watcher, if one is set, receives this layout's id
 * and the Editable after each change. When the field is not editable, this layout intercepts all
 * touch events.
 */
package com.lannovel.android.selravo.booknow.widget;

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
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.ui.StrokeDrawable;

/**
 * <h1>ServicesInputLayout.java</h1>
 * <p>
 * View for Booknow Dynamic fields.
 * </p>
 *
 */
public class ServicesInputLayout extends LinearLayout {

    /**
     * Resource ID for layout
     */
    private int layoutResId;

    /**
     * TextInput field in Booknow
     */
    private TextInputLayout textInputLayout;
    /**
     * Edit text for Booknow
     */
    private EditText editText;

    /**
     * Hint texte sent by client
     */
    private String hintText = null;

    /**
     * Content Text for book now form
     */
    private String contentText = null;

    /**
     * Error Text for Book now form
     */
    private String errorText = null;

    /**
     * Type Of input : Text, numeric etc.
     */
    private int inputType;

    /**
     * If no input need, user selection only
     */
    private boolean editable = true;

    /**
     * Drawable in Right Side of Input Layout
     */
    private Drawable drawableRight;

    /**
     * A value of 0 leaves the EditText's own gravity unchanged.
     */
    private int contentGravity;

    /**
     * Colour and width inputs for getDrawables: the error and highlight backgrounds use
     * strokeHighlightWidth, and the normal background uses strokeWidth.
     */
    private int errorColor;
    private int hintColor;
    private int hintHighlightColor;
    private int strokeWidth;
    private int strokeHighlightWidth;

    /**
     * A value of 0 or less means no length filter is installed.
     */
    private int maxLength = 0;

    /**
     * Client callback; while it is null, text changes are not reported.
     */
    private InputLayoutTextWatcher textWatcher;

    private boolean singleLine;
    private boolean errorEnabled;

    /**
     * Rebuilt together by getDrawables, so they always match the current colour fields.
     */
    private Drawable normalDrawable;
    private Drawable highlightDrawable;
    private Drawable errorDrawable;

    public interface InputLayoutTextWatcher {
        void onEditableChanged(int viewId, Editable s);
    }

    public ServicesInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setupViews();
    }

    public ServicesInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        setupViews();
    }

    public ServicesInputLayout(Context context) {
        // No AttributeSet is given, so every attribute takes its default value.
        super(context);
        readAttributes(null);
        setupViews();
    }

    /**
     * Take parameters from Client.
     * @param attrs : All attributes from client
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ServicesInputLayout);
        hintText = ta.getString(R.styleable.ServicesInputLayout_edit_hintText);
        contentText = ta.getString(R.styleable.ServicesInputLayout_content_text);
        errorText = ta.getString(R.styleable.ServicesInputLayout_error_text);
        editable = ta.getBoolean(R.styleable.ServicesInputLayout_isEditable, true);
        drawableRight = ta.getDrawable(R.styleable.ServicesInputLayout_android_drawableRight);
        // A value of 0 means setupViews leaves the EditText's input type as inflated.
        inputType = ta.getInt(R.styleable.ServicesInputLayout_android_inputType, 0);
        maxLength = ta.getInt(R.styleable.ServicesInputLayout_android_maxLength, 0);
        singleLine = ta.getBoolean(R.styleable.ServicesInputLayout_android_singleLine, true);
        // setupViews casts the root of this layout to TextInputLayout, so any layout given here
        // must have one as its root.
        layoutResId = ta.getResourceId(R.styleable.ServicesInputLayout_android_layout, R.layout.services_input_layout);
        errorColor = ta.getColor(R.styleable.ServicesInputLayout_error_color, Color.parseColor("#FFD0021B"));
        hintColor = ta.getColor(R.styleable.ServicesInputLayout_hint_color, Color.parseColor("#FFDDDDDD"));
        hintHighlightColor = ta.getColor(R.styleable.ServicesInputLayout_hint_highlight_color, getResources().getColor(R.color.theme_primary));
        contentGravity = ta.getInt(R.styleable.ServicesInputLayout_content_gravity, 0);
        // -1 marks a missing attribute. If stroke_width is absent, both widths take the
        // service_input_stroke dimension, even when stroke_highlight_width was given.
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ServicesInputLayout_stroke_width, -1);
        strokeHighlightWidth = ta.getDimensionPixelSize(R.styleable.ServicesInputLayout_stroke_highlight_width, -1);
        if (strokeWidth == -1) {
            strokeHighlightWidth = strokeWidth = (int) getResources().getDimensionPixelSize(R.dimen.service_input_stroke);
        }

        // The values are already copied into fields, so the array can be recycled before the
        // drawables are built.
        ta.recycle();

        // Builds the drawables here because setupViews and its focus listener use them.
        getDrawables();
    }

    /**
     * To create the view for the client.
     */
    private void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the returned view is the TextInputLayout itself, which is cast
        // below and added with match-parent width at the end of this method.
        View v = inflater.inflate(layoutResId, this, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textInputLayout = (TextInputLayout) v;
        editText = textInputLayout.getEditText();

        editText.setHintTextColor(getHintColors());

        setupFocusListener();

        // Derives the EditText id from this layout's id, so fields with different ids get
        // different content ids.
        editText.setId(getId() + R.id.book_now_content_id);
        editText.setClickable(editable);
        editText.setFocusable(editable);
        editText.setSingleLine(singleLine);
        editText.setCursorVisible(true);
        // The watcher is attached before setText below, but that initial text is not reported,
        // because no client watcher is set yet and the field is not focused.
        editText.addTextChangedListener(internalTextWatcher);

        if (contentGravity != 0) {
            editText.setGravity(contentGravity);
        }
        if (inputType != 0) {
            editText.setInputType(inputType);
        }

        if (maxLength > 0) {
            // The same value also caps the width in ems. The filter rejects input beyond maxLength
            // characters and replaces any filters set by the inflated layout.
            editText.setMaxEms(maxLength);
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(FilterArray);
        }

        setText(contentText);

        setHint(hintText);

        // The error text is stored and shown, then setErrorEnabled(false) hides it. The stored
        // text stays available for a later setErrorEnabled(true).
        setErrorText(errorText);

        setErrorEnabled(false);

        setDrawableRight(drawableRight);

        // Runs last, so a non-editable field ends up unfocusable and with no cursor, overriding
        // the visible cursor set above.
        setEditable(editable);

        addView(v, params);
    }

    /**
     * Position the cursor in EditText
     * @param position
     */
    public void setSelection(int position) {
        editText.setSelection(position);
    }

    /**
     * To check whether keyboard to be shown true or false
     * @param editable boolean
     */
    public void setEditable(boolean editable) {
        // Turning editing off clears any animation and removes focusability and the cursor;
        // onInterceptTouchEvent then blocks touches to the EditText as well.
        this.editable = editable;
        if (!this.editable) {
            editText.setAnimation(null);
        }
        editText.setFocusable(this.editable);
        editText.setCursorVisible(this.editable);
    }

    /**
     * Setting the drawable in the right of Input Layout
     * @param drawableRight Drawable
     */
    public void setDrawableRight(Drawable drawableRight) {
        this.drawableRight = drawableRight;
        // Setting the drawable also resets the background to the normal stroke.
        editText.setBackgroundDrawable(normalDrawable);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, this.drawableRight, null);
    }

    /**
     * To set the text from client
     * @param contentText
     */
    public void setText(String contentText) {
        this.contentText = contentText;
        editText.setText(this.contentText);
    }

    /**
     * To set the hint text from client
     * @param hintText
     */
    public void setHint(String hintText) {
        this.hintText = hintText;
        textInputLayout.setHint(this.hintText);
        requestLayout();
    }

    /**
     * To set the error text from client
     * @param errorText
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
        textInputLayout.setError(this.errorText);
    }

    /**
     * To set Hint highlight color from client
     * @param color
     */
    public void setHintHighlightColor(int color) {
        // Only the fields are replaced, so the background already on the EditText keeps the old
        // colour until the next focus or text change swaps it. The hint colour list from
        // setupViews is not rebuilt.
        this.hintHighlightColor = color;
        getDrawables();
        requestLayout();
    }

    /**
     * To set the error flag from client
     * @param errorEnabled
     */
    public void setErrorEnabled(boolean errorEnabled) {
        this.errorEnabled = errorEnabled;
        // When enabling, the stored errorText is shown with the error background. When disabling,
        // the error is cleared and the background ends up as the services_form_field resource.
        textInputLayout.setErrorEnabled(this.errorEnabled);
        if (this.errorEnabled) {
            textInputLayout.setError(errorText);

            editText.setBackgroundDrawable(errorDrawable);
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        } else {
            textInputLayout.setError(null);

            editText.setBackgroundDrawable(highlightDrawable);
            // This replaces the highlightDrawable set on the line before, so the resource is the
            // background that remains.
            editText.setBackgroundResource(R.drawable.services_form_field);
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        }
    }

    /**
     * To get the text entered in the Input field
     * @return
     */
    public CharSequence getText() {
        return editText.getText();
    }

    /**
     * Set Watcher for text change in the client.
     * @param watcher
     */
    public void setTextWatcher(InputLayoutTextWatcher watcher) {
        textWatcher = watcher;
    }

    private TextWatcher internalTextWatcher = new TextWatcher() {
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
            // Runs only while the field has focus and holds non-blank text: input of only spaces
            // trims to length 0 and leaves any error showing.
            if (editText.isFocused() && editText.getText().toString().trim().length() > 0) {
                setErrorEnabled(false);
                editText.setBackgroundDrawable(highlightDrawable);
                editText.setHintTextColor(hintHighlightColor);
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }

            if (textWatcher != null) {
                // Reports this layout's id, not the EditText's derived id.
                textWatcher.onEditableChanged(getId(), s);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (editable) {
            return super.onInterceptTouchEvent(ev);
        }
        // When not editable, every touch goes to this layout's own onTouchEvent, so the EditText
        // never receives it.
        return true;
    }

    private void getDrawables() {

        errorDrawable = new StrokeDrawable(getContext(), errorColor,
                strokeHighlightWidth);

        highlightDrawable = new StrokeDrawable(getContext(), hintHighlightColor,
                strokeHighlightWidth);

        normalDrawable = new StrokeDrawable(getContext(), hintColor,
                strokeWidth);
    }

    /**
     * The error background takes priority over focus. Otherwise focus switches between the
     * highlight and normal strokes.
     */
    private void setupFocusListener() {
        if (editText != null) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (errorEnabled) {
                        editText.setBackgroundDrawable(errorDrawable);
                    } else {
                        if (hasFocus) {
                            editText.setBackgroundDrawable(highlightDrawable);
                        } else {
                            editText.setBackgroundDrawable(normalDrawable);
                        }
                    }
                }
            });
        }
    }

    private ColorStateList getHintColors() {
        // ColorStateList uses the first state set that matches: a focused field gets the highlight
        // colour, and an unfocused non-empty one gets hintColor.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_focused}, // focused
                new int[]{-android.R.attr.state_empty},  // not empty
        };

        int[] colors = new int[]{
                hintHighlightColor, // focused
                hintColor  // not empty
        };
      return new ColorStateList(states, colors);
    }
}
