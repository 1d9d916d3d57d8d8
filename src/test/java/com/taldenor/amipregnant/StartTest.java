package com.taldenor.amipregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int bubble(FragmentHolderActivity activity, int i) {
        int id = activity.getResources().getIdentifier("footer_progress_bubble_" + i, "id", activity.getPackageName());
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startPageThenStartLeadsToStepOne() {
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        idle();
        assertEquals("Am I Pregnant?", ((TextView) activity.findViewById(R.id.main_title_textview)).getText().toString());
        View start = activity.findViewById(R.id.footer_start_button);
        assertTrue(start.isShown());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.footer_progess_bubble_layout).getVisibility());

        start.performClick();
        idle();
        assertTrue(activity.findViewById(R.id.period_title).isShown());
        assertEquals(R.drawable.progress_bubble_full, bubble(activity, 1));
        assertEquals(R.drawable.progress_bubble_empty, bubble(activity, 2));
        assertTrue(activity.findViewById(R.id.footer_next_button).isShown());
    }
}
