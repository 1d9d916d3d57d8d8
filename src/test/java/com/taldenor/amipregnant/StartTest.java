/*
 * Covers the start page, the disclaimer and the install id, the rating prompt, the popup library
 * activity and the help and info pages. It also holds helpers that StepsTest and ConnectTest
 * share: looper idling, a bounded wait, the page a WebView loads, the drawable shown in a footer
 * progress bubble, and Site, a local HTTP server that stands in for the vendor site. Site answers
 * only after the test counts down its latch, so a test can check that the app waits for the
 * answer. It also points ConnectView.website at itself until it is closed.
 */
package com.taldenor.amipregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Settings;
import com.sun.net.httpserver.HttpServer;
import com.taldenor.amipregnant.view.ConnectView;
import com.taldenor.popup.PopupLibraryActivity;
import com.taldenor.utils.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static void idle() {
        // Runs every task already posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, at most five seconds. */
    static boolean until(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms sleep, so the wait lasts at most about five seconds; each
        // round idles so main-thread results can land.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so a condition met after the last idle still gives true.
        return condition.getAsBoolean();
    }

    /** The page that a WebView loads once the probe that picks it has come back. */
    static String loadedPage(WebView view) throws InterruptedException {
        // If nothing loads within the wait, this returns null.
        until(() -> shadowOf(view).getLastLoadedUrl() != null);
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The vendor site on this machine: every page answers 200, once the page that asks is shown. */
    static class Site implements AutoCloseable {
        /**
         * The test counts this down once the page that asks is shown, which releases the waiting
         * answers.
         */
        final CountDownLatch shown = new CountDownLatch(1);
        /**
         * volatile because the server thread writes it and the test thread reads it.
         */
        volatile boolean answeredAfterShown;
        private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8004), 0);
        /**
         * Kept so close can restore the address the app had.
         */
        private final String website = ConnectView.website;

        Site() throws IOException {
            server.createContext("/", exchange -> {
                try {
                    // Blocks the request until the latch is released, or five seconds pass; the
                    // flag is true only if the release came in time.
                    answeredAfterShown = shown.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                }
                // A 200 status with no body, for every path.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
            // Points the app at this server until close; only requests made after this line reach
            // it.
            ConnectView.website = "http://localhost:8004/mobileappads";
        }

        public void close() {
            server.stop(0);
            // Restores the saved address, so later tests see the default site again.
            ConnectView.website = website;
        }
    }

    static int bubble(FragmentHolderActivity activity, int i) {
        // Looks the view id up by name, for example i = 3 finds footer_progress_bubble_3.
        int id = activity.getResources().getIdentifier("footer_progress_bubble_" + i, "id", activity.getPackageName());
        // Gives the drawable resource the bubble was made from, to compare with
        // progress_bubble_full or progress_bubble_empty.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static FragmentHolderActivity start() {
        // Each call builds a new activity; preferences written earlier in the same test remain,
        // which the launch-count tests rely on.
        FragmentHolderActivity activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        idle();
        return activity;
    }

    static AlertDialog latestDialog() {
        // Assumes the latest dialog is an AlertDialog; gives null when none has been made.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startPageThenStartLeadsToStepOne() {
        FragmentHolderActivity activity = start();
        assertEquals("Pregnancy Test", ((TextView) activity.findViewById(R.id.main_title_textview)).getText().toString());
        View start = activity.findViewById(R.id.footer_start_button);
        assertTrue(start.isShown());
        // The progress bubbles are hidden on the start page but keep their space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.footer_progess_bubble_layout).getVisibility());

        start.performClick();
        idle();
        assertTrue(activity.findViewById(R.id.period_title).isShown());
        // On step 1 only the first bubble is full.
        assertEquals(R.drawable.progress_bubble_full, bubble(activity, 1));
        assertEquals(R.drawable.progress_bubble_empty, bubble(activity, 2));
        assertTrue(activity.findViewById(R.id.footer_next_button).isShown());
    }

    @Test
    public void disclaimerOncePerVersionAndInstallIdKept() {
        FragmentHolderActivity activity = start();
        assertEquals(activity.getString(R.string.disclaimers), shadowOf(latestDialog()).getMessage().toString());
        latestDialog().dismiss();
        String appId = Utils.getAppInstallId(activity, "app_id");
        // The install id is ten lowercase letters or digits.
        assertTrue(appId, appId.matches("[0-9a-z]{10}"));
        assertEquals(activity.getPackageName(), Settings.publishedInstall);

        // A stored answer, written so the relaunch below can show that it is cleared.
        Utils.putInt(activity, "sex_had", 4);
        activity = start();
        // No new disclaimer, so the latest dialog is still the dismissed one.
        assertFalse(latestDialog().isShowing());
        assertEquals(appId, Utils.getAppInstallId(activity, "app_id"));
        // The answer is cleared and the install id kept, the same split that removePrefs makes.
        assertEquals(0, Utils.getInt(activity, "sex_had", 0));

        // A different stored app version brings the disclaimer back on the next start.
        Utils.putInt(activity, "app_version", 7);
        start();
        assertTrue(latestDialog().isShowing());
    }

    /** Counts the first launch a day ago, then launches the given number of times. */
    private static FragmentHolderActivity launchesADayOn(FragmentHolderActivity activity, int launches) {
        // Writes straight into the rater's preferences, so a day has passed since the first
        // launch.
        activity.getSharedPreferences("appRater", 0).edit()
                .putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(1).toMillis()).commit();
        for (int launch = 1; launch <= launches; launch++) {
            // Each start counts as one more launch.
            activity = start();
        }
        return activity;
    }

    @Test
    public void ratePromptAfterFiveLaunchesAndADayOpensTheStorePage() {
        FragmentHolderActivity activity = start();
        latestDialog().dismiss();
        // The first start plus these three make four launches, one short of the prompt.
        launchesADayOn(activity, 3);
        assertFalse(latestDialog().isShowing());
        // The fifth launch, a day after the first, shows the rating prompt.
        activity = start();
        AlertDialog rate = latestDialog();
        assertEquals(activity.getString(R.string.rating_popup), shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.taldenor.amipregnant", shadowOf(activity).getNextStartedActivity().getDataString());

        // a phone without a store: Yes closes the prompt
        activity = launchesADayOn(activity, 5);
        // With this set, a started intent that no activity can handle throws, as on a phone
        // without a store.
        shadowOf(activity.getApplication()).checkActivities(true);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Yes still closes the prompt when the store cannot be opened.
        assertFalse(latestDialog().isShowing());

        // No thanks: the prompt shows no more
        activity = launchesADayOn(activity, 5);
        rate = latestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        launchesADayOn(activity, 5);
        // Still the same dialog object, so no new prompt was made after No thanks.
        assertEquals(rate, latestDialog());
    }

    @Test
    public void popupLibraryActivityShowsItsLayoutAndCountsALaunch() {
        PopupLibraryActivity popup = Robolectric.buildActivity(PopupLibraryActivity.class).setup().get();
        assertTrue(shadowOf(popup).getContentView() != null);
        // Creating the activity counts exactly one launch.
        assertEquals(1, popup.getSharedPreferences("appRater", 0).getLong("launch_count", 0));
    }

    @Test
    public void helpPagesFallBackToEnglishAndContactMails() throws Exception {
        // French is set so that the English fallback and the French page can both be seen.
        Locale.setDefault(Locale.FRENCH);
        FragmentHolderActivity activity = start();
        // Help is opened from step 3, so the way back at the end can be checked.
        activity.changeActivities(3, true);
        idle();
        activity.findViewById(R.id.footer_help_button).performClick();
        idle();
        int[] buttons = {R.id.help_button_disclaimer, R.id.help_button_privacy, R.id.help_button_terms};
        int[] titles = {R.string.disclaimer_title, R.string.help_privacy, R.string.terms_of_use};
        // With the default vendor site not answering, each dialog falls back to the English page.
        String[] pages = {"eula-en.htm", "privacy-en.htm", "terms_of_use-en.htm"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            AlertDialog dialog = latestDialog();
            assertEquals(activity.getString(titles[i]), shadowOf(dialog).getTitle().toString());
            assertEquals("http://www.vendor-site.example/mobileappads/" + pages[i],
                    loadedPage((WebView) shadowOf(dialog).getView()));
            dialog.dismiss();
        }
        // a site that answers gives the page in the user's language, asked for while the dialog shows
        try (Site site = new Site()) {
            activity.findViewById(R.id.help_button_disclaimer).performClick();
            // Released after the click, so the site answers while the dialog is already shown.
            site.shown.countDown();
            assertEquals("http://localhost:8004/mobileappads/eula-fr.htm", loadedPage((WebView) shadowOf(latestDialog()).getView()));
            assertTrue(site.answeredAfterShown);
            latestDialog().dismiss();
        }
        activity.findViewById(R.id.help_button_email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The support mail has an encoded subject and an empty body, inside a chooser intent.
        assertEquals("mailto:support@vendor-site.example?subject=Pregnancy%20Test%20Android%20User&body=",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // Going 3 → 8 stores 3 as the previous page; going 8 → 9 leaves it unchanged, since the
        // page left is not below 8, so Prev from Info goes back to step 3.
        activity.findViewById(R.id.footer_info_button).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.infocontent).isShown());
        activity.findViewById(R.id.footer_prev_button).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.about_you_title).isShown());
        assertEquals(R.drawable.progress_bubble_full, bubble(activity, 3));
    }
}
