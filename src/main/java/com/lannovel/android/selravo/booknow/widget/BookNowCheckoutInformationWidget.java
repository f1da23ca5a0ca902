/*
 * Collects booking details: an address, extra input, configurable questions, and a date with a
 * time slot. populateView fills the address and builds the date list, preselecting the first date
 * that has valid slots and loading its times into a popup menu. Tapping another date reloads the
 * menu. Picking a menu item stores the TimeModel as the time view's tag, where getSelectedTime
 * reads it. Child views are bound in onFinishInflate, so the widget must come from XML, and
 * setSession must run before populateView or populateQuestions.
 */
package com.lannovel.android.selravo.booknow.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;
import com.lannovel.android.selravo.base.LogUtils;
import com.lannovel.android.selravo.booknow.adapter.BookNowDateAdapter;
import com.lannovel.android.selravo.booknow.controller.BookNowSession;
import com.lannovel.android.selravo.booknow.controller.IBooknowQuestionController;
import com.lannovel.android.selravo.booknow.model.DateModel;
import com.lannovel.android.selravo.booknow.model.TimeModel;
import com.lannovel.android.selravo.ui.widgets.AutoScrollListView;

import java.util.ArrayList;

public class BookNowCheckoutInformationWidget extends LinearLayout implements View.OnClickListener
{
    public final String logTag = LogUtils.makeLogTag(BookNowCheckoutInformationWidget.class.getSimpleName());
    public BooknowConfigureQuestionWidget questionsWidget;
    public ServicesInputLayout addressInput;
    public ServicesInputLayout additionalInput;
    public BookNowSession session;
    /**
     * Its tag holds the chosen TimeModel and is null until a slot is picked.
     */
    public TextView timeValueView;
    public TextView selectionErrorView;
    public TextView slotErrorView;
    public View dividerView;
    private BookNowDateAdapter dateAdapter;
    private AutoScrollListView dateList;
    private ViewGroup timeLayout;
    private PopupMenu timeMenu;

    public BookNowCheckoutInformationWidget(Context context)
    {
        super(context);
    }

    public BookNowCheckoutInformationWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BookNowCheckoutInformationWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setQuestionController(@NonNull IBooknowQuestionController controller)
    {
        // questionsWidget is bound in onFinishInflate, so this works only after inflation.
        questionsWidget.setQuestionController(controller);
    }

    public void setSession(@NonNull BookNowSession session)
    {
        this.session = session;
    }

    public final void populateView()
    {
        // A missing session only logs an error and leaves every view unfilled.
        if (session == null)
        {
            LogUtils.logError(logTag);
            return;
        }
        addressInput.setText(session.consumerDetails.getAddress());
        populateDateSlots();
    }

    public final void populateQuestions()
    {
        // Assumes taskConfiguration and its data are present; only a null question list is
        // skipped.
        if (session.taskConfiguration.getData().getQuestions() != null)
        {
            questionsWidget.setQuestions(session.taskConfiguration.getData().getQuestions());
        }
    }

