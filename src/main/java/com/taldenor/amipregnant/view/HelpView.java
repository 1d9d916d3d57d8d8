/*
 * Sets up the help screen's view: it applies the activity's fonts across the layout, gives the
 * title its own typeface, and sends clicks on the disclaimer, email, privacy and terms buttons to
 * the HelpActivity. The activity passed in must be a FragmentHolderActivity, because the
 * constructor casts it.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.HelpActivity;
import com.taldenor.amipregnant.R;

public class HelpView {
  private FragmentHolderActivity mActivity;
  private HelpActivity mHelpActivity;
  private View mTopView;

  public HelpView(FragmentActivity activity, HelpActivity helpActivity, View view) {
    mActivity = (FragmentHolderActivity) activity;
    mTopView = view;
    mHelpActivity = helpActivity;

  }

  public void initialize() {
    mActivity.changeFonts((ViewGroup) mTopView);

    ((TextView) mTopView.findViewById(R.id.help_title)).setTypeface(Typeface.createFromAsset(
        mActivity.getAssets(), "fonts/calvert.otf"));

    ((Button) mTopView.findViewById(R.id.help_button_disclaimer)).setOnClickListener(mHelpActivity);
    ((Button) mTopView.findViewById(R.id.help_button_email)).setOnClickListener(mHelpActivity);
    ((Button) mTopView.findViewById(R.id.help_button_privacy)).setOnClickListener(mHelpActivity);
    ((Button) mTopView.findViewById(R.id.help_button_terms)).setOnClickListener(mHelpActivity);
  }

}
