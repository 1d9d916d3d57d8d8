/*
 * Checks two ad-network parts under Robolectric. The first test drives a
 * MillennialLifecycleAdaptor through each request outcome and checks that a recording listener
 * receives them in the same order, with the same ad and exception. The second starts an HTTP
 * server on loopback port 80, builds a JumpTapNew and checks that exactly one conversion POST
 * arrives, carrying the device's ANDROID_ID and the package name.
 */
package com.rentavik.lib.component.networkcomponent.millennial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.provider.Settings;

import com.example.jumptap.JumpTapNew;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.RequestListener;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /** Records each call it is told of, with the ad and the exception. */
    private static class RecordingListener implements RequestListener {
        /**
         * Each entry is {call name, ad, exception}; calls with no exception store null in the
         * third slot.
         */
        final List<Object[]> calls = new ArrayList<Object[]>();

        public void MMAdOverlayLaunched(MMAd ad) {
            calls.add(new Object[] {"overlay", ad, null});
        }

        public void MMAdRequestIsCaching(MMAd ad) {
            calls.add(new Object[] {"caching", ad, null});
        }

        public void requestCompleted(MMAd ad) {
            calls.add(new Object[] {"completed", ad, null});
        }

        public void requestFailed(MMAd ad, MMException exception) {
            calls.add(new Object[] {"failed", ad, exception});
        }
    }

    @Test
    public void adOutcomesReachTheListener() {
        RecordingListener listener = new RecordingListener();
        MillennialLifecycleAdaptor adaptor = new MillennialLifecycleAdaptor(listener, "test");
        MMAd ad = new MMAd() {};
        MMException exception = new MMException("no fill");
        adaptor.requestCompleted(ad);
        adaptor.requestFailed(ad, exception);
        // A fail call with no extra parameters is expected to reach the listener as requestFailed
        // with a null exception, which is the third expected entry below.
        adaptor.invokeFailImpl(ad);
        adaptor.MMAdOverlayLaunched(ad);
        adaptor.MMAdRequestIsCaching(ad);

        // The expected order is the order of the calls above, so a reordering in the adaptor fails
        // the test.
        String[] names = {"completed", "failed", "failed", "overlay", "caching"};
        MMException[] exceptions = {null, exception, null, null, null};
        assertEquals(names.length, listener.calls.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], listener.calls.get(i)[0]);
            assertSame(ad, listener.calls.get(i)[1]);
            // assertSame checks identity, so the adaptor must hand on the very exception object it
            // received, not a copy or a new one.
            assertSame(exceptions[i], listener.calls.get(i)[2]);
        }
    }

    @Test
    public void jumpTapSendsOneConversion() throws Exception {
        List<String> requests = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            // Records the method and the full URI with its query string, which is what the final
            // assertion compares.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The id set here is expected unchanged in the hid_sha1 parameter of the request.
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
            // Only the constructor runs, so it alone must send the request; the list is read right
            // after the server stops.
            new JumpTapNew(context);
        } finally {
            server.stop(0);
        }
        // Exactly one request, so a retry or a second event would fail the test.
        assertEquals(1, requests.size());
        assertEquals("POST /a/conversion?hid_sha1=a1b2c3&app=com.taldenor.amipregnant&event=Download&units=1", requests.get(0));
    }
}
