/*
 * Sets up the info screen: it applies the activity's fonts, gives the top title its own typeface
 * and listens to the content scroll view. Scroll events go unchanged to the
 * FragmentHolderActivity. The scroll view is kept in the public scrollView field once initialize
 * has run.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.InfoActivity;
import com.taldenor.amipregnant.R;

public class InfoView implements ScrollViewListener {
  private FragmentHolderActivity mActivity;
  private View mTopView;
  /**
   * Null until initialize runs.
   */
  public DetectBottomEnabledScrollView scrollView;

  public InfoView(FragmentHolderActivity activity, InfoActivity infoActivity, View view) {
    mActivity = activity;
    mTopView = view;

  }

  public void initialize() {
    mActivity.changeFonts((ViewGroup) mTopView);

    ((TextView) mTopView.findViewById(R.id.info_title_top)).setTypeface(Typeface.createFromAsset(
        mActivity.getAssets(), "fonts/calvert.otf"));
    DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView
        .findViewById(R.id.scrollView1);
    scroll.setScrollViewListener(this);
    this.scrollView = scroll;

  }

  @Override public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x, int y,
      int oldx, int oldy) {
    mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);

  }

}
