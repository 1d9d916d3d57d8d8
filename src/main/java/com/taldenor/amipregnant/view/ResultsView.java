/*
 * Fills in the results screen. initialize applies fonts, sets the two title typefaces and hooks up
 * the scroll view. state_result sets the result text and moves the progress bar from the score.
 * Scroll events pass straight to the host activity.
 */
package com.taldenor.amipregnant.view;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.R;
import com.taldenor.amipregnant.ResultsActivity;

/**
 * Results screen: shows the result text and animates the progress bar from the score.
 */
public class ResultsView implements ScrollViewListener {
  private FragmentHolderActivity mActivity;
  private View mTopView;

  private ResultsActivity mResultsActivity;
  /**
   * Set by initialize, null before that.
   */
  public DetectBottomEnabledScrollView scrollView;

  public ResultsView(FragmentHolderActivity activity, ResultsActivity resultsActivity, View view) {
    mActivity = activity;
    mTopView = view;
    mResultsActivity = resultsActivity;

  }

  public void initialize() {

    mActivity.changeFonts((ViewGroup) mTopView);

    ((TextView) mTopView.findViewById(R.id.result_text)).setTypeface(Typeface.createFromAsset(
        mActivity.getAssets(), "fonts/calvert.otf"));
    ((TextView) mTopView.findViewById(R.id.results_title)).setTypeface(Typeface.createFromAsset(
        mActivity.getAssets(), "fonts/calvert.otf"));
    DetectBottomEnabledScrollView scroll = (DetectBottomEnabledScrollView) mTopView
        .findViewById(R.id.results_scroll);
    scroll.setScrollViewListener(this);
    this.scrollView = scroll;

  }

  /**
   * Sets the text first, then moves the bar for the same score.
   */
  public void state_result(String result, Float score) {

    TextView text = (TextView) mTopView.findViewById(R.id.result_text);
    text.setText(result);

    move_progress(score);
  }

  public void move_progress(Float score) {
    // A score of zero or below skips the animation and shows a fixed progress of 13.
    if (score > 0) {
      // Target progress is 7.6 per point, rounded; a score of 10 gives 76.
      ValueAnimator animator = ValueAnimator.ofInt(0, (int) Math.rint(7.6 * score));
      // Duration is 10 ms per progress unit; a score of 10, 76 units, takes 760 ms.
      animator.setDuration((long) (((1000 * (score * 7.6)) / 100)));
      // Each animation frame writes the current integer value into the progress bar, so the bar
      // climbs from 0 to the target.
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override public void onAnimationUpdate(ValueAnimator animation) {
          ((ProgressBar) mTopView.findViewById(R.id.result_progress_bar))
              .setProgress((Integer) animation.getAnimatedValue());
        }
      });

      animator.start();
    } else {
      ((ProgressBar) mTopView.findViewById(R.id.result_progress_bar)).setProgress(13);
    }

  }

  @Override public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x, int y,
      int oldx, int oldy) {
    mActivity.onScrollChanged(scrollView, x, y, oldx, oldy);

  }

}
