// Stand-in for TimePickerDialog (com.jzxiang.pickerview:TimePickerDialog), not served here: a DialogFragment over
// Android's DatePicker and TimePicker; the sure button hands the chosen time (kept within min..max) to the callback.
// The pickers are Android's own, always date and time: the wheel texts, colours, size, cycling and type are not kept.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private Builder builder = new Builder();
    private DatePicker datePicker;
    private TimePicker timePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        datePicker = new DatePicker(getActivity());
        timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        if (builder.minMillseconds > 0) datePicker.setMinDate(builder.minMillseconds);
        if (builder.maxMillseconds > 0) datePicker.setMaxDate(builder.maxMillseconds);
        Calendar c = Calendar.getInstance();
        if (builder.currentMillseconds > 0) c.setTimeInMillis(builder.currentMillseconds);
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setTitle(builder.title)
                .setView(scroll)
                .setPositiveButton(builder.sure, (d, which) -> {
                    if (builder.callBack != null) builder.callBack.onDateSet(this, getCurrentMillSeconds());
                })
                .setNegativeButton(builder.cancel, null)
                .create();
    }

    public long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute());
        long millis = c.getTimeInMillis();
        if (builder.minMillseconds > 0) millis = Math.max(millis, builder.minMillseconds);
        if (builder.maxMillseconds > 0) millis = Math.min(millis, builder.maxMillseconds);
        return millis;
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "取消";
        private String sure = "确定";
        private String title = "";
        private long minMillseconds, maxMillseconds, currentMillseconds;

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            cancel = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            sure = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            title = text;
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            minMillseconds = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            maxMillseconds = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            currentMillseconds = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setType(Type type) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
