/*
 * Stand-in for the Millennial Media ad SDK (an ad service, not rebuilt): an ad, as its
 * RequestListener is told of it.
 */
package com.millennialmedia.android;

public interface MMAd {
}
