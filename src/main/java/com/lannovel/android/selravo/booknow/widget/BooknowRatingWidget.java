/*
 * Shows a post-booking rating card with a star bar, a comment box and a done button, all looked up
 * from a layout that every constructor inflates first. Moving the stars switches between the hint
 * and the rated summary through updateRating. Pressing done with a non-zero rating sends the
 * booking id, rating and comment through ServicesAPIManager. The returned request is kept in
 * pendingRequest so that a later press, or detaching the view, cancels it first. Booking data
 * comes from the BookingDetailsController set with setController, and a successful reply locks the
 * card read-only.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.controller.BookingDetailsController;
import com.lannovel.android.selravo.booknow.model.BookingFeedbackResponse;
import com.lannovel.android.selravo.booknow.ui.BooknowCategorySelector;
import com.lannovel.android.selravo.instaconnect.helpers.ToastSingleton;
import com.lannovel.android.selravo.network.ServicesAPIManager;
import com.lannovel.android.selravo.ui.StrokeDrawable;
import com.selravo.android.network.LannovelNetworkRequest;

public class BooknowRatingWidget extends RelativeLayout implements View.OnClickListener
{
    static final String           TAG = LogUtils.makeTag(BooknowRatingWidget.class);
    TextView                      titleView;
    RatingBar                     ratingBar;
    EditText                      commentsInput;
    TextView                      doneButton;
    TextView                      hintText;
    private TextView              ratedText;
    private ViewGroup             afterRatingView;

    ViewGroup                     commentsLayout;
    /**
     * Supplies the booking details and the progress indicator. It stays null until setController
     * is called, and every use in this class checks it for null first.
     */
    BookingDetailsController      controller;

    /**
     * Request most recently started by onClick, kept so it can be cancelled before a new submit
     * and when the view is detached. It is not cleared after the reply arrives.
     */
    private LannovelNetworkRequest   pendingRequest;
    View                          bottomDivider;
    private View                  topDivider;

    public BooknowRatingWidget(Context context) {
        super(context);
        // Each constructor inflates before calling initViews, because initViews looks up children
        // that exist only after inflation.
        inflateLayout(context);
        initViews();
    }

    public BooknowRatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        initViews();
    }

    public BooknowRatingWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
        initViews();
    }

    private void inflateLayout(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout's contents under this
        // RelativeLayout.
        inflater.inflate(R.layout.services_booknow_rating_widget, this);
    }

    public void setController(BookingDetailsController controller) {
        this.controller = controller;

    }

    private void initViews() {
        LogUtils.logDebug(TAG);
        titleView = findViewById(R.id.rating_title);
        ratingBar = findViewById(R.id.booknow_ratingBar);
        commentsInput = findViewById(R.id.comments);
        doneButton = findViewById(R.id.rating_done);
        hintText = findViewById(R.id.rating_hint_text);
        ratedText = findViewById(R.id.rating_rated_text);
        afterRatingView = findViewById(R.id.after_rating_view);
        bottomDivider = findViewById(R.id.bottom_divider);
        topDivider = findViewById(R.id.top_divider);
        commentsLayout = findViewById(R.id.comments_layout);

        // Only the done button is wired to onClick, but onClick still checks the id.
        doneButton.setOnClickListener(this);

        /**
         * Set Background for views
         */
        BooknowCategorySelector titleSelector = new BooknowCategorySelector(getContext(), 0xFFfafafa);
        titleView.setBackgroundDrawable(titleSelector);

        // This is 1dp converted to pixels for the divider strokes. At density 2.0 it gives 2, and
        // the int cast truncates, so 1.5 becomes 1.
        int Strokewidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        bottomDivider.setBackgroundDrawable(new StrokeDrawable(getContext(), 0xffebebeb, Strokewidth));
        topDivider.setBackgroundDrawable(new StrokeDrawable(getContext(), 0xffebebeb, Strokewidth));

        commentsInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // A non-empty comment is left-aligned and an empty box goes back to centred. The
                // mask compares only the horizontal bits, so setGravity is called only when the
                // box is not already left-aligned.
                if(s != null && s.length()>0)
                {
                    int gravity = commentsInput.getGravity()&Gravity.HORIZONTAL_GRAVITY_MASK;
                    if(gravity != Gravity.LEFT)
                    {
                        LogUtils.logDebug(TAG);
                        commentsInput.setGravity(Gravity.LEFT);
                    }
                }
                else
                {
                    commentsInput.setGravity(Gravity.CENTER);
                }

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                    boolean fromUser)
            {
                // Every rating change passes a null category, so the summary is built with an
                // empty name until a successful submit supplies one.
                updateRating(rating, null);
            }
        });

    }

    /**
     * Needs both the controller and its booking details; without them the title is left unchanged.
     */
    public final void refreshTitle() {
        LogUtils.logDebug(TAG);

        if(controller!=null && controller.getBookingDetails()!=null)
        {
            titleView.setText(getResources().getString(R.string.booknow_rating_title, controller.getBookingDetails().getCatName()));
        }
    }

    /**
     * A zero rating shows the hint and hides the after-rating block, and any other value does the
     * reverse. The summary string is then rebuilt from the name and the rating using the
     * booknow_rated_text resource.
     */
    final void updateRating(float rating, String catName)
    {
        if(rating == 0)
        {
            afterRatingView.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        }
        else
        {
            afterRatingView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
        }


        if(ratedText!=null)
        {
            // A null catName and an empty one both give an empty name.
            String name = "";
            if(!TextUtils.isEmpty(catName))
            {
                name = catName;
            }
            CharSequence charSequence = getResources().getString(R.string.booknow_rated_text, name, rating);

            Spannable span = null;
            // Only the text after the first ":" is coloured. For "Rated: 4.0" the colon is at
            // index 5, so the span covers indexes 6 to 10. Without a colon, span stays null and
            // the rated text is shown empty.
            if(!TextUtils.isEmpty(charSequence) && charSequence.toString().contains(":")) { // guard against crash
                span = new SpannableString(charSequence);
                int rageIndex = charSequence.toString().indexOf(":");
                int rageStartIndex = rageIndex + 1; // don't change the color for text before  ":"

                span.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#0475C1")),
                        rageStartIndex, charSequence.toString().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            ratedText.setText(span);
        }

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // A zero rating is rejected with a toast instead of being submitted.
        if(id == R.id.rating_done)
        {
            if(ratingBar.getRating() > 0)
            {

                LogUtils.logDebug(TAG);
                // An earlier submit that is still held is cancelled before a new one is built, so
                // only the newest request is kept.
                if(pendingRequest!=null)
                {
                    pendingRequest.cancel();
                }
                // Without a controller or booking details nothing is sent and no progress is
                // shown, although the earlier request has already been cancelled.
                if(controller != null && controller.getBookingDetails() != null)
                {

                    controller.showProgress("Submit Feedback");

                    // The request carries the booking id, the current star value and the raw
                    // comment text, which may be empty, and is started by execute below.
                    pendingRequest = ServicesAPIManager.collectBookingFeedback(controller.getBookingDetails().getId(), ratingBar.getRating(),
                            commentsInput.getText().toString(), new LannovelNetworkRequest.Callback() {

                                @Override
                                public void onSuccess(Object object)
                                {
                                    // Progress is hidden before the success check, so it also
                                    // clears when the reply reports failure.
                                    BookingFeedbackResponse response = (BookingFeedbackResponse) object;

                                    LogUtils.logDebug(TAG);
                                    if(controller!=null)
                                    {
                                        controller.hideProgress();
                                    }
                                    // Only a successful reply locks the card: the title becomes
                                    // the thanks message, the summary shows the category name, the
                                    // stars become an indicator, the comment box is disabled, and
                                    // the done button and bottom divider are hidden.
                                    if(response != null && response.isSuccess())
                                    {
                                        LogUtils.logDebug(TAG);
                                        if(controller != null && controller.getBookingDetails() != null)
                                        {
                                            titleView.setText(R.string.booknow_rate_thanks_msg);
                                            updateRating(ratingBar.getRating(), controller.getBookingDetails().getCatName());
                                            doneButton.setVisibility(View.GONE);
                                            ratingBar.setIsIndicator(true);
                                            commentsInput.setEnabled(false);
                                            hintText.setVisibility(View.GONE);
                                            bottomDivider.setVisibility(View.GONE);
                                            // The comments block stays visible only if the user
                                            // typed something.
                                            if(TextUtils.isEmpty(commentsInput.getText()))
                                            {
                                                commentsLayout.setVisibility(View.GONE);
                                            }
                                            else
                                            {
                                                commentsLayout.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }

                                }

                                @Override
                                public void onError(int code, String message)
                                {
                                    // On error only the progress is hidden, so the card stays
                                    // editable and done can be pressed again.
                                    LogUtils.logDebug(TAG);
                                    if(controller!=null)
                                    {
                                        controller.hideProgress();
                                    }
                                }
                            });

                    pendingRequest.execute();

                }
            }
            else
            {
                ToastSingleton.getInstance();
                ToastSingleton.showToast(getContext().getResources().getString(R.string.booknow_rating_validation_error));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {

        // Cancels any held request when the view leaves the window, before the superclass
        // detaches.
        if(pendingRequest!=null)
        {
            pendingRequest.cancel();
        }

        super.onDetachedFromWindow();

    }


}
