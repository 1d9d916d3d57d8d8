/*
 * A results screen that adds up the totals stored by earlier pages, adjusts the sum for age, saves
 * it, and turns it into one of three result labels shown by ResultsView. The holder activity is
 * given the truncated score and its footer is switched so that the next button is hidden and the
 * what button shows. Clicks on the previous and what buttons are routed to the holder's page
 * switching, and a full-screen ad is shown five seconds after the result is worked out.
 */
package com.taldenor.amipregnant;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.ResultsView;
import com.taldenor.utils.Utils;

public class ResultsActivity extends Fragment implements View.OnClickListener {

	private FragmentHolderActivity mActivity;
	private ResultsView mResultsView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_results_layout, container, false);

		mActivity = (FragmentHolderActivity) getActivity();
		init(view);
		// Deferred so the initial scroll callback runs once the view is attached, with every
		// offset at zero.
		view.post(new Runnable() {
			@Override
			public void run() {
				mResultsView.onScrollChanged(mResultsView.scrollView, 0, 0, 0, 0);
			}
		});
		// These footer buttons belong to the holder activity, not to this fragment's inflated
		// layout.
		mActivity.findViewById(R.id.footer_next_button).setVisibility(View.INVISIBLE);
		mActivity.findViewById(R.id.footer_what_button).setVisibility(View.VISIBLE);
		return view;
	}

	public void init(View view) {
		mResultsView = new ResultsView((FragmentHolderActivity) getActivity(), this, view);
		mResultsView.initialize();
		// Must run after initialize, because calculate hands its result to the view that was just
		// set up.
		calculate();
		FlurryAgent.onPageView();
	}

	private void calculate() {
		float number_result;
		float first_total = Utils.getFloat(mActivity, "firstpage_total");
		float second_total = Utils.getFloat(mActivity, "secondpage_total");
		float behaviour_total = Utils.getFloat(mActivity, "behaviour_total");
		String results;
		// Example: first 5, sex_had 2, behaviour 1 and second 3 give 5 + 2 - 1 + 3 = 9.
		number_result = first_total + Utils.getInt(mActivity, "sex_had", 0) - behaviour_total + second_total;
		int age = Utils.getInt(mActivity, mActivity.getResources().getString(R.string.about_age_string), 0);
		// Age 37 subtracts 3, so the 9 above becomes 6. Ages under 30 and a missing age, which
		// defaults to 0, subtract nothing.
		if (age >= 30 && age <= 35) {
			number_result -= 2;
		} else if (age > 35 && age <= 40) {
			number_result -= 3;
		} else if (age > 40) {
			number_result -= 4;
		}

		Utils.putFloat(mActivity, "number_result", number_result);

		// Set state for results
		if (number_result > 8) {
			results = mActivity.getResources().getString(R.string.results_very);
		} else if (number_result < 1) {
			results = mActivity.getResources().getString(R.string.results_notvery);
		} else {
			results = mActivity.getResources().getString(R.string.results_likely);
		}
		// The cast truncates toward zero, so 6.7 becomes 6 and -0.5 becomes 0.
		mActivity.result = (int) number_result;

		mResultsView.state_result(results, number_result);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				FragmentHolderActivity.fullbanner.showAd();
			}
		}, 5000);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.footer_prev_button) {
			// The boolean passed with the page index is false going back and true going forward.
			mActivity.changeActivities(4, false);
		} else if (v.getId() == R.id.footer_what_button) {
			mActivity.changeActivities(6, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
