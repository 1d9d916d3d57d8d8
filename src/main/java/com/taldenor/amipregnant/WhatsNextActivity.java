/*
 * Fragment for the page shown after the results: it inflates its layout, hands the views to a
 * WhatsNextView, and handles the clicks passed to onClick. A click either moves the host
 * FragmentHolderActivity to another page number, opens a store listing for a related app (logging
 * the click to Flurry and the trace grabber), or opens a web page. onScrollChanged shows the
 * scroll-more hint only while content remains below the visible area. onCreateView must run before
 * onClick, because the host activity and trace grabber fields are set there.
 */
package com.taldenor.amipregnant;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.jumptap.JumpTapNew;
import com.example.trace.InfoGrabber;
import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.DetectBottomEnabledScrollView;
import com.taldenor.amipregnant.view.ScrollViewListener;
import com.taldenor.amipregnant.view.WhatsNextView;

import org.json.JSONException;
import org.json.JSONObject;

public class WhatsNextActivity extends Fragment implements View.OnClickListener,
		ScrollViewListener{

	private FragmentHolderActivity mActivity;
	private View mTopView;
	private WhatsNextView mWhatsNextView;
	private InfoGrabber mTraceGrab;
	private JumpTapNew mJumpTap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_whats_next_layout, container,
				false);
		mTopView = v;
		// Stored before init, because WhatsNextView, the result text and the footer lookups below
		// all read from this host activity.
		mActivity = (FragmentHolderActivity) getActivity();
		init(v);
		// Deferred to the view's message queue so that the first scroll check runs after
		// inflation, not while heights are still zero. It shows or hides the scroll-more hint
		// before the user has scrolled.
		v.post(new Runnable() {
			@Override
			public void run() {
				mWhatsNextView.onScrollChanged(mWhatsNextView.scrollView, 0, 0, 0, 0);
			}
		});
		// initialize trace
		setTrace();
		// setTrace must come first, or mTraceGrab would still be null here. A JSON failure while
		// logging is ignored so that the page still opens.
		try {
			mTraceGrab.logWhatsNextView();
		} catch (JSONException e) {}
		// The shared footer belongs to the host activity: this page shows its next button and
		// hides the what button.
		mActivity.findViewById(R.id.footer_next_button).setVisibility(View.VISIBLE);
		mActivity.findViewById(R.id.footer_what_button).setVisibility(View.GONE);
		return v;
	}

	private void setTrace() {
		mTraceGrab = mActivity.getmTraceGrab();

	}

	public void init(View v) {
		mWhatsNextView = new WhatsNextView(mActivity, this, mTopView);
		mWhatsNextView.initialize();
		changeText();
		FlurryAgent.onPageView();
	}

	public void changeText() {
		mWhatsNextView.changeText(mActivity.result);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.footer_prev_button) {
			// Page numbers belong to the host: back goes to page 5 without the flag, and forward
			// goes to page 7 with it. The connect button below takes the same route as next.
			mActivity.changeActivities(5, false);

		} else if (v.getId() == R.id.footer_next_button) {
			mActivity.changeActivities(7, true);
		} else if (v.getId() == R.id.whats_next_first_plug) {
			JSONObject json = new JSONObject();

			// Opens the store listing for the package name held in the pregnancy_app string.
			// NO_HISTORY keeps the store out of this task's back stack, and CLEAR_WHEN_TASK_RESET
			// drops it when the task is reset.
			Intent showUrl = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getResources().getString(R.string.pregnancy_app)));
			showUrl.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
			| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(showUrl);
			FlurryAgent.logEvent("Pregnancy Calculator Click");
			try {
				mTraceGrab.logAppReferral("PregnancyDueDate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.whats_next_second_plug) {
			// Same store flow as the first plug, for the weightgain_app package, with its own
			// Flurry event and referral tag.
			Intent showUrl = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getResources().getString(R.string.weightgain_app)));
			showUrl.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
			| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(showUrl);
			FlurryAgent.logEvent("Weight Gain Calculator Click");
			try {
				mTraceGrab.logAppReferral("WeightGain");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.whats_next_third_plug) {
			// switch to market
			Intent ovulintent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("market://details?id="
							+ getResources().getString(R.string.ovulation_app)));
			ovulintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
			| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(ovulintent);
			FlurryAgent.logEvent("Ovulation Calculator Click");
			try {
				mTraceGrab.logAppReferral("Ovulation");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.whats_next_connect_button) {
			mActivity.changeActivities(7, true);
		} else if (v.getId() == R.id.whats_next_mobile_mom_logo) {
			// Both logo variants open the same web page in a browser and log nothing.
			Intent browserIntent =
				    new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example"));
				startActivity(browserIntent);
		} else if (v.getId() == R.id.whats_next_mobile_mom_logo_new) {
			Intent browserIntentnew =
				    new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor-site.example"));
				startActivity(browserIntentnew);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Writes only when the current state differs from the wanted one, so repeated scroll events
	 * change nothing. A hint that is INVISIBLE matches neither branch and stays as it is.
	 */
	public void setScrollMoreVisibility(boolean visibile) {
		if (!visibile
				&& mTopView.findViewById(R.id.scroll_more_connect).getVisibility() == View.VISIBLE) {
			mTopView.findViewById(R.id.scroll_more_connect).setVisibility(
					View.GONE);
		} else if (visibile
				&& mTopView.findViewById(R.id.scroll_more_connect).getVisibility() == View.GONE) {
			mTopView.findViewById(R.id.scroll_more_connect).setVisibility(
					View.VISIBLE);
		}
	}

	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x,
			int y, int oldx, int oldy) {
		// The last child is the scrolled content, and diff is how many pixels of it lie below the
		// visible bottom. Example: with bottom 1500, height 800 and scrollY 600, diff is 100, so
		// the hint shows; at scrollY 700, diff is 0 and the hint hides.
		View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		int diff = (view.getBottom() - (scrollView.getMeasuredHeight() + scrollView
				.getScrollY()));
		if (diff <= 0) {
			setScrollMoreVisibility(false);
		} else {
			setScrollMoreVisibility(true);
		}
	}

}
