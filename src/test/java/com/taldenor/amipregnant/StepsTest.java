/*
 * Walks the four steps to the result page with a fresh activity per test, already moved from the
 * start page to step 1. Taps go to each toggle's parent row, and each tap is followed by 100 ms of
 * main-looper time. The answer helper fills pages 1 to 4 and returns the result text, and the
 * tests check the stored preferences, the trace, the progress bar and the pages after the result.
 * Some toggles are found by plain numbers such as 0, 2, 60, 61, 120 and 121, which are their view
 * ids.
 */
package com.taldenor.amipregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.taldenor.utils.Utils;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StepsTest {
    private FragmentHolderActivity activity;

    @Before
    public void start() {
        // setup runs create, start and resume, so the start page is shown before the first idle.
        activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        idle();
        // Every test begins on step 1.
        click(R.id.footer_start_button);
    }

    private void idle() {
        // Moves the looper clock ahead 100 ms and runs the tasks that fall due in that time, not
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the row that holds the toggle. */
    private void tapRow(int toggleId) {
        ((View) activity.findViewById(toggleId).getParent()).performClick();
        idle();
    }

    private ToggleButton toggle(int id) {
        return (ToggleButton) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void pickAge(int position) {
        ((Spinner) activity.findViewById(R.id.about_age_dropdown)).setSelection(position);
        // Three passes of 100 ms each let the spinner's posted selection callback, and any work it
        // posts in turn, run before the next step.
        idle();
        idle();
        idle();
    }

    /** From page 1: the answers given by toggle ids on each page, then Next to the result. */
    private String answer(int[] period, int[] symptoms, int agePosition, int[] behaviours, int[] birthControl) {
        for (int id : period) {
            tapRow(id);
        }
        click(R.id.footer_next_button);
        for (int id : symptoms) {
            tapRow(id);
        }
        click(R.id.footer_next_button);
        pickAge(agePosition);
        for (int id : behaviours) {
            tapRow(id);
        }
        click(R.id.footer_next_button);
        for (int id : birthControl) {
            tapRow(id);
        }
        click(R.id.footer_next_button);
        return text(R.id.result_text);
    }

    /** The hint shows until the page is scrolled to its bottom. */
    private void assertScrollHint(int scrollId, int hintId) {
        assertTrue(activity.findViewById(hintId).isShown());
        activity.findViewById(scrollId).scrollTo(0, 10000);
        idle();
        assertFalse(activity.findViewById(hintId).isShown());
    }

    @Test
    public void periodWindowsSpinnerAndToggles() {
        Spinner cycle = (Spinner) activity.findViewById(R.id.period_cycle_length_dropdown);
        // Cycle lengths 20 to 45, one per entry: position 0 is 20, position 10 is 30 and position
        // 25 is 45.
        assertEquals(26, cycle.getCount());
        assertEquals("45", cycle.getItemAtPosition(25).toString());
        // Step 1 stores the default cycle of 28 before any choice is made.
        assertEquals(28, Utils.getInt(activity, "cycle", 0));
        assertTrue(text(R.id.period_dates_first).endsWith("?"));
        assertTrue(text(R.id.period_dates_second).contains("or from"));
        // the first entry, then another
        cycle.setSelection(0);
        idle();
        assertEquals(20, Utils.getInt(activity, "cycle", 0));
        cycle.setSelection(10);
        idle();
        assertEquals(30, Utils.getInt(activity, "cycle", 0));

        tapRow(R.id.period_sex_toggle);
        tapRow(R.id.period_sex_toggle_two);
        click(R.id.footer_next_button);
        // With both toggles on, the stored value is 6.
        assertEquals(6, Utils.getInt(activity, "sex_had", 0));
        assertTrue(activity.getSharedPreferences("amipregnant", 0).getLong("time", 0) > 0);
        click(R.id.footer_prev_button);
        // Going back restores the toggle from the page's saved answers.
        assertTrue(toggle(R.id.period_sex_toggle).isChecked());
        tapRow(R.id.period_sex_toggle);
        click(R.id.footer_next_button);
        // With only the second toggle on, the stored value is 2.
        assertEquals(2, Utils.getInt(activity, "sex_had", 0));
    }

    @Test
    public void dateWithWindowAheadHidesItsTogglesAndWarns() {
        tapRow(R.id.period_sex_toggle_two);
        click(R.id.period_date_spinner);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar fewDaysAgo = Calendar.getInstance();
        // A date three days back leaves the fertile window still ahead, which shows the warning.
        fewDaysAgo.add(Calendar.DAY_OF_MONTH, -3);
        picker.updateDate(fewDaysAgo.get(Calendar.YEAR), fewDaysAgo.get(Calendar.MONTH), fewDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.future), shadowOf(warning).getMessage().toString());
        assertEquals(View.GONE, toggle(R.id.period_sex_toggle).getVisibility());
        assertEquals(View.GONE, toggle(R.id.period_sex_toggle_two).getVisibility());
        click(R.id.footer_next_button);
        // A date with the window ahead stores -6 in place of a toggle value.
        assertEquals(-6, Utils.getInt(activity, "sex_had", 0));
    }

    @Test
    public void stepsLeadToEachResult() {
        int[] none = {};
        // 4 + missed period 3 + nausea 2 + tender breasts 2 = 11
        assertEquals(activity.getString(R.string.results_very), answer(new int[] {R.id.period_sex_toggle},
                new int[] {0, 1, 2}, 1, none, none));
        // The full-screen ad is not shown at once when the result appears.
        assertEquals(0, FragmentHolderActivity.fullbanner.timesShown);
        // Moves five seconds of looper time ahead, after which the ad has been shown once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, FragmentHolderActivity.fullbanner.timesShown);
        // A score of 11 shows 84 on the progress bar.
        assertEquals(84, ((ProgressBar) activity.findViewById(R.id.result_progress_bar)).getProgress());

        activity.changeActivities(0, false);
        idle();
        click(R.id.footer_start_button);
        // 4 + 3 + 2 + 2 - smoking 1 - condom 4 = 6
        assertEquals(activity.getString(R.string.results_likely), answer(new int[] {R.id.period_sex_toggle},
                new int[] {0, 1, 2}, 1, new int[] {120}, new int[] {60}));
        // The score is stored as a float under "number_result".
        assertEquals(6f, Utils.getFloat(activity, "number_result"), 0f);

        activity.changeActivities(0, false);
        idle();
        click(R.id.footer_start_button);
        assertEquals(activity.getString(R.string.results_notvery), answer(none, none, 1, none, none));
        // With no answers, the result is "not very" and the bar shows 13.
        assertEquals(13, ((ProgressBar) activity.findViewById(R.id.result_progress_bar)).getProgress());
        click(R.id.footer_what_button);
        assertEquals(activity.getString(R.string.whats_next_maybe), text(R.id.whats_next_intro));
        // For this result, the pregnant branch of What's next is hidden.
        assertFalse(activity.findViewById(R.id.whats_next_is_pregnant).isShown());
        click(R.id.whats_next_third_plug);
        assertEquals("market://details?id=com.example.ovulation", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.whats_next_mobile_mom_logo);
        assertEquals("http://vendor-site.example", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ageBandsAndAnswersKeptGoingBack() {
        answer(new int[] {R.id.period_sex_toggle}, new int[] {0, 1, 2}, 1, new int[] {121}, new int[] {61});
        // Toggles 121 and 61 take off one point more than 120 and 60 did, giving 5 where the other
        // test got 6.
        assertEquals(5f, Utils.getFloat(activity, "number_result"), 0f);
        // Pairs of age-spinner position and expected score: 9 gives 3, 14 gives 2 and 17 gives 1.
        int[][] agesAndScores = {{9, 3}, {14, 2}, {17, 1}};
        for (int[] ageAndScore : agesAndScores) {
            click(R.id.footer_prev_button);
            // Each pass checks that both later pages kept their toggles before the age changes.
            assertTrue(toggle(61).isChecked());
            click(R.id.footer_prev_button);
            assertTrue(toggle(121).isChecked());
            pickAge(ageAndScore[0]);
            click(R.id.footer_next_button);
            click(R.id.footer_next_button);
            assertEquals(ageAndScore[1], Utils.getFloat(activity, "number_result"), 0f);
        }
        click(R.id.footer_prev_button);
        click(R.id.footer_prev_button);
        click(R.id.footer_prev_button);
        // The symptoms page keeps what was tapped (0, 1, 2): toggle 2 is on and toggle 3 is off.
        assertTrue(toggle(2).isChecked());
        assertFalse(toggle(3).isChecked());
        assertScrollHint(R.id.symptoms_scroll, R.id.scroll_more_layout);
        click(R.id.footer_prev_button);
        assertTrue(toggle(R.id.period_sex_toggle).isChecked());
    }

    /** Text is measured for real: each footer word reads on one line, "What's next?" at worst on two. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void resultFooterWordsFitTheScreen() {
        int[] none = {};
        answer(none, none, 1, none, none);
        assertTrue(activity.findViewById(R.id.result_text).isShown());
        // Line counts come from real text measurement only because of NATIVE graphics mode.
        assertEquals(1, ((TextView) activity.findViewById(R.id.footer_prev_button)).getLineCount());
        assertTrue(((TextView) activity.findViewById(R.id.footer_what_button)).getLineCount() <= 2);
    }

    @Test
    public void resultsLogTheAnswersAndLeadToWhatsNext() throws Exception {
        answer(new int[] {R.id.period_sex_toggle}, new int[] {0}, 1, new int[] {120}, new int[] {60});
        String trace = activity.getmTraceGrab().events.toString();
        // The trace holds JSON events and semicolon-joined answer lists, one list per page.
        assertTrue(trace, trace.contains("{\"event\":\"CycleLength\",\"value\":\"28\"}"));
        assertTrue(trace, trace.contains("{\"event\":\"FertileDayIntercourse\",\"value\":\"YES\"}"));
        assertTrue(trace, trace.contains("Missed period=YES;Nausea or vomiting=NO;"));
        assertTrue(trace, trace.contains("age=25;Do you smoke?=YES;"));
        assertTrue(trace, trace.contains("Condom=YES;Birth control pill=NO;"));
        assertEquals(R.drawable.progress_bubble_full, StartTest.bubble(activity, 5));
        // Next is hidden on the result page.
        assertFalse(activity.findViewById(R.id.footer_next_button).isShown());

        click(R.id.footer_what_button);
        assertEquals(activity.getString(R.string.whats_next_pregmore), text(R.id.whats_next_intro));
        // A score of 6 counts as "likely", so the pregnant branch is shown and the other branch is
        // hidden.
        assertTrue(activity.findViewById(R.id.whats_next_is_pregnant).isShown());
        assertFalse(activity.findViewById(R.id.whats_next_not_pregnant).isShown());
        int[] links = {R.id.whats_next_first_plug, R.id.whats_next_second_plug, R.id.whats_next_mobile_mom_logo_new};
        String[] targets = {"market://details?id=com.example.pregnancyduedate", "market://details?id=com.example.weightgain",
                "http://vendor-site.example"};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            assertEquals(targets[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertScrollHint(R.id.whats_next_scroll, R.id.scroll_more_connect);

        // Two steps back, 6 → 5 → 4, reach step 4, where Next shows again and only the fifth
        // bubble is empty.
        click(R.id.footer_prev_button);
        click(R.id.footer_prev_button);
        assertTrue(activity.findViewById(R.id.footer_next_button).isShown());
        assertEquals(R.drawable.progress_bubble_full, StartTest.bubble(activity, 4));
        assertEquals(R.drawable.progress_bubble_empty, StartTest.bubble(activity, 5));
    }
}
