/*
 * Runs the period screen, where the user picks a date and a cycle length and is shown two date
 * windows built from them. initialize fills the cycle spinner, loads the saved or default date,
 * sends clicks to PeriodActivity, restores the toggles and hooks up the scroll view. changetext
 * computes each window from PeriodActivity.currentSelectedDate and the stored cycle length. It
 * uses the mInFuture flag set by getOvulationStartDate to hide windows that start today or later.
 * Both the date picker and the spinner end by calling changetext.
 */
package com.taldenor.amipregnant.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.PeriodActivity;
import com.taldenor.amipregnant.R;
import com.taldenor.utils.Constants;
import com.taldenor.utils.Utils;

import java.util.Calendar;

public class PeriodView extends FooterFragView implements ScrollViewListener {

  private FragmentHolderActivity mActivity;

  private View mTopView;

  private PeriodActivity mPActivity;

  /**
   * Restored screen state; setStates calls isEmpty on it, so it must not be null.
   */
  private Bundle mSavedState;

  public DetectBottomEnabledScrollView scrollView;

  /**
   * Set by each getOvulationStartDate call and read right after it in changetext; it is reset to
   * false between checks so one result does not carry over into the next.
   */
  private boolean mInFuture = false;

  public PeriodView(FragmentHolderActivity activity, PeriodActivity periodActivity, View view,
      Bundle savedInstanceState) {
    mActivity = activity;
    mPActivity = periodActivity;
    mTopView = view;
    mSavedState = savedInstanceState;
  }

  /**
   * Order matters: the spinner must have its adapter before setStates selects an entry, and
   * loadDate must fill currentSelectedDate before setDateBoxValue formats it.
   */
  public void initialize() {

    mActivity.changeFonts((ViewGroup) mTopView);

    generateSpinnerDays();

    loadDate();
    this.setDateBoxValue();

    mTopView.findViewById(R.id.period_date_spinner).setOnClickListener(mPActivity);

    ((TextView) mTopView.findViewById(R.id.period_title)).setTypeface(Typeface.createFromAsset(
        mActivity.getAssets(), "fonts/calvert.otf"));

    ((RelativeLayout) mTopView.findViewById(R.id.period_first_layout))
        .setOnClickListener(mPActivity);

    ((RelativeLayout) mTopView.findViewById(R.id.period_second_layout))
        .setOnClickListener(mPActivity);

    this.setStates();

    DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView
        .findViewById(R.id.period_content_scrollview);
    scroll.setScrollViewListener(this);
    this.scrollView = scroll;

  }

  private void setStates() {
    // An empty Bundle leaves the widgets as initialize set them; otherwise the saved spinner index
    // (default 8, the entry 28) and both toggle states are put back.
    if (!this.mSavedState.isEmpty()) {

      ((Spinner) mTopView.findViewById(R.id.period_cycle_length_dropdown))
          .setSelection(this.mSavedState.getInt("days", 8));

      ((ToggleButton) mTopView.findViewById(R.id.period_sex_toggle))
          .setChecked(this.mSavedState.getBoolean("first_toggle", false));

      ((ToggleButton) mTopView.findViewById(R.id.period_sex_toggle_two))
          .setChecked(this.mSavedState.getBoolean("second_toggle", false));
    }
    // Runs on both paths so each toggle's padding and colour match its checked state.
    checkToggle((ToggleButton) mTopView.findViewById(R.id.period_sex_toggle));
    checkToggle((ToggleButton) mTopView.findViewById(R.id.period_sex_toggle_two));

  }

  /**
   * A checked toggle gets 20 dp of right padding and white text; an unchecked one gets 20 dp of
   * left padding and black text, which moves its label to the other side.
   */
  public void checkToggle(ToggleButton tog) {
    if (tog.isChecked()) {
      tog.setPadding(0, 0, Utils.toDP(mActivity, 20), 0);
      tog.setTextColor(mActivity.getResources().getColor(R.color.white));
    } else {
      tog.setPadding(Utils.toDP(mActivity, 20), 0, 0, 0);
      tog.setTextColor(mActivity.getResources().getColor(R.color.black));
    }
  }

