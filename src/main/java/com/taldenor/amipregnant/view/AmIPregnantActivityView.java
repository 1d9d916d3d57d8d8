/*
 * Sets up the opening page. initialize applies the host activity's fonts to the whole view tree,
 * gives three headline texts the calvert font from assets, and registers itself as listener on the
 * main scroll view, whose events it forwards to the host activity. scrollView exposes that scroll
 * view after initialize.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldenor.amipregnant.AmIPregnantActivity;
import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.R;

public class AmIPregnantActivityView extends FooterFragView implements
		ScrollViewListener {
	private View mView;
	private FragmentHolderActivity mActivity;
	public DetectBottomEnabledScrollView scrollView;

	public AmIPregnantActivityView(FragmentHolderActivity activity,
			AmIPregnantActivity amIPregnantActivity, View v) {
		mActivity = activity;
		mView = v;
	}

	/**
	 * Must run after construction; until it runs, scrollView stays null.
	 */
	public void initialize() {
		mActivity.changeFonts((ViewGroup) mView);
		// define listeners
		DetectBottomEnabledScrollView scroll = ((DetectBottomEnabledScrollView) mView
				.findViewById(R.id.main_scrollview));
		scroll.setScrollViewListener(this);
		scrollView = scroll;

		TextView mainIntroText = ((TextView) mView
				.findViewById(R.id.main_calculate_intro));
		mainIntroText
				.setTypeface((Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/calvert.otf")));

		((TextView) mView.findViewById(R.id.main_five_steps_text))
				.setTypeface((Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/calvert.otf")));

		((TextView) mView.findViewById(R.id.main_title_textview))
				.setTypeface((Typeface.createFromAsset(mActivity.getAssets(),
						"fonts/calvert.otf")));
	}

	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);

	}

}
