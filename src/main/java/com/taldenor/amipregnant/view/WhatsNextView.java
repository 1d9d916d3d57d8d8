/*
 * Sets up the what's-next page. initialize applies fonts, sends clicks from six views to
 * WhatsNextActivity, and sets the title's typeface from an asset font. It also registers this
 * object on the page's scroll view, whose scroll events it forwards to WhatsNextActivity.
 * changeText picks the intro text and which of two sections is visible from a result number, and
 * logs an analytics event in each branch.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.R;
import com.taldenor.amipregnant.WhatsNextActivity;

/**
 * Pregnancy Result Page layout.
 * This is the what's next page.
 */
public class WhatsNextView implements ScrollViewListener {

	private FragmentHolderActivity mActivity;

	private WhatsNextActivity mWhatsNextActivity;

	public DetectBottomEnabledScrollView scrollView;
	
	private View mTopView;
	
	/**
	 * Only stores references; no view is looked up until initialize or changeText.
	 */
	public WhatsNextView(FragmentHolderActivity activity,WhatsNextActivity whatsNextActivity, View topView)
	{
		this.mWhatsNextActivity = whatsNextActivity;
		this.mActivity = activity;
		mTopView = topView;
	}
	
	public void initialize()
	{
		mActivity.changeFonts((ViewGroup)mTopView);
		
		// All six views share one listener, so WhatsNextActivity must tell them apart by the view
		// it receives.
		mTopView.findViewById(R.id.whats_next_first_plug).setOnClickListener(mWhatsNextActivity);
		mTopView.findViewById(R.id.whats_next_second_plug).setOnClickListener(mWhatsNextActivity);
		mTopView.findViewById(R.id.whats_next_third_plug).setOnClickListener(mWhatsNextActivity);
		mTopView.findViewById(R.id.whats_next_connect_button).setOnClickListener(mWhatsNextActivity);
		mTopView.findViewById(R.id.whats_next_mobile_mom_logo).setOnClickListener(mWhatsNextActivity);
		mTopView.findViewById(R.id.whats_next_mobile_mom_logo_new).setOnClickListener(mWhatsNextActivity); 
		TextView title = (TextView) mTopView.findViewById(R.id.whats_next_title); 
		Typeface face = Typeface.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf");    
		
		title.setTypeface(face);
				
		// The public scrollView field stays null until initialize runs.
		DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView.findViewById(R.id.whats_next_scroll);
		scroll.setScrollViewListener(this);
		this.scrollView = scroll;
	}
	
	public void changeText(int result)
	{
			// Any result below 1 (0 or negative) counts as not pregnant, and 1 or above shows the
			// pregnant section. For example, 0 shows whats_next_not_pregnant and hides
			// whats_next_is_pregnant.
			if( result < 1){
			   FlurryAgent.logEvent("User is not pregnant");	
			   
			   
				((TextView)mTopView.findViewById(R.id.whats_next_intro)).setText(mActivity.getResources().getString(R.string.whats_next_maybe));
				((LinearLayout)mTopView.findViewById(R.id.whats_next_not_pregnant)).setVisibility(View.VISIBLE);
				((LinearLayout)mTopView.findViewById(R.id.whats_next_is_pregnant)).setVisibility(View.GONE);
			}
			else{ 		
				FlurryAgent.logEvent("User is pregnant");
				((TextView)mTopView.findViewById(R.id.whats_next_intro)).setText(mActivity.getResources().getString(R.string.whats_next_pregmore));
				((LinearLayout)mTopView.findViewById(R.id.whats_next_not_pregnant)).setVisibility(View.GONE);
				((LinearLayout)mTopView.findViewById(R.id.whats_next_is_pregnant)).setVisibility(View.VISIBLE);
			
			}		
			
	}
	
	/**
	 * Forwards scroll events to the activity.
	 */
	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int l, int t, int oldl, int oldt) {
		mWhatsNextActivity.onScrollChanged(scrollView, l,t,oldl, oldt);
	}
	
}
