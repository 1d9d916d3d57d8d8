/*
 * Start-page fragment that clears stored preferences and runs setup for the rating prompt, the
 * install id and the versioned disclaimer. It then waits for the start button, which resets all
 * page bundles and moves to page 1. The view object is built before mActivity is cached, which
 * works because init calls getActivity directly; every setup helper after that reads mActivity.
 */
package com.taldenor.amipregnant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Settings;
import com.flurry.android.FlurryAgent;
import com.taldenor.amipregnant.view.AmIPregnantActivityView;
import com.taldenor.popup.AppRater;
import com.taldenor.utils.Constants;
import com.taldenor.utils.Utils;

public class AmIPregnantActivity extends Fragment implements View.OnClickListener {
	/**
	 * Static, so the last id read is shared by every instance of this fragment.
	 */
	private static String AppID = "";
    private AmIPregnantActivityView mAmIPregnantActivityView;
    private FragmentHolderActivity mActivity;
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_main_layout, container, false);
        init(view);
        mActivity = (FragmentHolderActivity)getActivity();
        Utils.removePrefs(mActivity);
        initLibraries();
        view.post(new Runnable() {
            public void run() {
                mAmIPregnantActivityView.onScrollChanged(mAmIPregnantActivityView.scrollView, 0, 0, 0, 0);
            }
        });
        
        return view;
    }
    
    /**
     * Make the needed model/controller objects and start
     * the listeners. 
     */
    public void init(View view) {
        mAmIPregnantActivityView = new AmIPregnantActivityView((FragmentHolderActivity)getActivity(), this, view);
        mAmIPregnantActivityView.initialize();
    }
    
    /**
     * Init any necessary libaries.
     */    
    private void initLibraries() {
    	loadAppRater();
    	checkVersion();
    	FlurryAgent.onPageView();
    }   

    /**
     * Show the disclaimer once for each new app version.
     */      
	private void checkVersion() {
		try {
			PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
			// The dialog shows when the installed versionCode differs from the stored one (0 if
			// none is saved). Writing the current code afterwards keeps it hidden until the
			// version code changes.
			if(pInfo.versionCode != Utils.getInt(mActivity,Constants.PREF_APPVERSION, 0)) {		
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
               builder.setMessage(getResources().getString(R.string.disclaimers))
                      .setCancelable(true)
                      .setTitle(getResources().getString(R.string.disclaimer_title)) 
                      .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                           // Empty handler: the button only needs to dismiss the dialog, which
                           // AlertDialog does on click.
                           public void onClick(DialogInterface dialog, int id) {
                           }
                      });
               builder.show();
				Utils.putInt(mActivity,Constants.PREF_APPVERSION, pInfo.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		if(v.getId() == R.id.footer_start_button){
			//Reset previous data before starting over
			mActivity.resetBundles();
			mActivity.changeActivities(1, true);
		}
	}

	/**
	 * Set up rate prompt.
	 */	
	private void loadAppRater() {
		AppRater.setDaysUntilPrompt(1);
		AppRater.setLaunchesUntilPrompt(5);
		AppRater.setPromptsToShow(5);
		AppRater.setMessageText(getString(R.string.rating_popup));
		AppRater.setYesText(getString(R.string.toggle_yes));
		AppRater.setNoText(getString(R.string.toggle_no));
		// Called for its side effects only; the returned id is not used here.
		getAppInstanceId();
		AppRater.app_launched(mActivity, mActivity.getPackageName());
	}
	
    private String getAppInstanceId() {
    	String appId = Utils.getAppInstallId(mActivity,Constants.KEY_APPID);
    	// An id is generated only when none is stored, and the stored value is re-read so AppID
    	// always reflects what is persisted.
    	if(appId == null || appId.length() == 0) {
    		Utils.putAppInstallId(mActivity,Constants.KEY_APPID,generateAppInstanceId());
    	}
    	AppID = Utils.getAppInstallId(mActivity,Constants.KEY_APPID);
    	Settings.publishInstall(mActivity, mActivity.getPackageName());
    	return AppID;
    }
    
    /**
     * Builds a random 10 character id of digits and lowercase letters.
     */
    private String generateAppInstanceId() {
    	int length = 10;
    	int theChar;
    	int iteration = 0;
    	String iId = "";
    	while (iteration < length) {
    		// floor(random*100) is 0..99, % 94 folds 94..99 onto 0..5, and + 33 gives codes
    		// 33..126. For example, 70 gives 103 ('g') and is kept, while 10 gives 43 ('+') and is
    		// rejected.
    		theChar = Double.valueOf(Math.floor(Math.random() * 100) % 94 + 33).intValue();
    		// Rejected codes retry without advancing the count, so the loop ends only after ten
    		// digits or lowercase letters.
    		if (theChar >= 33 && theChar <= 47 || theChar >= 58 && theChar <= 96 || theChar >= 123 && theChar <= 126) {
    			continue;
    		}
    		iteration++;
    		iId += fromCharCode(theChar);
    	}
    	return iId;
    }	
    
    /**
     * Builds a string from the given Unicode code points; here it receives a single code each
     * call.
     */
    public static String fromCharCode(int... codePoints) {
	    return new String(codePoints, 0, codePoints.length);
	}
    
    @Override
    public void onStop(){
    	super.onStop();
    }
}
