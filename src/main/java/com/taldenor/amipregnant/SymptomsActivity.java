/*
 * A symptoms checklist page that shows pregnancy signs as toggle buttons. Its toggle states are
 * kept in the holder activity's bundle slot 3, which is read when the view is created and
 * rewritten on pause and on destroy. Pressing next sums the weights of the checked signs into
 * "firstpage_total", which the results page later reads, and then moves to page 3.
 */
package com.taldenor.amipregnant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.SymptomsView;
import com.taldenor.utils.Utils;

public class SymptomsActivity extends Fragment implements View.OnClickListener {

	private SymptomsView mSymptomsView;
	private FragmentHolderActivity mActivity;
	private Bundle mSavedState;
	private View mTopView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_symptoms_list_layout, container, false);

		mActivity = (FragmentHolderActivity) getActivity();
		// State comes from the holder's slot 3 rather than savedInstanceState, so the toggles
		// survive moving between pages.
		mSavedState = mActivity.getBundle(3);

		init(view);
		// Kept so onClick and makeBundle can look up the toggles after creation.
		mTopView = view;
		view.post(new Runnable() {
			@Override
			public void run() {
				mSymptomsView.onScrollChanged(mSymptomsView.scrollView, 0, 0, 0, 0);
			}
		});

		return view;
	}

	public void init(View view) {
		mSymptomsView = new SymptomsView(getActivity(), this, view, mSavedState);
		mSymptomsView.initialize();
		FlurryAgent.onPageView();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.footer_next_button) {
			float total = 0f;
			for (int i = 0; i < mSymptomsView.getSigns().size(); i++) {
				// Each toggle is found with its list index as its view id, so toggle i pairs with
				// sign i. For example, with weights 1.5 and 2 and only the second toggle checked,
				// the total is 2.
				ToggleButton toggle_count = (ToggleButton) mTopView.findViewById(i);
				PregnancySign sign = mSymptomsView.getSigns().get(i);
				if (toggle_count.isChecked()) {
					total += sign.getWeight();
				}
			}
			Utils.putFloat(mActivity, "firstpage_total", total);
			mActivity.changeActivities(3, true);
		} else if (v.getId() == R.id.footer_prev_button) {
			mActivity.changeActivities(1, false);
		}
	}

	@Override
	public void onPause() {
		makeBundle();
		super.onPause();
	}

	@Override
	public void onDestroy() {

		makeBundle();

		super.onDestroy();
	}

	public void makeBundle() {
		Bundle outBundle = new Bundle();

		for (int i = 0; i < mSymptomsView.getSigns().size(); i++) {

			ToggleButton toggle_count = (ToggleButton) mTopView.findViewById(i);
			// Keys run toggle_0, toggle_1 and so on, one for each sign index.
			outBundle.putBoolean("toggle_" + Integer.toString(i), toggle_count.isChecked());

		}
		mActivity.setBundle(outBundle, 3);
	}
}
