/*
 * Runs the period step as a fragment. PeriodView builds the widgets from the bundle stored in the
 * host's slot 2, and this fragment handles their clicks. The row layouts flip the two sex toggles,
 * the date spinner opens PeriodView's date picker, Previous returns to screen 0, and Next scores
 * the toggles, stores the score with Utils and moves to screen 2. makeBundle writes the date, the
 * cycle-length position and the toggle states back into slot 2 on each pause and destroy, so
 * returning to this step restores them.
 */
package com.taldenor.amipregnant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.PeriodView;
import com.taldenor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PeriodActivity extends Fragment implements View.OnClickListener
{
    private FragmentHolderActivity mActivity;
    /**
     * Holds the date picked by the user and starts at the current time. saveDate and makeBundle
     * read it.
     */
    public Calendar currentSelectedDate = Calendar.getInstance();
    public Calendar currentDate = Calendar.getInstance();
    private PeriodView mPeriodView;
    private View mTopView;

    private boolean mChanged = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_period_layout, container, false);
        mActivity = (FragmentHolderActivity)getActivity();
        init(view, mActivity.getBundle(2));

        mTopView = view;
        // A retained fragment survives configuration changes, so currentSelectedDate and mChanged
        // keep their values when the host is recreated.
        setRetainInstance(true);
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                mPeriodView.onScrollChanged(mPeriodView.scrollView, 0, 0, 0, 0);

            }
        });
        return view;
    }

    public void init(View view, Bundle savedState)
    {
        mPeriodView = new PeriodView((FragmentHolderActivity)getActivity(), this, view, savedState);
        mPeriodView.initialize();
        FlurryAgent.onPageView();
    }

    public void start(final View button)
    {
        final Intent begin = new Intent(mActivity, SymptomsActivity.class);
        startActivity(begin);
    }

    public void saveDate()
    {
        // Calendar.MONTH is zero-based, so March is stored as 2 under "month".
        Utils.putInt(mActivity, "year", currentSelectedDate.get(Calendar.YEAR));
        Utils.putInt(mActivity, "month", currentSelectedDate.get(Calendar.MONTH));
        Utils.putInt(mActivity, "DAY_OF_MONTH", currentSelectedDate.get(Calendar.DAY_OF_MONTH));

    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.footer_next_button)
        {
            ToggleButton had_sex = (ToggleButton)mTopView.findViewById(R.id.period_sex_toggle);
            ToggleButton had_sex_six = (ToggleButton)mTopView.findViewById(R.id.period_sex_toggle_two);

            // Score from the two toggles: the first alone gives 4, the second alone gives 2, both
            // give 4 + 2 = 6, and neither gives -6. A score of 0 never occurs.
            int points = 0;

            if (had_sex.isChecked())
            {
                points += 4;
            }

            if (had_sex_six.isChecked())
            {
                points += 2;
            }

            if (!had_sex_six.isChecked() && !had_sex.isChecked())
            {
                points -= 6;
            }
            Utils.putInt(mActivity, "sex_had", points);

            // Called directly so the bundle and the time are saved before the host switches
            // screens.
            onDestroy();
            mActivity.changeActivities(2, true);
        }
        else if (v.getId() == R.id.footer_prev_button)
        {
            mActivity.changeActivities(0, false);
        }

        else if (v.getId() == R.id.period_date_spinner)
        {
            mPeriodView.showDatePicker();
        }
        else if (v.getId() == R.id.period_first_layout)
        {
            ((ToggleButton)mTopView.findViewById(R.id.period_sex_toggle)).setChecked(!((ToggleButton)mTopView
                    .findViewById(R.id.period_sex_toggle)).isChecked());
            // The row tap has already flipped the toggle above, so PeriodView receives its new
            // checked state.
            mPeriodView.checkToggle(((ToggleButton)mTopView.findViewById(R.id.period_sex_toggle)));

        }
        else if (v.getId() == R.id.period_second_layout)
        {
            ((ToggleButton)mTopView.findViewById(R.id.period_sex_toggle_two)).setChecked(!((ToggleButton)mTopView
                    .findViewById(R.id.period_sex_toggle_two)).isChecked());
            mPeriodView.checkToggle(((ToggleButton)mTopView.findViewById(R.id.period_sex_toggle_two)));
        }
    }

    @Override
    public void onDestroy()
    {
        makeBundle();
        // The time is saved once, so the system's later onDestroy keeps the time of the Next tap.
        if (!mChanged)
        {
            Utils.setTime(mActivity);
            mChanged = true;
        }
        super.onDestroy();

    }

    public void makeBundle()
    {
        Bundle outState = new Bundle();
        outState.putBoolean("date", true);
        // Produces a two-digit day and month and a four-digit year joined by slashes.
        SimpleDateFormat inputFormatter = new SimpleDateFormat("dd/MM/yyyy");
        outState.putString("dateString", inputFormatter.format(currentSelectedDate.getTime()));
        // Stores the selected position index of the cycle-length spinner.
        outState.putInt("days", ((Spinner)mTopView.findViewById(R.id.period_cycle_length_dropdown)).getSelectedItemPosition());
        outState.putBoolean("first_toggle", ((ToggleButton)mTopView.findViewById(R.id.period_sex_toggle)).isChecked());
        outState.putBoolean("second_toggle", ((ToggleButton)mTopView.findViewById(R.id.period_sex_toggle_two)).isChecked());
        // Writes to the same slot 2 that onCreateView reads through getBundle(2).
        mActivity.setBundle(outState, 2);

    }

    @Override
    public void onResume()
    {

        super.onResume();
    }

    @Override
    public void onPause()
    {
        // The host's state is saved first, and makeBundle then refreshes slot 2.
        mActivity.saveState(this);
        makeBundle();
        super.onPause();
    }
}
