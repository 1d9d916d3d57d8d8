/*
 * Stand-in for the Flurry analytics SDK (an analytics service, not rebuilt): what an
 * AgentRunnable carries, a value (a) and its event (b).
 */
package com.flurry.android;

final class a {
    String a;
    String b;
}
