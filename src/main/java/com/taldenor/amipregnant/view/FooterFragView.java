/*
 * Draws a shared footer inside a FragmentHolderActivity for a given page and wires up its buttons.
 * initializeFooter stores the activity and then calls renderFooter, so renderFooter must not run
 * before it or mActivity is still null. For pages 1 to 5 the progress-bubble row is shown with the
 * current page's bubble full, and any other page hides the row. The help and info buttons go
 * through changeActivities, while the start, next, prev and what buttons pass their clicks to the
 * given fragment.
 */
package com.taldenor.amipregnant.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldenor.amipregnant.FragmentHolderActivity;
import com.taldenor.amipregnant.R;

public abstract class FooterFragView extends FragmentActivity {
    /**
     * Host activity, cast from the FragmentActivity given to initializeFooter, so that argument
     * must be a FragmentHolderActivity or the cast throws.
     */
    private FragmentHolderActivity mActivity;

    public void initializeFooter(FragmentActivity activity, int page, Fragment frag) {
        mActivity = (FragmentHolderActivity) activity;
        renderFooter(page, frag);
    }

    public void renderFooter(int page, Fragment fragment) {
        // Set the proper displays
        if ((page > 0) && (page <= 5)) {

            ((LinearLayout) mActivity.findViewById(R.id.footer_progess_bubble_layout)).setVisibility(View.VISIBLE);

            // Bubble ids are looked up by name, footer_progress_bubble_1 to
            // footer_progress_bubble_5; for page 3, bubble 3 gets the full image and the other
            // four get the empty one.
            for (int i = 1; i <= 5; i++) {
                ImageView progressBubble = (ImageView) mActivity.findViewById(mActivity.getResources().getIdentifier(
                        "footer_progress_bubble_" + Integer.toString(i), "id", mActivity.getPackageName()));
                if (i == page) {
                    int id = mActivity.getResources()
                            .getIdentifier("progress_bubble_full", "drawable", mActivity.getPackageName());

                    progressBubble.setImageDrawable(mActivity.getResources().getDrawable(id));
                } else {
                    progressBubble.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.progress_bubble_empty));
                }
            }
        } else {
            ((LinearLayout) mActivity.findViewById(R.id.footer_progess_bubble_layout)).setVisibility(View.INVISIBLE);
        }

        ((Button) mActivity.findViewById(R.id.footer_help_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.changeActivities(8, true);
            }
        });

        ((Button) mActivity.findViewById(R.id.footer_info_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.changeActivities(9, true);
            }
        });

        // The fragment must implement View.OnClickListener, since it is cast to one for each of
        // these four buttons.
        mActivity.findViewById(R.id.footer_start_button).setOnClickListener((View.OnClickListener) fragment);
        mActivity.findViewById(R.id.footer_next_button).setOnClickListener((View.OnClickListener) fragment);
        mActivity.findViewById(R.id.footer_prev_button).setOnClickListener((View.OnClickListener) fragment);
        mActivity.findViewById(R.id.footer_what_button).setOnClickListener((View.OnClickListener) fragment);

    }

}
