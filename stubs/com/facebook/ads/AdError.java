// Stand-in for Facebook Audience Network, an ad SDK.
package com.facebook.ads;

/**
 * Carries no code or message, unlike the SDK's AdError.
 */
public class AdError {
}
