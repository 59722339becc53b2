/*
 * Holds the banner, interstitial and medium-rectangle ad unit ids, fixed at construction and only
 * read afterwards through the getters; an empty id, as the tests pass, makes the ad stubs fail to
 * load.
 */
package com.talratia.chennaichat;

/** Ad unit ids; Gson reads them by field name from the ad-config server's JSON. */
public class AdResponse {

    private final String banner, interstitial, mediumRectangle;

    public AdResponse(String banner, String interstitial, String mediumRectangle) {
        this.banner = banner;
        this.interstitial = interstitial;
        this.mediumRectangle = mediumRectangle;
    }

    public String getBanner() {
        return banner;
    }

    public String getInterstitial() {
        return interstitial;
    }

    public String getMediumRectangle() {
        return mediumRectangle;
    }
}
