/*
 * Runs the symptoms page. It builds the sign list from the symptoms string and value arrays and
 * draws it into the input layout. When the saved Bundle is not empty, it restores each toggle's
 * state from it, and it relays scroll events to the holder activity. The activity passed in must
 * be a FragmentHolderActivity and the top view a ViewGroup, and getSigns and setState only see
 * data after initialize has run.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.PregnancySign;
import com.taldenor.amipregnant.R;
import com.taldenor.amipregnant.SymptomsActivity;

import java.util.ArrayList;

public class SymptomsView extends SelectionListView implements ScrollViewListener {
	 
	 private View mTopView;

	 private Bundle mSavedState;

	/**
	 * makeArray appends to this list, so calling initialize twice doubles its contents.
	 */
	private ArrayList<PregnancySign> mSigns = new ArrayList<PregnancySign>();
	

	private FragmentHolderActivity mActivity;

	private SymptomsActivity mSymptomsActivity;

	public DetectBottomEnabledScrollView scrollView;
	
	public SymptomsView(FragmentActivity activity,SymptomsActivity symptomsActivity, View topView, Bundle savedState)
	{
		mTopView = topView;
		mSavedState = savedState;
		// Separate from the base class's private activity field, which initSelectionList sets.
		mActivity = (FragmentHolderActivity) activity;
		mSymptomsActivity = symptomsActivity;
		mActivity.changeFonts((ViewGroup) mTopView);
	}
	
/**
		 * Big method that does initiation and layout for the Symptoms Pages
		 */
		public void initialize()
		{
			
			
			
			
			mSigns = makeArray(mSigns, mActivity.getResources().getStringArray(R.array.symptoms), mActivity.getResources().getIntArray(R.array.symptom_values));
			
			// The id offset comes from the SymptomsActivity's toString text; setState below looks
			// toggles up from id 0.
			initSelectionList(mActivity, mSymptomsActivity);	

			


			LinearLayout inputLayout =  (LinearLayout)mTopView.findViewById(R.id.symptoms_input_layout);
			
			
			
			
			
			drawList(mSigns, inputLayout);
			
			
			
			TextView title =(TextView) mTopView.findViewById(R.id.symptoms_title);
			Typeface face = Typeface.createFromAsset(mActivity.getAssets(), "fonts/calvert.otf");    
			
			title.setTypeface(face);	
						

			// mSavedState must be non-null here, or a NullPointerException is thrown.
			if( !mSavedState.isEmpty())
			{
				setState();	
			}
			
			DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView.findViewById(R.id.symptoms_scroll);
			scroll.setScrollViewListener(this);
			scrollView = scroll;
			
			
		}

		public ArrayList<PregnancySign> getSigns() {
			
			return mSigns;
		}
		
		/**
		 * Sets the state of the Toggle Buttons based on the
		 * saved bundle in order to maintain state.
		 */
		public void setState()
		{
			// Bundle keys are "toggle_" plus the index, so the fourth toggle reads "toggle_3", and
			// a missing key gives false. Looking up id i finds the drawn toggles only when the
			// offset is 0.
			for(int i = 0 ; i < getSigns().size() ; i++)
			{
				ToggleButton toggle_count = (ToggleButton)mTopView.findViewById(i);
				toggle_count.setChecked(mSavedState.getBoolean("toggle_" + Integer.toString(i), false));
				checkToggle(toggle_count);	
			}
			
		}
		
	/**
	 * Forwards scroll events to the activity.
	 */
	@Override
	public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int l, int t, int oldl, int oldt) {
		mActivity.onScrollChanged(scrollView, l,t,oldl, oldt);
	}
}
