/*
 * Callback for scroll position changes of a DetectBottomEnabledScrollView, giving the new and old
 * coordinates.
 */
package com.taldenor.amipregnant.view;

public interface ScrollViewListener {

  void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x, int y, int oldx, int oldy);
}
