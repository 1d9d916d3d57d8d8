/*
 * Fragment for the birth-control page, which restores its toggles from the holder's bundle slot 4.
 * On Next it stores a negative score, logs the answers gathered across the earlier pages through
 * the holder's InfoGrabber, and advances to page 5. Previous returns to page 3, and toggle states
 * are saved back to slot 4 on pause and destroy. logTrace reads the bundles the other pages stored
 * in slots 2, 3 and 5.
 */
package com.taldenor.amipregnant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.example.trace.InfoGrabber;
import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.BirthControlView;
import com.taldenor.utils.Utils;

public class BirthControlActivity extends Fragment implements View.OnClickListener{
	private BirthControlView mBirthControlView;
	private FragmentHolderActivity mActivity;
	private View mTopView;
	private Bundle mSavedState;
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_birth_control_list_layout, container, false);
        mActivity = (FragmentHolderActivity)getActivity();
        mSavedState = mActivity.getBundle(4);
        init(view);
        mTopView = view;
        view.post(new Runnable() {
            public void run() {
                mBirthControlView.onScrollChanged(mBirthControlView.scrollView, 0, 0, 0, 0);
            }
        });
        // Hides a button that belongs to the holder activity's layout, not this fragment's view.
        mActivity.findViewById(R.id.footer_what_button).setVisibility(View.GONE);
        return view;
    }
    
    /**
     * Make the needed model/controller objects and start
     * the listeners.
     */
    public void init(View view) {
        mBirthControlView = new BirthControlView((FragmentHolderActivity)getActivity(), this, view, mSavedState);
        mBirthControlView.initialize();
		FlurryAgent.onPageView();
    }   
    
    private void logTrace() {
    	InfoGrabber traceGrab = mActivity.getmTraceGrab();
    	// Any exception, such as a null bundle or toggle, ends logging at that point and is
    	// silently dropped, so the page change in onClick still happens.
    	try {	
    		Bundle firstPage = mActivity.getBundle(2);
	    	String date = firstPage.getString("dateString");
	    	traceGrab.logLMP(date);
	    	
	    	int cycleLength = firstPage.getInt("days", 0);
	    	// A stored 0 is treated as unset and skipped. Otherwise the logged value is the stored
	    	// one plus 20, so 8 is logged as "28".
	    	if(cycleLength != 0) {
	    		traceGrab.logCycleLength("" + (cycleLength + 20));
	    	}
	    	
	    	boolean firstToggle = firstPage.getBoolean("first_toggle", false);
	    	boolean secondToggle = firstPage.getBoolean("second_toggle", false);
	    	
	    	traceGrab.logFertileDayIntercourse(firstToggle ? "YES" : "NO");
	    	traceGrab.logNonFertileDayIntercourse(secondToggle ? "YES" : "NO");
	    	
	    	Bundle secondPage = mActivity.getBundle(3);
	    	String[] symptoms = mActivity.getResources().getStringArray(R.array.symptoms);
	    	String symptomString = "";
	    	boolean bool;
	    	for(int i = 0; i < symptoms.length; i++) {
	    		bool = secondPage.getBoolean("toggle_" + Integer.toString(i), false);
	    		// Each entry is appended as name=YES; or name=NO;, giving for two symptoms a
	    		// string such as "A=YES;B=NO;".
	    		symptomString = symptomString + symptoms[i] + "=" + (bool ? "YES" : "NO") + ";";
	    	} 	    	
	    	traceGrab.logPregnancySymptoms(symptomString);
	    	
	    	Bundle thirdPage = mActivity.getBundle(5);
	    	int age = thirdPage.getInt("age", 0);
	    	String aboutYou = "age=";
	    	// Position 0 logs "<25"; any higher position p logs p + 24, so position 1 logs 25.
	    	if(age >= 1) {
	    		aboutYou = aboutYou + (age + 24) + ";";
	    	} else {
	    		aboutYou = aboutYou + "<25" + ";";
	    	}
	    	
	    	String[] aboutYous = mActivity.getResources().getStringArray(R.array.behavior_options);
	    	for(int i = 0; i < aboutYous.length; i++) {
	    		bool = thirdPage.getBoolean("about_toggle_" + Integer.toString(i), false);
	    		aboutYou = aboutYou + aboutYous[i] + "=" + (bool ? "YES" : "NO") + ";";
	    	}  	
	    	
	    	traceGrab.logAboutYou(aboutYou);
	    	
	    	String birthControl = "";
	    	for(int i = 0; i < mBirthControlView.getSigns().size(); i++) {
				// Toggles on this page use ids i + 60, matching the lookups in onClick and
				// makeBundle.
				ToggleButton toggle_count = ((ToggleButton) mTopView.findViewById(i + 60));
				PregnancySign sign = mBirthControlView.getSigns().get(i);
				birthControl = birthControl + sign.getQuestion() + "=" + (toggle_count.isChecked() ? "YES" : "NO") + ";";
	        }
	    	
	    	traceGrab.logBirthControl(birthControl);
    	} catch(Exception e) {}
    }
    
    public void onClick(View v) {
		//Move to the next page
		if(v.getId() == R.id.footer_next_button){
			//Subtract Points for birth control selections
			float total = 0;
			// Checked weights are subtracted, so two checked signs of weight 3 and 1 store -4. The
			// value is saved before logTrace and the page change.
			for(int i = 0; i < mBirthControlView.getSigns().size(); i++) {
				ToggleButton toggle_count = ((ToggleButton) mTopView.findViewById(i + 60));
				PregnancySign sign = mBirthControlView.getSigns().get(i);
                if(toggle_count.isChecked()) {
					total -= sign.getWeight();
                }
            }
			
			Utils.putFloat(mActivity, "secondpage_total", total);
			
			logTrace();
			mActivity.changeActivities(5, true);
		}
		//Return to the previous page
		else if(v.getId() == R.id.footer_prev_button){
			mActivity.changeActivities(3, false);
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
    
    public void makeBundle(){
		Bundle outBundle = new Bundle();
		// Saved under birth_toggle_i; slot 4 is handed to the view object on the next
		// onCreateView.
		for(int i = 0; i < mBirthControlView.getSigns().size(); i++) {
			ToggleButton toggle_count = ((ToggleButton) mTopView.findViewById(i + 60));
			outBundle.putBoolean("birth_toggle_" + Integer.toString(i), toggle_count.isChecked());   
		} 
		mActivity.setBundle(outBundle, 4);			
    }
}
