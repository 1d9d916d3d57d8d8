/*
 * Checks the connect page, page 7 of changeActivities, against a local email-list server on port
 * 8003. Each test starts a fresh server and activity, opens the page and drains the main looper.
 * The toast that answers a tap is read once the sending work has come back. The tests cover a new
 * and a repeated address, malformed addresses, a stopped server, the sign-in button with and
 * without a user, the promo page of a local vendor site, the SMS link and the way back to the
 * results page.
 */
package com.taldenor.amipregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.example.api.EmailListServer;
import com.facebook.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private FragmentHolderActivity activity;
    private EmailListServer server;

    @Before
    public void openConnectPage() throws Exception {
        // Started before the activity is built, and stopped again in stopServer after each test.
        server = new EmailListServer(8003);
        server.start();
        activity = Robolectric.buildActivity(FragmentHolderActivity.class).setup().get();
        // Page 7 is the connect page; the start page shown by onCreate is replaced here.
        activity.changeActivities(7, true);
        // Lets the committed fragment replace take effect so its views can be found.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the signed-in user set by a test, so later tests start with none.
        System.clearProperty(Session.USER_SETTING);
    }

    /** The toast that answers a tap, once the sending task has come back. */
    private String toastAfter(int buttonId) throws InterruptedException {
        // Clears the earlier toast so an old one is not taken for the answer.
        ShadowToast.reset();
        activity.findViewById(buttonId).performClick();
        // until gives up silently after five seconds; the toast text then comes back null, and the
        // caller's assertEquals fails.
        StartTest.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String send(String email) throws InterruptedException {
        EditText field = (EditText) activity.findViewById(R.id.connect_email_field);
        field.setText(email);
        return toastAfter(R.id.connect_send_button);
    }

    @Test
    public void signUpNewThenRepeatedAddress() throws Exception {
        // With no vendor site answering, the page removes its web view and shows the promo image
        // instead.
        assertTrue(StartTest.until(() -> activity.findViewById(R.id.webview) == null));
        assertTrue(activity.findViewById(R.id.connect_promo_image).isShown());
        assertEquals(activity.getString(R.string.connect_success), send("jane@example.com"));
        // A successful send empties the field.
        assertEquals("", ((EditText) activity.findViewById(R.id.connect_email_field)).getText().toString());
        assertTrue(activity.getmTraceGrab().events.toString().contains("{\"event\":\"ContestEntry\",\"value\":\"SendEmail\"}"));
        // The same address a second time is reported as a duplicate.
        assertEquals(activity.getString(R.string.connect_error_duplicate), send("jane@example.com"));
        assertEquals(activity.getString(R.string.connect_error_invalid_email), send("jane@example"));
    }

    @Test
    public void promoPageOfASiteThatAnswersAfterThePageShows() throws Exception {
        try (StartTest.Site site = new StartTest.Site()) {
            // The page is opened again after the site is up, so its request goes to this site.
            activity.changeActivities(7, true);
            shadowOf(Looper.getMainLooper()).idle();
            // Lets the site answer only now that the page is shown, which the next assertions rely
            // on.
            site.shown.countDown();
            // Once the site answers, the promo image is removed and the web view stays.
            assertTrue(StartTest.until(() -> activity.findViewById(R.id.connect_promo_image) == null));
            assertTrue(site.answeredAfterShown);
            // The page URL carries the path for an Android phone and the locale en.
            assertEquals("http://localhost:8004/mobileappads/StayConnectedPromotion/android/Phone/promotion.php?locale=en",
                    StartTest.loadedPage((WebView) activity.findViewById(R.id.webview)));
        }
    }

    @Test
    public void addressWithoutAtIsRefusedWithoutRequest() throws Exception {
        // The answer here is the invalidEmail string, which differs from the
        // connect_error_invalid_email answer given for "jane@example".
        assertEquals(activity.getString(R.string.invalidEmail), send("jane.example.com"));
    }

    @Test
    public void noServerGivesConnectionError() throws Exception {
        // Stopping the server before the send makes the request fail to connect.
        server.stop();
        assertEquals(activity.getString(R.string.connect_error_connection), send("jane@example.com"));
    }

    @Test
    public void signInSendsTheUsersEmail() throws Exception {
        // This system property supplies the signed-in user's address to the sign-in session.
        System.setProperty(Session.USER_SETTING, "joan@example.com");
        assertEquals(activity.getString(R.string.connect_success), toastAfter(R.id.connect_facebook_button));
        String trace = activity.getmTraceGrab().events.toString();
        assertTrue(trace, trace.contains("\"email\":\"joan@example.com\""));
        assertTrue(trace, trace.contains("{\"event\":\"ContestEntry\",\"value\":\"Facebook\"}"));
        // The address sent by sign-in is on the list, so typing it in afterwards gives the
        // duplicate answer.
        assertEquals(activity.getString(R.string.connect_error_duplicate), send("joan@example.com"));
    }

    @Test
    public void signInWithoutUserFailsAndCanBeRetried() throws Exception {
        // Runs twice to show that a failed sign-in does not block a second try.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.connect_facebook_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.login_fail), shadowOf(dialog).getTitle().toString());
            dialog.dismiss();
        }
    }

    @Test
    public void smsNewTestAndPrev() {
        activity.findViewById(R.id.connect_sms_button).performClick();
        assertEquals("sms:5550100", shadowOf(activity).getNextStartedActivity().getDataString());

        // Prev from the connect page leads back to What's next.
        activity.findViewById(R.id.footer_prev_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.whats_next_title).isShown());
        // changeActivities makes Next INVISIBLE on page 6, but performClick still runs its
        // listener, and that leads to the results page.
        activity.findViewById(R.id.footer_next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // An answer is put into slot 3 so the check below can show that New test empties it.
        activity.getBundle(3).putBoolean("toggle_0", true);
        activity.findViewById(R.id.results_new_test_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.main_title_textview).isShown());
        // After the reset, slot 3 still gives a bundle, now an empty one.
        assertTrue(activity.getBundle(3).isEmpty());
    }
}
