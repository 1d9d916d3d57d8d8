/*
 * Builds the about-you page: a list of behaviour toggles drawn through SelectionListView, and an
 * age spinner whose choice is stored through Utils.putInt. The constructor sets up the spinner at
 * once. initialize, which the owner must call afterwards, loads the behaviours from paired string
 * and int resource arrays, draws them, restores toggle and spinner state from the saved Bundle,
 * and hooks the scroll view. Scroll events are forwarded unchanged to the host activity.
 */
package com.taldenor.amipregnant.view;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenor.amipregnant.AboutYouActivity;
import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.PregnancySign;
import com.taldenor.amipregnant.R;
import com.taldenor.utils.Utils;

import java.util.ArrayList;

public class AboutYouView extends SelectionListView implements
		ScrollViewListener {
	private View mTopView;
	private Bundle mSavedState;

	private ArrayList<PregnancySign> mBehaviours = new ArrayList<PregnancySign>();
	private AboutYouActivity mAboutYouActivity;
	private FragmentHolderActivity mActivity;
	public DetectBottomEnabledScrollView scrollView;

	public AboutYouView(FragmentHolderActivity fragmentActivity,
			AboutYouActivity aboutYouActivity, View v, Bundle savedState) {
		// These fields must be set before generateSpinnerAge runs, since it reads mActivity and
		// mTopView.
		mSavedState = savedState;
		mTopView = v;
		mActivity = fragmentActivity;
		mAboutYouActivity = aboutYouActivity;
		generateSpinnerAge();
	}

	public void initialize() {
		mActivity.changeFonts((ViewGroup) mTopView);
		// Labels and values come from two resource arrays that are expected to line up index by
		// index.
		mBehaviours = makeArray(mBehaviours,
				mActivity.getResources().getStringArray(R.array.behavior_options), mActivity
						.getResources().getIntArray(R.array.behavior_values));
		
		initSelectionList(mActivity, mAboutYouActivity);
		LinearLayout layout = (LinearLayout) mTopView
				.findViewById(R.id.about_you_row_layout);
		drawList(mBehaviours, layout);
		((TextView) mTopView.findViewById(R.id.about_you_title))
				.setTypeface((Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/calvert.otf")));
		// Masking screenLayout keeps only the size bits. Large screens enlarge the age title here,
		// while xlarge screens are handled in generateSpinnerAge and changeAgeBox.
		int screenSize = mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			((TextView) mTopView.findViewById(R.id.about_you_age_titles))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 20));
		}
		// Restoring state needs the toggles that drawList has just added to the layout.
		setState();
		DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView
				.findViewById(R.id.about_scroll);
		scroll.setScrollViewListener(this);
		scrollView = scroll;
	}

	public ArrayList<PregnancySign> getSigns() {
		return mBehaviours;
	}

	private void generateSpinnerAge() {
		// Declared final so the listener can rewrite the end entries; the adapter below is built
		// over this same array.
		final String[] age = mActivity.getResources().getStringArray(
				R.array.age_options);
		ArrayAdapter<String> adapter;
		int screenSize = mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			adapter = new ArrayAdapter<String>(mActivity,
					R.drawable.single_item_spinner_large, age);
			adapter.setDropDownViewResource(R.drawable.single_item_spinner_listitem);
			((TextView) mTopView.findViewById(R.id.about_you_age_titles))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 25));
		} else {
			adapter = new ArrayAdapter<String>(mActivity,
					R.drawable.single_item_spinner, age);
			adapter.setDropDownViewResource(R.drawable.single_item_spinner_listitem);
		}
		final Spinner ageSpinner = (Spinner) mTopView
				.findViewById(R.id.about_age_dropdown);
		ageSpinner.setAdapter(adapter);
		ageSpinner.setPrompt(mActivity.getResources().getString(
				R.string.about_age_spinner_title));
		// Default index 3 matches the listener's starting prev. setState may replace it later from
		// the saved Bundle.
		ageSpinner.setSelection(3);

		ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int prev = 3;
			int count = 0;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Interior positions hold plain numbers and are stored as parsed. Index 0 and the
				// last index are end options. While prev names an end option, partway through the
				// cycle below, even interior positions take the else branch.
				if (position != 0 && position != age.length - 1 && prev != 0
						&& prev != age.length - 1) {
					// normal behavior

					Utils.putInt(
							mActivity,
							mActivity.getResources().getString(
									R.string.about_age_string),
							Integer.parseInt(age[position]));
				}

				else {
					// an end option (below or above the listed ages) was chosen
					switch (count) {
					// Three-step cycle, traced from index 0. Step 0 sets prev to 0, labels the
					// entry "< 25", stores 25 and jumps to index 5. Each jump is expected to
					// re-enter this listener: step 1 then jumps back to 0, and step 2 swaps in the
					// localized label and resets prev to 5 and count to 0.
					case 0:
						// first time through, relabel the chosen end option
						// and store its age
						prev = position;
						if (position == 0) {
							age[position] = "< 25";
							Utils.putInt(mActivity, mActivity.getResources()
									.getString(R.string.about_age_string), 25);
						} else if (position == age.length - 1) {
							// The upper end stores 41, one above the 40 in its label.
							age[position] = "> 40";
							Utils.putInt(mActivity, mActivity.getResources()
									.getString(R.string.about_age_string), 41);
						}
						count = 1;
						ageSpinner.setSelection(5);
						break;
					case 1:
						// forward the spinner back to prev even though the
						// spinner will do some weird behavior its okay its
						// intended
						count = 2;
						ageSpinner.setSelection(prev);
						break;
					case 2:
						if (position == 0) {
							age[position] = mActivity.getString(R.string.less_25);
						} else if (position == age.length - 1) {
							age[position] = mActivity.getString(R.string.above_40);
						}
						// prev = 5 is an interior position, so later interior picks take the
						// normal branch again.
						prev = 5;
						count = 0;
						break;
					}

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				return;
			}

		});
		changeAgeBox(ageSpinner);
	}

	public void changeAgeBox(Spinner spinner) {
		RelativeLayout.LayoutParams params;
		int screenSize = mActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// The spinner gets a fixed width (112.5 on xlarge screens, 72.5 otherwise, through
			// Utils.toDP) and is pinned to the parent's right edge. setMargins takes raw pixel
			// values.
			params = new RelativeLayout.LayoutParams(Utils.toDP(mActivity, 112.5f),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			((TextView) mTopView.findViewById(R.id.about_you_age_titles))
					.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.toDP(mActivity, 25));
		} else {
			params = new RelativeLayout.LayoutParams(Utils.toDP(mActivity, 72.5f),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params.setMargins(25, 10, 20, 10);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);// place spinner to
															// the right
		spinner.setLayoutParams(params);
	}
	

	private void setState() {
		// Needs a non-null saved Bundle. A missing toggle key leaves that toggle off, and a
		// missing "age" key selects spinner position 1.
		for (int i = 0; i < getSigns().size(); i++) {
			// Toggles are looked up by ids 120 + index, one per behaviour, and each checked state
			// is read from the key about_toggle_ followed by the index.
			ToggleButton toggle_count = ((ToggleButton) mTopView
					.findViewById(120 + i));
			toggle_count.setChecked(mSavedState.getBoolean("about_toggle_"
					+ Integer.toString(i), false));
			checkToggle(toggle_count);
		}
		((Spinner) mTopView.findViewById(R.id.about_age_dropdown))
				.setSelection(mSavedState.getInt("age", 1));
	}

	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);
	}

}
