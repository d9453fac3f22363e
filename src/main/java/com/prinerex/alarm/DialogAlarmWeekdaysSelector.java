/*
 * Builds a dialog in which the user toggles the seven weekdays, with the selection kept as a
 * string of day digits, Sunday "1" through Saturday "7". Builder.create inflates the layout,
 * preselects the rows from the stored alarm days, wires each row's click to rebuild the string,
 * and sets up the buttons. The string lives in a static field, so it is shared by every dialog,
 * and each create overwrites it from preferences. Callers read it through getDays, typically from
 * a button listener, which receives the dialog.
 */
package com.prinerex.alarm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontPreference;
import com.prinerex.R;

@SuppressLint("NewApi")
public class DialogAlarmWeekdaysSelector extends Dialog {

    /**
     * Current selection as day digits. It is set from preferences in create and rebuilt on every
     * toggle, and it may be null when nothing is stored.
     */
    private static String mDaysSelected;
    private static LinearLayout mLayoutMain;

    public DialogAlarmWeekdaysSelector(Context context, int theme) {
        super(context, theme);
        init();
    }

    public DialogAlarmWeekdaysSelector(Context context) {
        super(context);
        init();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    private void init() {
    }

    /**
     * Returns the shared static string, so it reflects the last dialog built or toggled rather
     * than this instance alone; it is empty when every day is cleared.
     */
    public String getDays() {
        return mDaysSelected;
    }

    /**
     * Collects the button texts, listeners and cancelable flag, then builds the dialog in create.
     * Setters return the builder so calls can be chained. Only the positive and negative buttons
     * have setters, so the neutral button stays hidden.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private String neutralText;
        private OnClickListener neutralListener;
        private boolean cancelable;
        private int titleGravity = Gravity.CENTER;
        private int messageGravity = Gravity.CENTER;
        /**
         * Weekday rows are kept on the builder so that the click handlers and updateDaysSelected
         * can read each row's selected state.
         */
        private RelativeLayout monLayout, tueLayout, wedLayout, thuLayout, friLayout, satLayout, sunLayout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean val) {
            cancelable = val;
            return this;
        }


        /**
         * The string resource is resolved at once. It must be plain text, because getText returns
         * a CharSequence and a styled one would fail the String cast.
         */
        public Builder setPositiveButton(int positiveText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Same contract as the positive button: the resource must be plain text.
         */
        public Builder setNegativeButton(int negativeText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }


        /**
         * Create the custom dialog
         */
        public DialogAlarmWeekdaysSelector create() {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            final DialogAlarmWeekdaysSelector dialog = new DialogAlarmWeekdaysSelector(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_alarm_week_days, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mLayoutMain = (LinearLayout) layout.findViewById(R.id.layout_dialog_normal);

            ((TextView) layout.findViewById(R.id.title)).setText(title);

            monLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_mon);
            tueLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_tue);
            wedLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_wes);
            thuLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_thu);
            friLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_fri);
            satLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_sat);
            sunLayout = (RelativeLayout) layout.findViewById(R.id.layout_weekdays_sun);

            // Reloads the stored days, replacing whatever selection an earlier dialog left in the
            // shared field.
            mDaysSelected = FontPreference.getInstance().getAlarmDays();

            // Presence of a digit selects its row, regardless of order; e.g. stored "72" selects
            // Monday and Saturday.
            if (mDaysSelected != null && mDaysSelected.length() > 0) {
                monLayout.setSelected(mDaysSelected.contains("2"));
                tueLayout.setSelected(mDaysSelected.contains("3"));
                wedLayout.setSelected(mDaysSelected.contains("4"));
                thuLayout.setSelected(mDaysSelected.contains("5"));
                friLayout.setSelected(mDaysSelected.contains("6"));
                satLayout.setSelected(mDaysSelected.contains("7"));
                sunLayout.setSelected(mDaysSelected.contains("1"));
            } else {
                // Null or empty stored days means no row starts selected.
                monLayout.setSelected(false);
                tueLayout.setSelected(false);
                wedLayout.setSelected(false);
                thuLayout.setSelected(false);
                friLayout.setSelected(false);
                satLayout.setSelected(false);
                sunLayout.setSelected(false);
            }

            // Each weekday toggles its selection and refreshes the selected days
            monLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling first and then rebuilding keeps the string in step with the row's
                    // new state.
                    monLayout.setSelected(!monLayout.isSelected());
                    updateDaysSelected();
                }
            });
            tueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tueLayout.setSelected(!tueLayout.isSelected());
                    updateDaysSelected();
                }
            });
            wedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wedLayout.setSelected(!wedLayout.isSelected());
                    updateDaysSelected();
                }
            });
            thuLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    thuLayout.setSelected(!thuLayout.isSelected());
                    updateDaysSelected();
                }
            });
            friLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friLayout.setSelected(!friLayout.isSelected());
                    updateDaysSelected();
                }
            });
            satLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    satLayout.setSelected(!satLayout.isSelected());
                    updateDaysSelected();
                }
            });
            sunLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sunLayout.setSelected(!sunLayout.isSelected());
                    updateDaysSelected();
                }
            });

            //第一个按钮
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
                // Without a listener the button shows its text but a click does nothing, not even
                // dismissing the dialog.
                if (positiveListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog itself, so the listener can read getDays
                                    // and dismiss it.
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // With no text set, the button is hidden.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            //第二个按钮
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            //第三个按钮
            if (neutralText != null) {
                // The third button is made visible only when neutral text exists.
                Button neu_ = ((Button) layout.findViewById(R.id.third_button));
                neu_.setText(neutralText);
                neu_.setVisibility(View.VISIBLE);
                if (neutralListener != null) {
                    neu_.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                }
            }
            // If no button has text, the whole button row is hidden.
            if ((positiveText == null) && (negativeText == null) && (neutralText == null)) {
                layout.findViewById(R.id.positiveButtonLayout).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);

            dialog.setCancelable(cancelable);
            // Even when not cancelable, Back still closes the dialog: the listener dismisses it
            // itself, then returns false so normal key handling also runs.
            if (!cancelable) {
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog1.dismiss();
                        }
                        return false;
                    }
                });
            }
            return dialog;
        }

        /**
         * Rebuilds the string from scratch in a fixed order, Monday first and Sunday last; e.g.
         * Monday, Friday and Sunday selected gives "261". Readers only use contains, so the order
         * does not matter, and with nothing selected the result is "".
         */
        private void updateDaysSelected() {
            mDaysSelected = "";


            if (monLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "2";
            }

            if (tueLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "3";
            }

            if (wedLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "4";
            }

            if (thuLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "5";
            }

            if (friLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "6";
            }

            if (satLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "7";
            }

            if (sunLayout.isSelected()) {
                mDaysSelected = mDaysSelected + "1";
            }
        }
    }

}
