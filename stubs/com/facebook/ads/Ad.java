// Stand-in for Facebook Audience Network, an ad SDK.
package com.facebook.ads;

public interface Ad {

    /** This stand-in holds nothing to release. */
    default void destroy() {
    }
}
