/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): an object that a request
 * returns, read by property name.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject mProperties;

    GraphObject(JSONObject properties) {
        mProperties = properties;
    }

    public Object getProperty(String name) {
        return mProperties.opt(name);
    }
}
