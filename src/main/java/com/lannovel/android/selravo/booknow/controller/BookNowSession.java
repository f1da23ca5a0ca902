/*
 * Holds the state of one booking flow: the chosen service model, consumer and coupon data,
 * selected tasks, date and time, and per-step request data. It is built from the launching intent,
 * either a deep-link view URI or extras, and can be passed between components as a Parcelable,
 * though the context and step data are not written to the parcel. The price and count helpers walk
 * every subcategory task and every top-level task, and calculateTotalCost also sets needsRateCard
 * as a side effect. buildQuestionRequest turns the answers stored in the task configuration into a
 * request grouped by question type, recursing into follow-up questions.
 */
package com.lannovel.android.selravo.booknow.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lannovel.android.selravo.ServicesHelper;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.APIConstants;
import com.lannovel.android.selravo.booknow.model.BookNowTaskConfigurationResponse;
import com.lannovel.android.selravo.booknow.model.BookingModel;
import com.lannovel.android.selravo.booknow.model.CategoriesAndTask;
import com.lannovel.android.selravo.booknow.model.ConfigQuestionCategories;
import com.lannovel.android.selravo.booknow.model.ConfigQuestionDetails;
import com.lannovel.android.selravo.booknow.model.ConfigQuestionRequest;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionAnswer;
import com.lannovel.android.selravo.booknow.model.ConfigureQuestionModel;
import com.lannovel.android.selravo.booknow.model.ConsumerDetails;
import com.lannovel.android.selravo.booknow.model.Coupon;
import com.lannovel.android.selravo.booknow.model.DateModel;
import com.lannovel.android.selravo.booknow.model.SubCategories;
import com.lannovel.android.selravo.booknow.model.TaskDetails;
import com.lannovel.android.selravo.booknow.model.TimeModel;
import com.lannovel.android.selravo.booknow.model.VerifyCouponResponse;
import com.lannovel.android.selravo.booknow.ui.BookNowLauncherActivity;
import com.lannovel.android.selravo.instaconnect.helpers.GsonHelper;
import com.lannovel.android.selravo.instaconnect.models.LocalityItem;
import com.lannovel.android.selravo.model.servicesmetacategory.BookNowModel;
import com.lannovel.android.selravo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BookNowSession implements Parcelable {
    private static final String tag = "BookNowSession";
    public Context context;
    public boolean active = true;
    public BookNowModel bookNowModel;
    public LocalityItem locality;
    public ConsumerDetails consumerDetails;
    public BookNowTaskConfigurationResponse taskConfiguration;
    public DateModel selectedDate;
    public TimeModel selectedTime;
    public boolean needsRateCard;
    public String taskDescription;

    public Coupon coupon;
    /**
     * Not set by the intent constructor; it keeps 0 until assigned and is carried through the
     * parcel.
     */
    public long cityId;
    public Session_Flow_State flowState;
    /**
     * Stays -1 on the deep-link path and when the extras lack the screen value.
     */
    public int entryPoint = -1;
    public Bundle params;
    public BookingModel.BookingDetails bookingDetails;// Current saved booking
    public CategoriesAndTask categoriesAndTasks;
    /**
     * True only when the session was built from an ACTION_VIEW intent.
     */
    private boolean fromDeepLink;
    /**
     * Maps a step's value to the request data last stored for it; it is not written to the parcel,
     * so a session rebuilt from a parcel starts with no step data.
     */
    private HashMap<String, HashMap<String, Object>> stepData = new HashMap<>();

    public enum Session_Flow_State {IN_PROGRESS, FINISH_WITH_SUCCESS, FINISH_WITH_FAILURE}

    public BookNowSession(Context context, Intent intent) {
        // The coupon is never null after this constructor; the empty ConsumerDetails is replaced
        // at the end of the constructor.
        this.coupon = new Coupon();
        this.consumerDetails = new ConsumerDetails();
        this.context = context;

        // A view intent is treated as a deep link: the model comes from its data URI and stays
        // null when the intent has no URI.
        if (intent.getAction() != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                this.bookNowModel = ServicesHelper.bookNowModelFromUri(uri);
            }
            fromDeepLink = true;
        } else {
            // Any other intent must carry extras, since getExtras() returns null when there are
            // none.
            this.bookNowModel = intent.getExtras().getParcelable(BookNowLauncherActivity.extraModel);
            this.entryPoint = intent.getExtras().getInt(BookNowLauncherActivity.extraFromScreen, -1);
            this.params = intent.getBundleExtra("params");
        }

        this.consumerDetails = Utils.getConsumerDetails(context);
        this.flowState = Session_Flow_State.IN_PROGRESS;
    }

    /**
     * Only a non-null response with non-null data changes the coupon; otherwise the previous
     * coupon state is left as it was, not reset.
     */
    public final void applyCoupon(VerifyCouponResponse couponResponse) {
        if (couponResponse != null && couponResponse.getData() != null) {
            this.coupon.setCouponVerified(true);
            this.coupon.setCouponDiscount(couponResponse.getData().getDiscount());
            this.coupon.setCouponPartner(couponResponse.getData().getCouponPartner());
            this.coupon.setCouponDiscountText(couponResponse.getData().getDiscountText());
            this.coupon.setCouponDiscountTerms(couponResponse.getData().getDiscountTerms());
        }
    }

    public final void resetCoupon() {
        if (this.coupon != null) {
            this.coupon.reset();
        }
    }

    /**
     * Sets every other task in the given subcategory to a count of 0 and leaves the given task
     * untouched; tasks match by equals, and tasks in other subcategories or in the top-level list
     * keep their counts.
     */
    public static void clearOtherSelections(SubCategories categories, TaskDetails taskDetails) {
        for (TaskDetails details : categories.getTaskDetails()) {
            if (!details.equals(taskDetails)) {
                details.setSelectedCount(0);
            }
        }
    }

    /**
     * Sums count times unit cost over all tasks and recomputes needsRateCard from scratch. For
     * example, a task at count 2 and cost 300 plus one at count 1 and cost 1 gives 601 and sets
     * needsRateCard, since a selected task with unit cost 0 or 1 was met. Null categoriesAndTasks
     * or data returns 0 with the flag false.
     */
    public final long calculateTotalCost() {
        long cost = 0;
        this.needsRateCard = false;
        if (this.categoriesAndTasks != null
                && this.categoriesAndTasks.getData() != null) {

            // Subcategories are walked without a null check, while the top-level task list below
            // is optional.
            for (SubCategories categories : this.categoriesAndTasks.getData().getSubCategories()) {
                for (TaskDetails taskDetails : categories.getTaskDetails()) {
                    cost += taskDetails.getSelectedCount() * taskDetails.getRateCardDetails().getUnitCost();
                    if (taskDetails.getRateCardDetails().getUnitCost() <= 1 && taskDetails.getSelectedCount() > 0) {
                        this.needsRateCard = true;
                    }
                }
            }

            if (this.categoriesAndTasks.getData().getTaskDetails() != null) {
                for (TaskDetails taskDetails : this.categoriesAndTasks.getData().getTaskDetails()) {
                    cost += taskDetails.getSelectedCount() * taskDetails.getRateCardDetails().getUnitCost();
                    if (taskDetails.getRateCardDetails().getUnitCost() <= 1 && taskDetails.getSelectedCount() > 0) {
                        this.needsRateCard = true;
                    }
                }
            }
        }
        return cost;
    }

    /**
     * Adds selected counts, not distinct tasks: counts of 2 and 1 give 3. It walks the same two
     * lists as calculateTotalCost.
     */
    public final int countSelectedItems() {
        int count = 0;
        if (this.categoriesAndTasks != null
                && this.categoriesAndTasks.getData() != null) {
            for (SubCategories categories : this.categoriesAndTasks.getData().getSubCategories()) {
                for (TaskDetails taskDetails : categories.getTaskDetails()) {
                    count += taskDetails.getSelectedCount();
                }
            }

            if (this.categoriesAndTasks.getData().getTaskDetails() != null) {
                for (TaskDetails taskDetails : this.categoriesAndTasks.getData().getTaskDetails()) {
                    count += taskDetails.getSelectedCount();
                }
            }
        }
        return count;
    }

    public final boolean hasStepData(APIConstants.BOOKING_STEP step) {
        return this.stepData.containsKey(step.value);
    }

    /**
     * Step data is keyed by step.value; a later put for the same value replaces the earlier map.
     */
    public final void putStepData(APIConstants.BOOKING_STEP step, HashMap<String, Object> data) {
        this.stepData.put(step.value, data);
    }

    /**
     * Returns true only when data was stored for this step, both maps are non-null with the same
     * keys, and every key's values are equal, a pair of nulls counting as equal. For example,
     * saved {a=1, b=null} matches {a=1, b=null} but not {a=1, b=2} or {a=1}; with nothing stored
     * the result is false.
     */
    public final boolean isSameStepData(APIConstants.BOOKING_STEP step, final HashMap<String, Object> data) {

        if (this.stepData.containsKey(step.value)) {
            HashMap<String, Object> savedStepData = this.stepData.get(step.value);
            if (savedStepData == null || data == null
                    || !savedStepData.keySet().equals(data.keySet())) {
                return false;
            }
            boolean isSame = true;
            for (String key : savedStepData.keySet()) {
                if (key == null || !savedStepData.containsKey(key)
                        || (savedStepData.get(key) == null && data.get(key) == null)) {
                    continue;
                }

                // A null on only one side, or values whose equals fails, marks the data as
                // changed; the loop goes on but the result can no longer be true.
                if (savedStepData.get(key) == null || data.get(key) == null || !savedStepData.get(key).equals(data.get(key))) {
                    isSame = false;
                }
            }
            return isSame;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back in exactly the
     * same order, so adding or moving a field needs the same change in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.coupon, flags);
        dest.writeParcelable(this.bookNowModel, flags);
        dest.writeInt(this.entryPoint);
        dest.writeBundle(this.params);
        dest.writeParcelable(this.consumerDetails, flags);
        dest.writeParcelable(this.taskConfiguration, flags);
        dest.writeParcelable(this.selectedDate, flags);
        dest.writeParcelable(this.selectedTime, flags);
        dest.writeString(this.taskDescription);
        dest.writeParcelable(this.categoriesAndTasks, flags);
        dest.writeParcelable(this.bookingDetails, flags);
        dest.writeLong(this.cityId);
        dest.writeParcelable(this.locality, flags);
        // The flow state goes out as its enum ordinal with -1 for null, so reordering
        // Session_Flow_State changes how an already written parcel decodes.
        dest.writeInt(this.flowState == null ? -1 : this.flowState.ordinal());
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.fromDeepLink ? (byte) 1 : (byte) 0);
        dest.writeByte(this.needsRateCard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves context null and stepData empty, since neither is in the parcel.
     */
    protected BookNowSession(Parcel in) {
        this.coupon = in.readParcelable(Coupon.class.getClassLoader());
        this.bookNowModel = in.readParcelable(BookNowModel.class.getClassLoader());
        this.entryPoint = in.readInt();
        this.params = in.readBundle();
        this.consumerDetails = in.readParcelable(ConsumerDetails.class.getClassLoader());
        this.taskConfiguration = in.readParcelable(BookNowTaskConfigurationResponse.class.getClassLoader());
        this.selectedDate = in.readParcelable(DateModel.class.getClassLoader());
        this.selectedTime = in.readParcelable(TimeModel.class.getClassLoader());
        this.taskDescription = in.readString();
        this.categoriesAndTasks = in.readParcelable(CategoriesAndTask.class.getClassLoader());
        this.bookingDetails = in.readParcelable(BookingModel.BookingDetails.class.getClassLoader());
        this.cityId = in.readLong();
        this.locality = in.readParcelable(LocalityItem.class.getClassLoader());
        int tmpFlowState = in.readInt();
        // Maps -1 back to null and any other value to the enum constant at that ordinal.
        this.flowState = tmpFlowState == -1 ? null : Session_Flow_State.values()[tmpFlowState];
        this.fromDeepLink = in.readByte() != 0;
        this.needsRateCard = in.readByte() != 0;
        this.active = in.readByte() != 0;
    }

    public static final Creator<BookNowSession> CREATOR = new Creator<BookNowSession>() {
        @Override
        public BookNowSession createFromParcel(Parcel source) {
            return new BookNowSession(source);
        }

        @Override
        public BookNowSession[] newArray(int size) {
            return new BookNowSession[size];
        }
    };

    /**
     * Returns null when the configuration has no questions; otherwise each question's answers are
     * collected and, if any exist, added as one category entry to the subcategory, category or
     * task list matching its id type. A question with no answers, an empty id type or an id type
     * matching none of the three is left out of the request.
     */
    public final ConfigQuestionRequest buildQuestionRequest() {
        ConfigQuestionRequest request = null;
        if (taskConfiguration != null && taskConfiguration.getData() != null &&
                taskConfiguration.getData().getQuestions() != null &&
                taskConfiguration.getData().getQuestions().size() > 0) {

            request = new ConfigQuestionRequest();
            ArrayList<ConfigureQuestionModel> questions = taskConfiguration.getData().getQuestions();

            if (questions != null && questions.size() > 0) {

                for (ConfigureQuestionModel configurequestion : questions) {

                    ArrayList<ConfigQuestionDetails> questionDetailsArrayList = collectQuestionDetails(configurequestion, null);
                    ConfigQuestionCategories questionCategory = null;
                    if (configurequestion != null && questionDetailsArrayList != null && questionDetailsArrayList.size() != 0) {
                        questionCategory = new ConfigQuestionCategories();
                        questionCategory.setQuestions(questionDetailsArrayList);
                        // The parent category id is narrowed from long to int for the request.
                        questionCategory.setId((int) configurequestion.getQuestionParentCatId());
                    }

                    if (questionCategory != null && !TextUtils.isEmpty(configurequestion.getIdType())) {

                        if (configurequestion.getIdType().equals(ServicesHelper.ConfigureQuestionType.SUB_CATEGORY.typeLabel)) {
                            request.getSubCategoryQuestions().add(questionCategory);
                        } else if (configurequestion.getIdType().equals(ServicesHelper.ConfigureQuestionType.CATEGORY.typeLabel)) {
                            request.getCategoryQuestions().add(questionCategory);
                        } else if (configurequestion.getIdType().equals(ServicesHelper.ConfigureQuestionType.TASK.typeLabel)) {
                            request.getTaskQuestions().add(questionCategory);
                        }
                    }

                }
            }
            String requestJson = GsonHelper.toJson(request);
            LogUtils.logDebug(tag);
        }
        return request;
    }

    /*This method used for form the JSON format for the Question API request*/

    private ArrayList<ConfigQuestionDetails> collectQuestionDetails(ConfigureQuestionModel config, ArrayList<ConfigQuestionDetails> questionDetailsArrayList) {
        // The top-level call passes null and gets a new list; recursive calls pass the parent
        // answer's child list so nested entries gather there.
        if (questionDetailsArrayList == null)
            questionDetailsArrayList = new ArrayList<>();

        if (config != null) {
            // A free-text question with non-empty text yields one entry holding the text; a
            // free-text question with empty text falls through to the selected-answer branch. For
            // example, question 7 with selected answers 3 and 4, where answer 4 has a follow-up
            // question 9 answered with text, gives two entries for question 7, the second carrying
            // one detail entry for question 9.
            if (config.getSelection() == ServicesHelper.ConfigureQuestionSelectionType.FREE_TEXT && !TextUtils.isEmpty(config.getFreeText())) {
                ConfigQuestionDetails configQuestionDetails = new ConfigQuestionDetails();
                configQuestionDetails.setQuestionId(config.getQuestionId());
                configQuestionDetails.setAnswer(config.getFreeText());
                questionDetailsArrayList.add(configQuestionDetails);
            } else if (config.getSelectedAnswer() != null && config.getSelectedAnswer().size() > 0) {
                for (ConfigureQuestionAnswer configureAnswer : config.getSelectedAnswer()) {
                    ConfigQuestionDetails configQuestionDetails = new ConfigQuestionDetails();
                    configQuestionDetails.setQuestionId(config.getQuestionId());
                    configQuestionDetails.setAnswerId(configureAnswer.getAnswerId());
                    // Follow-up questions of an answer are collected recursively into that
                    // answer's own details list.
                    if (!BookNowSession.hasNoSubDetails(configureAnswer)) {
                        ArrayList<ConfigQuestionDetails> childArrayList = new ArrayList<>();
                        for (ConfigureQuestionModel childConfig : configureAnswer.getDetails()) {
                            collectQuestionDetails(childConfig, childArrayList);
                        }
                        configQuestionDetails.setDetails(childArrayList);
                    }
                    questionDetailsArrayList.add(configQuestionDetails);
                }
            }
        }
        return questionDetailsArrayList;
    }

    /**
     * True when the answer has a null or empty follow-up list.
     */
    private static boolean hasNoSubDetails(ConfigureQuestionAnswer configureAnswer) {
        return configureAnswer.getDetails() == null || configureAnswer.getDetails().size() <= 0;
    }
}
