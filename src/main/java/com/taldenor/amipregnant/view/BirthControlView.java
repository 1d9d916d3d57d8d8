/*
 * Builds the birth-control page as a list of toggles from the birth_control label and value
 * resource arrays, drawn into its input layout by SelectionListView. Each toggle's checked state
 * is read from the Bundle passed in, under the key birth_toggle_ followed by its index. Fonts are
 * applied in the constructor. initialize, which must be called afterwards, draws the list,
 * restores state and hooks the scroll view so that scroll events reach the host activity.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenor.amipregnant.BirthControlActivity;
import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.PregnancySign;
import com.taldenor.amipregnant.R;

import java.util.ArrayList;

public class BirthControlView extends SelectionListView implements
		ScrollViewListener {
	private View mTopView;
	private ArrayList<PregnancySign> mBirthControl = new ArrayList<PregnancySign>();
	private Bundle mSavedState;
	private FragmentHolderActivity mActivity;
	private BirthControlActivity mBirthControlActivity;
	public DetectBottomEnabledScrollView scrollView;

	public BirthControlView(FragmentHolderActivity fragmentActivity,
			BirthControlActivity birthControlActivity, View v, Bundle savedState) {
		mActivity = fragmentActivity;
		mTopView = v;
		mSavedState = savedState;
		mBirthControlActivity = birthControlActivity;
		mActivity.changeFonts((ViewGroup) mTopView);
	}

	public void initialize() {

		mBirthControl = makeArray(
				mBirthControl,
				mActivity.getResources().getStringArray(R.array.birth_control),
				mActivity.getResources().getIntArray(
						R.array.birth_control_values));
		initSelectionList(mActivity, mBirthControlActivity);

		LinearLayout layout = (LinearLayout) mTopView
				.findViewById(R.id.birth_control_input_layout);
		drawList(mBirthControl, layout);
		((TextView) mTopView.findViewById(R.id.birth_control_title))
				.setTypeface((Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/calvert.otf")));
		// Must follow drawList, since the toggles it looks up are the ones just added.
		setState();
		DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView
				.findViewById(R.id.birth_control_scroll);
		scroll.setScrollViewListener(this);
		scrollView = scroll;
	}

	public ArrayList<PregnancySign> getSigns() {
		return mBirthControl;
	}

	public void setState() {
		for (int i = 0; i < getSigns().size(); i++) {
			// Toggles use ids 60 + index, a separate range from the about-you page's 120 + index.
			// A missing key leaves a toggle off, and the Bundle must be non-null.
			ToggleButton toggle_count = ((ToggleButton) mTopView
					.findViewById(60 + i));
			toggle_count.setChecked(mSavedState.getBoolean("birth_toggle_"
					+ Integer.toString(i), false));
			checkToggle(toggle_count);
		}
	}

	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);

	}

}
