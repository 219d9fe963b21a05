/* Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): there is no ad network here. */
package com.facebook.ads;

public interface Ad {
}
