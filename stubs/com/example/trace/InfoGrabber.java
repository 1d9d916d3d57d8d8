/*
 * Stand-in for the trace service (an outside analytics service that can't be had): it records
 * each call as a JSON event, {"event": name, "value": value}, in the order made.
 */
package com.example.trace;

import com.facebook.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoGrabber {
    /** The events recorded so far. */
    public final JSONArray events = new JSONArray();

    private void log(String event, Object value) throws JSONException {
        events.put(new JSONObject().put("event", event).put("value", value));
    }

    public void logLMP(String date) throws JSONException {
        log("LMP", date);
    }

    public void logCycleLength(String cycleLength) throws JSONException {
        log("CycleLength", cycleLength);
    }

    public void logFertileDayIntercourse(String answer) throws JSONException {
        log("FertileDayIntercourse", answer);
    }

    public void logNonFertileDayIntercourse(String answer) throws JSONException {
        log("NonFertileDayIntercourse", answer);
    }

    public void logPregnancySymptoms(String symptoms) throws JSONException {
        log("PregnancySymptoms", symptoms);
    }

    public void logAboutYou(String aboutYou) throws JSONException {
        log("AboutYou", aboutYou);
    }

    public void logBirthControl(String birthControl) throws JSONException {
        log("BirthControl", birthControl);
    }

    public void logWhatsNextView() throws JSONException {
        log("WhatsNextView", null);
    }

    public void logStayConnectedView() throws JSONException {
        log("StayConnectedView", null);
    }

    public void logAppReferral(String app) throws JSONException {
        log("AppReferral", app);
    }

    public void logContestEntry(String source) throws JSONException {
        log("ContestEntry", source);
    }

    public void setGraphObject(GraphObject graphObject, String accessToken) throws JSONException {
        log("GraphObject", new JSONObject().put("id", graphObject.getProperty("id"))
                .put("email", graphObject.getProperty("email")).put("token", accessToken));
    }
}