  private void generateSpinnerDays() {

    // 26 labels, 20 through 45; entry i holds i + 20, so index 8 is 28.
    String[] cycle = new String[26];

    for (int i = 0; i < cycle.length; i++) {
      cycle[i] = "" + (i + 20);
    }

    // Create an ArrayAdapter using the string array and a default spinner
    // layout
    final ArrayAdapter<String> adapter;
    // Extra-large screens use the large spinner item layout; the drop-down layout is the same
    // either way.
    if ((mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
      adapter = new ArrayAdapter<String>(mActivity, R.drawable.single_item_spinner_large, cycle);
      adapter.setDropDownViewResource(R.drawable.single_item_spinner_listitem);
    } else {
      adapter = new ArrayAdapter<String>(mActivity, R.drawable.single_item_spinner, cycle);
      adapter.setDropDownViewResource(R.drawable.single_item_spinner_listitem);

    }
    final Spinner cycleSpinner = (Spinner) mTopView.findViewById(R.id.period_cycle_length_dropdown);
    cycleSpinner.setAdapter(adapter);

    // Get the strings from the resources
    cycleSpinner.setPrompt(mActivity.getString(R.string.cycle_length_spinner));
    cycleSpinner.setSelection(8);

    // Three-step cycle per user pick: step 0 labels the entry with "days" and saves the length,
    // then jumps to another entry; step 1 jumps back to the pick; step 2 restores the plain
    // number and redraws the date text.
    cycleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      // Which step of the three-step cycle comes next; prev keeps the user's pick across the
      // jumps.
      int count = 0;
      int prev;

      // Appends the "days" label to the chosen entry, then reselects it so the spinner redraws
      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Split at the first space so number[0] is the bare count; on step 0 the entry has no
        // label added yet.
        String[] number = cycle[position].split(" ", 2);

        switch (count) {
          case 0:
            prev = position;
            cycle[position] = cycle[position] + " " + mActivity.getString(R.string.days);
            // changetext reads this stored length back under the key cycle, with 20 as the
            // default.
            Utils.putInt(mActivity.getBaseContext(), "cycle", Integer.parseInt(number[0]));

            count = 1;
            // Jumping to the entry shown reports nothing, so entry 0 jumps to entry 1.
            cycleSpinner.setSelection(position == 0 ? 1 : 0);
            break;
          case 1:
            count = 2;
            cycleSpinner.setSelection(prev);
            break;
          case 2:
            // Here position equals prev, so position 8, for example, goes back to 28.
            cycle[position] = Integer.toString(position + 20);
            changetext();
            count = 0;
            break;
        }
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {}
    });

  }

  /**
   * Worked with a 28-day cycle and selected date D: the first window runs from D+10 to D+15, the
   * second from D+7 to D+9, and the extra range from D+16 to D+18. getOvulationEndDate caps every
   * end at currentDate.
   */
  public void changetext() {
    TextView intercourse_times = (TextView) this.mTopView.findViewById(R.id.period_dates_first);
    TextView intercourse_times_second = (TextView) this.mTopView
        .findViewById(R.id.period_dates_second);

    // The flag checked below comes from the start-date call here, with offset -4; the end-date
    // call does not change it.
    intercourse_times.setText(getFertileText(
        getOvulationStartDate(this.mPActivity.currentSelectedDate,
            Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), -4),
        getOvulationEndDate(this.mPActivity.currentSelectedDate,
            Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), 1))
        + "?");

    if (mInFuture) {
      intercourse_times.setVisibility(View.GONE);
      this.mTopView.findViewById(R.id.period_sex_toggle).setVisibility(View.GONE);
      ((ToggleButton) this.mTopView.findViewById(R.id.period_sex_toggle)).setChecked(false);
    } else {
      intercourse_times.setVisibility(View.VISIBLE);
      ((TextView) this.mTopView.findViewById(R.id.period_intercourse_question_first))
          .setVisibility(View.VISIBLE);
      this.mTopView.findViewById(R.id.period_sex_toggle).setVisibility(View.VISIBLE);
    }
    // Cleared so the next start-date call alone decides the flag.
    mInFuture = false;
    intercourse_times_second.setText(getFertileText(
        getOvulationStartDate(this.mPActivity.currentSelectedDate,
            Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), -7),
        getOvulationEndDate(this.mPActivity.currentSelectedDate,
            Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), -5)));
    // A second window starting today or later hides its row, unchecks its toggle and shows a
    // warning dialog.
    if (mInFuture) {
      intercourse_times_second.setVisibility(View.GONE);
      this.mTopView.findViewById(R.id.period_sex_toggle_two).setVisibility(View.GONE);
      ((ToggleButton) this.mTopView.findViewById(R.id.period_sex_toggle_two)).setChecked(false);
      ((TextView) this.mTopView.findViewById(R.id.period_intercourse_question_first))
          .setVisibility(View.GONE);

      AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
      builder.setMessage(mActivity.getResources().getString(R.string.future)).setCancelable(true)
          .setTitle(mActivity.getString(R.string.warning))
          .setPositiveButton(mActivity.getString(R.string.okay), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
          }).show();

    } else {
      intercourse_times_second.setVisibility(View.VISIBLE);
      this.mTopView.findViewById(R.id.period_sex_toggle_two).setVisibility(View.VISIBLE);
      ((TextView) this.mTopView.findViewById(R.id.period_intercourse_question_first))
          .setVisibility(View.VISIBLE);
    }
    mInFuture = false;
    // Called only to set mInFuture for the range starting at offset 2; the date it returns is not
    // used.
    getOvulationStartDate(this.mPActivity.currentSelectedDate,
        Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), 2);
    // If that range starts today or later, only a question mark is added; otherwise the range text
    // follows.
    if (mInFuture) {
      intercourse_times_second.append("?");
    } else {
      intercourse_times_second.append(" \n"
          + mActivity.getResources().getString(R.string.period_or_from)
          + " "
          + getFertileText(
              getOvulationStartDate(this.mPActivity.currentSelectedDate,
                  Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), 2),
              getOvulationEndDate(this.mPActivity.currentSelectedDate,
                  Utils.getInt(this.mActivity.getApplicationContext(), "cycle", 20), 4)) + "?");
    }

    // Left false so the flag starts clear for the next caller.
    mInFuture = false;

  }

  public void setDateBoxValue() {
    String dateString = Constants.sdf.format(mPActivity.currentSelectedDate.getTime());
    ((TextView) this.mTopView.findViewById(R.id.period_date_spinner)).setText(dateString);
  }

  /**
   * Each saved key (year, month, DAY_OF_MONTH) falls back to the matching field of the default
   * date; month is the zero-based Calendar value.
   */
  private void loadDate() {
    // Fallback date of 28 days ago when no date has been saved.
    Calendar today = Calendar.getInstance();
    today.add(Calendar.DAY_OF_MONTH, -28);

    // A saved year means a date was stored earlier, which the date box shows with pink text.
    if (Utils.getInt(mActivity, "year", -1) != -1) {
      ((TextView) this.mTopView.findViewById(R.id.period_date_spinner)).setTextColor(mActivity
          .getResources().getColor(R.color.app_pink));
    }
    mPActivity.currentSelectedDate.set(Calendar.YEAR, Utils.getInt(mActivity, "year",
        today.get(Calendar.YEAR)));
    mPActivity.currentSelectedDate
        .set(Calendar.MONTH, Utils.getInt(mActivity, "month", today.get(Calendar.MONTH)));
    mPActivity.currentSelectedDate.set(Calendar.DAY_OF_MONTH, Utils.getInt(mActivity,
        "DAY_OF_MONTH", today.get(Calendar.DAY_OF_MONTH)));

  }

  /**
   * Works on a clone so the caller's date is unchanged. The result is start + (cycle - 14) +
   * date_add, capped at currentDate. Unlike the start-date method, it never touches mInFuture.
   */
  private Calendar getOvulationEndDate(Calendar startDate, int cycle, int date_add) {

    Calendar endDate = (Calendar) startDate.clone();

    endDate.add(Calendar.DAY_OF_MONTH, cycle - 14);
    endDate.add(Calendar.DAY_OF_MONTH, date_add);
    if (endDate.getTimeInMillis() > this.mPActivity.currentDate.getTimeInMillis()) {
      endDate.setTimeInMillis(this.mPActivity.currentDate.getTimeInMillis());
    }
    return endDate;
  }

  /**
   * Sets mInFuture when the start falls on or after currentDate, compared in whole days since the
   * epoch.
   */
  private Calendar getOvulationStartDate(Calendar startDate, int cycle, int date_add) {

    Calendar ovulationStartDate = (Calendar) startDate.clone();
    // Same arithmetic as the end date but with no cap; cycle 28 with offset -4 gives the selected
    // date plus 10.
    ovulationStartDate.add(Calendar.DAY_OF_MONTH, cycle - 14);
    ovulationStartDate.add(Calendar.DAY_OF_MONTH, date_add);
    if ((ovulationStartDate.getTimeInMillis() / DateUtils.DAY_IN_MILLIS) >= (mPActivity.currentDate
        .getTimeInMillis() / DateUtils.DAY_IN_MILLIS)) {
      mInFuture = true;
    } else {
      mInFuture = false;
    }
    return ovulationStartDate;
  }

  /**
   * Joins the two dates as month, day, the localized "and", month, day, using the shared Constants
   * formats.
   */
  private String getFertileText(Calendar ovulationStartTime, Calendar ovulationEndTime) {
    return Constants.fertileDaysMonth.format(ovulationStartTime.getTime()) + " "
        + Constants.fertileDaysDay.format(ovulationStartTime.getTime()) + " "
        + mActivity.getResources().getString(R.string.and) + " "
        + Constants.fertileDaysMonth.format(ovulationEndTime.getTime()) + " "
        + Constants.fertileDaysDay.format(ovulationEndTime.getTime());

  }

  /**
   * Opens on the currently selected date; the choice comes back through dateSetListener.
   */
  public void showDatePicker() {
    DatePickerDialog dialog = new DatePickerDialog(mActivity, dateSetListener,
        mPActivity.currentSelectedDate.get(Calendar.YEAR),
        mPActivity.currentSelectedDate.get(Calendar.MONTH),
        mPActivity.currentSelectedDate.get(Calendar.DAY_OF_MONTH));
    dialog.show();
  }

  /**
   * Marks the date box pink, writes the pick into currentSelectedDate and saves it through
   * PeriodActivity, then redraws the date box and the windows in that order.
   */
  DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

      ((TextView) mTopView.findViewById(R.id.period_date_spinner)).setTextColor(mActivity
          .getResources().getColor(R.color.app_pink));

      mPActivity.currentSelectedDate.set(Calendar.YEAR, year);
      mPActivity.currentSelectedDate.set(Calendar.MONTH, monthOfYear);
      mPActivity.currentSelectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      mPActivity.saveDate();
      setDateBoxValue();
      changetext();

    }
  };

  /**
   * Scroll changes go straight to the host activity.
   */
  @Override public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x, int y,
      int oldx, int oldy) {
    mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);
  }

}