    private void populateDateSlots()
    {
        LogUtils.logDebug(logTag);
        if (session == null || session.taskConfiguration == null || session.taskConfiguration.getData() == null || session.taskConfiguration.getData().getDateAndTimeSlots() == null)
        {
            return;
        }

        ArrayList<DateModel> dates = session.taskConfiguration.getData().getDateAndTimeSlots();
        if (dates != null && dates.size() > 0)
        {
            // Only the first date with slots is marked and loaded. For [Mon: none, Tue: 2, Wed:
            // 3], Tue is selected with its two slots and Wed is untouched. If no date has slots,
            // nothing is selected and the time menu keeps whatever it held.
            for (int i = 0; i < dates.size(); i++)
            {
                ArrayList<TimeModel> times = dates.get(i).getValidTimeSlots();
                if (times != null && times.size() > 0)
                {
                    dates.get(i).setSelected(true);
                    populateTimeSlots(dates.get(i));
                    break;
                }
            }
        }
        // The selection flag is set on the model before the adapter is built, so the adapter
        // receives the list already marked.
        dateAdapter = new BookNowDateAdapter(getContext(), dates);
        dateList.setAdapter(dateAdapter);

        dateList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap only reloads the time menu for the tapped date; no selection flag is set
                // here.
                DateModel dateModel = (DateModel) parent.getItemAtPosition(position);
                populateTimeSlots(dateModel);
            }
        });
    }

    @Override
    protected void onFinishInflate()
    {
        LogUtils.logDebug(logTag);
        super.onFinishInflate();
        dateList = findViewById(R.id.date_list);
        timeLayout = findViewById(R.id.time_layout);
        timeValueView = findViewById(R.id.time_value);
        addressInput = findViewById(R.id.address_view);
        additionalInput = findViewById(R.id.additional_view);
        selectionErrorView = findViewById(R.id.time_slot_selection_error);
        slotErrorView = findViewById(R.id.time_slot_error);
        dividerView = findViewById(R.id.time_slot_divider);
        questionsWidget = findViewById(R.id.configure_questions);

        timeValueView.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        // Created during inflation, so populateTimeSlots, which runs later through populateView,
        // has a menu to fill.
        timeMenu = new PopupMenu(getContext(), timeValueView, Gravity.BOTTOM | Gravity.RIGHT);
    }

    private void showTimeMenu()
    {
        if (null != timeMenu)
        {
            timeMenu.show();
        }
    }

    @Override
    public void onClick(View view)
    {
        LogUtils.logDebug(logTag);
        int viewId = view.getId();
        // The row and the value text open the same menu.
        if (viewId == R.id.time_layout)
        {
            showTimeMenu();
        }
        else if (viewId == R.id.time_value)
        {
            showTimeMenu();
        }
    }

    public TimeModel getSelectedTime()
    {
        // Returns null until a slot is chosen for the currently loaded date, because each reload
        // clears the tag.
        return (TimeModel) timeValueView.getTag();
    }

    public String getAddress()
    {
        String address = addressInput.getText().toString();
        return address;
    }

    private void populateTimeSlots(final DateModel dateModel)
    {
        LogUtils.logDebug(logTag);
        if (null == dateModel)
        {
            return;
        }
        // Cleared on every load so that neither the menu items nor the picked slot of a previously
        // shown date remain.
        timeMenu.getMenu().clear();
        timeValueView.setTag(null);
        if (dateModel.getValidTimeSlots() != null && dateModel.getValidTimeSlots().size() > 0)
        {
            final ArrayList<TimeModel> slots = dateModel.getValidTimeSlots();
            slotErrorView.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);
            timeValueView.setText("");

            for (int i = 0; i < slots.size(); i++)
            {
                // Each item id is the slot's index, e.g. the third slot gets id 2, which
                // TimeSlotMenuListener uses to look the slot back up.
                timeMenu.getMenu().add(Menu.NONE, i, Menu.NONE, slots.get(i).toString());
            }
            // A new listener bound to this date's list replaces the old one, so each id is
            // resolved against the list the menu was built from.
            timeMenu.setOnMenuItemClickListener(new TimeSlotMenuListener(slots));
        }
        else
        {
            // A date without slots hides the picker and shows the slot error instead.
            slotErrorView.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);
            timeValueView.setText("");
        }
    }

    final class TimeSlotMenuListener implements PopupMenu.OnMenuItemClickListener
    {
        private final ArrayList<TimeModel> timeSlots;

        public TimeSlotMenuListener(ArrayList<TimeModel> slots)
        {
            this.timeSlots = slots;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item)
        {
            int itemId = item.getItemId();
            // Ids start at 0 in populateTimeSlots, so a negative id is ignored.
            if (itemId >= 0)
            {
                TimeModel selectedTime = timeSlots.get(item.getItemId());
                if (null != selectedTime)
                {
                    selectionErrorView.setVisibility(View.GONE);
                    // Restores the divider's normal colour after a slot is chosen.
                    dividerView.setBackgroundColor(Color.parseColor("#33999999"));
                    timeValueView.setTag(selectedTime);
                    timeValueView.setText(selectedTime.toString());
                }
            }
            // Returning false reports the click as not consumed.
            return false;
        }
    }

}
