/*
 * Fragment for a page of toggles and an age spinner. It restores its earlier choices from the
 * holder activity's bundle slot 5 and scores the checked toggles when the user moves on. It saves
 * its choices back into slot 5 whenever it pauses or is destroyed. The view object builds the UI
 * from the saved bundle, and this class reads the toggles back by computed view id.
 */
package com.taldenor.amipregnant;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.AboutYouView;
import com.taldenor.utils.Utils;

public class AboutYouActivity extends Fragment implements View.OnClickListener{
	private AboutYouView mAboutYouView;
	private FragmentHolderActivity mActivity;
	private View mTopView;
	private Bundle mSavedState;
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_about_you_layout, container, false);
        mActivity = (FragmentHolderActivity)getActivity();
        // Fetched before init because the view object is built from it. mTopView is set after init
        // and must be set before onClick or makeBundle run.
        mSavedState = mActivity.getBundle(5);
        init(view);
        mTopView = view;
        view.post(new Runnable() {
            public void run() {
                mAboutYouView.onScrollChanged(mAboutYouView.scrollView, 0, 0, 0, 0);
            }
        });
        return view;
    }
    
    /**
     * Make the needed model/controller objects and start
     * the listeners.
     */
    public void init(View view) {
        mAboutYouView = new AboutYouView((FragmentHolderActivity)getActivity(), this, view, mSavedState);
        mAboutYouView.initialize();
		FlurryAgent.onPageView();
    }
    
    public void onClick(View v) {
		//Move to the next page
		if(v.getId() == R.id.footer_next_button){
			//Start Adding Points from Behavioral Selections
			float total = 0;
			// Each toggle is looked up by id i + 120, so the i-th toggle must carry that id and
			// match the i-th sign. With weights 1.5 and 2 and only the first checked, total is
			// 1.5.
			for(int i = 0; i < mAboutYouView.getSigns().size(); i++) {
				ToggleButton toggle_count = ((ToggleButton) mTopView.findViewById(i + 120));
				PregnancySign sign = mAboutYouView.getSigns().get(i);
                if(toggle_count.isChecked()) {
					total += sign.getWeight();
                }
            }
			
			Utils.putFloat(mActivity,"behaviour_total", total);
			mActivity.changeActivities(4, true);
		}
		//Return to the previous page
		else if(v.getId() == R.id.footer_prev_button){
			mActivity.changeActivities(2, false);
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
    	// Spinner position and toggle states go under "age" and "about_toggle_i", the keys
    	// BirthControlActivity reads back from slot 5.
    	Spinner age = (Spinner)mTopView.findViewById(R.id.about_age_dropdown);
    	outBundle.putInt("age", age.getSelectedItemPosition());
    	for(int i = 0; i < mAboutYouView.getSigns().size(); i++) {
			ToggleButton toggle_count = ((ToggleButton) mTopView.findViewById(i + 120));
			outBundle.putBoolean("about_toggle_" + Integer.toString(i), toggle_count.isChecked());   
		}
    	mActivity.setBundle(outBundle, 5);
    }
}
