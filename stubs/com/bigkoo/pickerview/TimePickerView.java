/*
 * Stand-in for PickerView 3.x (com.bigkoo.pickerview) TimePickerView: the Builder calls the app makes,
 * shown as the platform DatePickerDialog (title, button texts and colours, date range, start date,
 * outside-touch cancel). The picker always asks for year, month and day; the wheel look settings
 * (type, text sizes, cyclic, centre label and colour) are accepted and not used. Confirming calls
 * OnTimeSelectListener.onTimeSelect with the chosen day and the DatePicker view.
 */
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * TimePickerView's real builder lays out the picker from these settings, but here only the title,
 * button texts and colours, the date range, the start date and outside-touch cancel reach the
 * dialog. The Builder keeps the listener for the confirm button.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Builder b = builder;
        Calendar date = b.date;
        final DatePickerDialog dialog = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, dayOfMonth);
                b.listener.onTimeSelect(picked.getTime(), view);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (b.startDate != null) {
            dialog.getDatePicker().setMinDate(b.startDate.getTimeInMillis());
        }
        dialog.getDatePicker().setMaxDate(b.endDate.getTimeInMillis());
        dialog.setTitle(b.title);
        // Passing the dialog itself as each button's click listener keeps DatePickerDialog's own
        // handling, so the positive button reports the chosen date to onDateSet above.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.submitText, dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.cancelText, dialog);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
        // An AlertDialog creates its buttons only when it is shown, so the colours can be applied
        // only after show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.cancelColor);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title;
        private String submitText;
        private String cancelText;
        private int submitColor;
        private int cancelColor;
        private boolean outSideCancelable;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The type is dropped here and the dialog always offers year, month and day, whereas
         * PickerView builds only the wheels that the type names.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
