/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): the signed-in user.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphUser extends GraphObject {
    GraphUser(JSONObject properties) {
        super(properties);
    }
}
