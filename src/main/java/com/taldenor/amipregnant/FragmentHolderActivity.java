package com.taldenor.amipregnant;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trace.InfoGrabber;
import com.millennialmedia.android.MMFullScreenAd;
import com.taldenor.amipregnant.view.BundleHolder;
import com.taldenor.amipregnant.view.DetectBottomEnabledScrollView;
import com.taldenor.amipregnant.view.FooterFragView;

/**
 * The app's one activity: shows each page's fragment in R.id.main and owns the footer, the
 * pages' saved answers and the trace.
 */
public class FragmentHolderActivity extends FooterFragView {
    /**
     * Static so pages and tests reach the ad through the class. Each onCreate replaces it, so only
     * the newest activity's ad is reachable.
     */
    public static MMFullScreenAd fullbanner;
    public Typeface tf = Typeface.SANS_SERIF;
    /** The configuration's screen-size bits: 3 large, 4 xlarge. */
    public int mScreentype;
    public int result;
    private BundleHolder mBundleHolder = new BundleHolder();
    private InfoGrabber mTraceGrab = new InfoGrabber();
    private int mPage;
    private int mPrev;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragholder);
        // The mask keeps only the size bits of screenLayout and drops the other flags packed into
        // it, so the value can be compared with 3 or 4 directly.
        mScreentype = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        fullbanner = new MMFullScreenAd();
        // Every creation opens the start page, page 0.
        changeActivities(0, true);
    }

    /**
     * Shows the page's fragment (0 start, 1 to 5 the steps, 6 what's next, 7 connect, 8 help,
     * 9 info), sets the footer buttons for it and hands them to the fragment.
     */
    public void changeActivities(int page, boolean forward) {
        // Only a move from pages 0–7 into Help or Info records the page to return to. Moving
        // between 8 and 9 keeps it: 3, then 8, then 9 leaves mPrev at 3.
        if (page >= 8 && mPage < 8) {
            mPrev = mPage;
        }
        mPage = page;
        Fragment fragment;
        switch (page) {
        case 1: fragment = new PeriodActivity(); break;
        case 2: fragment = new SymptomsActivity(); break;
        case 3: fragment = new AboutYouActivity(); break;
        case 4: fragment = new BirthControlActivity(); break;
        case 5: fragment = new ResultsActivity(); break;
        case 6: fragment = new WhatsNextActivity(); break;
        case 7: fragment = new ConnectActivity(); break;
        case 8: fragment = new HelpActivity(); break;
        case 9: fragment = new InfoActivity(); break;
        // Any other number, negatives included, shows the start page.
        default: fragment = new AmIPregnantActivity(); break;
        }
        // commit is asynchronous, so the new fragment's views exist only once the main looper has
        // run.
        getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment).commit();
        findViewById(R.id.footer_start_button).setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.footer_prev_button).setVisibility(page == 0 ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps Next's space in the footer layout on pages 0 and 5–9.
        findViewById(R.id.footer_next_button).setVisibility(page >= 1 && page <= 4 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.footer_what_button).setVisibility(View.GONE);
        // Reset on every change; onScrollChanged shows the hint again when content runs past the
        // view.
        findViewById(R.id.scroll_more_layout).setVisibility(View.GONE);
        // Runs after the visibilities above are set, so the footer setup sees this page's buttons.
        initializeFooter(this, page, fragment);
    }

    /** The page shown before Help or Info. */
    public int getPrev() {
        return mPrev;
    }

    public Bundle getBundle(int slot) {
        return mBundleHolder.getBundle(slot);
    }

    public void setBundle(Bundle outState, int slot) {
        mBundleHolder.setBundle(slot, outState);
    }

    public void resetBundles() {
        mBundleHolder.resetBundles();
    }

    /**
     * Called as a page pauses; its answers are kept by its own makeBundle, so nothing more is
     * saved here.
     */
    public void saveState(Fragment fragment) {
    }

    public InfoGrabber getmTraceGrab() {
        return mTraceGrab;
    }

    public void changeFonts(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons and EditTexts extend TextView, so they get the font here and are not
            // searched as groups.
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(tf);
            } else if (child instanceof ViewGroup) {
                changeFonts((ViewGroup) child);
            }
        }
    }

    /**
     * Shows the footer's scroll-more hint until the bottom of the page's content is in view.
     */
    public void onScrollChanged(DetectBottomEnabledScrollView scrollView, int x, int y, int oldx, int oldy) {
        // A ScrollView holds a single child, so the last child is the whole content.
        View content = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // Content bottom 1500, view height 800 and scroll 600 give 1500 > 1400, so the hint shows.
        // At scroll 700 it hides.
        boolean more = content.getBottom() > scrollView.getMeasuredHeight() + scrollView.getScrollY();
        findViewById(R.id.scroll_more_layout).setVisibility(more ? View.VISIBLE : View.GONE);
    }
}
