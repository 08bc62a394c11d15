/*
 * Names of the remote-config network choices. Only their declaration order carries meaning for the
 * stored codes.
 */
package app.chat.random.video.call.ads;

/**
 * Ad-network choices of the remote config. The declaration order is what SplashScreen's switches
 * turn into the stored codes (AdMob 0, mediation 1, Audience Network 2, ironSource 3).
 */
public enum AdNetwork {
    FAN_WATERFALL, MEDIATION_NETWORK, ADX_WATERFALL, MEDIATION_IRONSORCE
}
