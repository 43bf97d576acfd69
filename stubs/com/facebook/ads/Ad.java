// Stand-in for Facebook Audience Network's Ad (the SDK is not served here).
package com.facebook.ads;

/**
 * Empty, unlike the SDK's Ad, which declares destroy.
 */
public interface Ad {
}
