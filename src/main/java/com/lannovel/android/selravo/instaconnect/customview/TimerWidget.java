/*
 * Shows a time picker made of an hour field and a minute field, each with up and down arrows, plus
 * AM and PM labels. The hour stays between startTime and endTime. The minute arrows step by
 * timeInterval and carry into the hour when they wrap. Every change, from an arrow click or a
 * setter, ends in updateViews, which redraws both numbers, greys out arrows at a bound and
 * highlights AM or PM. Callers read the chosen time in 24-hour form through getCurrentHour and
 * getCurrentMinute.
 */
package com.lannovel.android.selravo.instaconnect.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovel.android.selravo.R;

public class TimerWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Hours use the 24-hour clock, and startTime and endTime are inclusive hour bounds. The picker
     * opens at startTime:00.
     */
    int startTime = 8, endTime = 21, currentHour = startTime, currentMinute = 0,
            timeInterval = 30; // in minutes

    /**
     * Grey marks arrows at a bound and the inactive AM or PM label; dark marks active ones.
     */
    int disabledColor = Color.parseColor("#999999"),
            enabledColor = Color.parseColor("#333333");

    View container;
    TextView hourText, minutesText, minuteDownIcon, minuteUpIcon, hourDownIcon, hourUpIcon,
            amText, pmText;

    public TimerWidget(Context context) {
        super(context);

    }

    /**
     * Only this constructor inflates the layout, wires the arrows and reads startTime, endTime and
     * timeInterval from XML, with defaults of 8, 21 and 30. It throws when no attributes are
     * given.
     */
    public TimerWidget(Context context, AttributeSet attrs) {

        super(context, attrs);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimerWidget);
            startTime = typedArray.getInteger(R.styleable.TimerWidget_startTime, 8);
            endTime = typedArray.getInteger(R.styleable.TimerWidget_endTime, 21);
            timeInterval = typedArray.getInteger(R.styleable.TimerWidget_timeInterval, 30);
            // The field initializer set currentHour from the default startTime, so it must be
            // reset once the attribute value has been read.
            currentHour = startTime;
        } else {
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        // The inflated layout is added below as a centred child, so every view lookup goes through
        // container.
        container = LayoutInflater.from(getContext()).inflate(R.layout.timer_layout, null);

        minuteUpIcon = container.findViewById(R.id.minute_up_icon);
        hourUpIcon = container.findViewById(R.id.hour_up_icon);
        minuteDownIcon = container.findViewById(R.id.minute_down_icon);
        hourDownIcon = container.findViewById(R.id.hour_down_icon);
        hourText = container.findViewById(R.id.hour);
        minutesText = container.findViewById(R.id.minutes);
        amText = container.findViewById(R.id.am);
        pmText = container.findViewById(R.id.pm);

        hourUpIcon.setOnClickListener(this);
        minuteUpIcon.setOnClickListener(this);
        minuteDownIcon.setOnClickListener(this);
        hourDownIcon.setOnClickListener(this);

        // The first draw already shows the right arrow states; at 8:00 with startTime 8, both down
        // arrows start grey.
        updateViews();

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(container, params);

    }

    public TimerWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Each branch moves the time one step and redraws, and the hour checks keep the hour within
     * startTime and endTime even when a minute step wraps.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.minute_up_icon) {
            // With an interval of 30, a minute of 0 becomes 30. From 30 the sum is 60, which wraps
            // to 0 and raises the hour by one; at endTime 21, 21:30 becomes 21:00 instead.
            if ((currentMinute + timeInterval) < 60) {
                currentMinute += timeInterval;
            } else {
                currentMinute = (currentMinute + timeInterval) % 60;
                if (currentHour < endTime) {
                    currentHour++;
                }
            }
            updateViews();
        } else if (id == R.id.hour_up_icon) {
            if (currentHour < endTime) {
                currentHour++;
            }
            updateViews();
        } else if (id == R.id.minute_down_icon) {
            // Going below zero sets the minute to 60 - interval, so 0 becomes 30, and lowers the
            // hour unless it already equals startTime.
            if (currentMinute - timeInterval >= 0) {
                currentMinute -= timeInterval;
            } else {
                currentMinute = 60 - timeInterval;
                if (currentHour > startTime) {
                    currentHour--;
                }
            }
            updateViews();
        } else if (id == R.id.hour_down_icon) {
            if (currentHour > startTime) {
                currentHour--;
            }
            updateViews();
        }
    }

    /**
     * The down arrows depend on startTime and the up arrows on endTime. At a bound, the hour arrow
     * turns off, and the minute arrow turns off only when the minute is also 0.
     */
    private void updateViews() {

        if (currentHour <= startTime) {
            hourDownIcon.setEnabled(false);
            hourDownIcon.setTextColor(disabledColor);
            if (currentMinute == 0) {
                minuteDownIcon.setEnabled(false);
                minuteDownIcon.setTextColor(disabledColor);
            } else {
                minuteDownIcon.setEnabled(true);
                minuteDownIcon.setTextColor(enabledColor);
            }
        } else {
            hourDownIcon.setEnabled(true);
            minuteDownIcon.setEnabled(true);
            hourDownIcon.setTextColor(enabledColor);
            minuteDownIcon.setTextColor(enabledColor);
        }
        if (currentHour >= endTime) {
            hourUpIcon.setEnabled(false);
            hourUpIcon.setTextColor(disabledColor);
            if (currentMinute == 0) {
                minuteUpIcon.setEnabled(false);
                minuteUpIcon.setTextColor(disabledColor);
            } else {
                minuteUpIcon.setEnabled(true);
                minuteUpIcon.setTextColor(enabledColor);
            }
        } else {
            hourUpIcon.setEnabled(true);
            minuteUpIcon.setEnabled(true);
            hourUpIcon.setTextColor(enabledColor);
            minuteUpIcon.setTextColor(enabledColor);
        }

        // Hours are shown mod 12, with a leading zero below 10, so 9 shows "09" and 14 shows "02".
        // When mod 12 is 0, as for 12, the raw hour is shown, giving "12".
        if ((currentHour % 12) < 10) {
            if ((currentHour % 12) != 0) {
                hourText.setText("0" + currentHour % 12);
            } else {
                hourText.setText("" + currentHour);
            }
        } else {
            hourText.setText("" + currentHour % 12);
        }

        // Minutes are padded to two digits, so 0 shows "00".
        if (currentMinute < 10) {
            minutesText.setText("0" + currentMinute);
        } else {
            minutesText.setText("" + currentMinute);
        }

        // PM is lit from hour 12 onward, so 12 and 21 are PM and 8 is AM.
        if (currentHour >= 12) {
            pmText.setTextColor(enabledColor);
            amText.setTextColor(disabledColor);
        } else {
            pmText.setTextColor(disabledColor);
            amText.setTextColor(enabledColor);
        }

    }

    public int getCurrentHour() {
        return currentHour;
    }

    public int getCurrentMinute() {
        return currentMinute;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    /**
     * This changes only later minute steps; the shown minute stays and nothing is redrawn.
     */
    public void setTimeInterval(int interval) {
        this.timeInterval = interval;
    }

    /**
     * Moves the current hour to the new start but keeps the current minute.
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
        this.currentHour = this.startTime;
        updateViews();
    }

    /**
     * Only redraws the arrows against the new bound; the current hour is not moved.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
        updateViews();
    }

}
