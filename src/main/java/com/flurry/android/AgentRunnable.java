/*
 * Deferred call that, when run, passes the held object's b and a fields to a FlurryAgent static
 * method.
 */
package com.flurry.android;

final class AgentRunnable implements Runnable {
    private a info;

    AgentRunnable(a info) {
        this.info = info;
    }

    @Override
    public final void run() {
        FlurryAgent.access$3500(this.info.b, this.info.a);
    }
}
