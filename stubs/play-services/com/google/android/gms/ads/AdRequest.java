/*
 * Stand-in for Google Play services' AdRequest (see AdView): a banner request with no targeting.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
