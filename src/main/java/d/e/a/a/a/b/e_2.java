package d.e.a.a.a.b;

/**
 * Ad-network choices of the remote config. The declaration order is what SplashScreen's switches
 * turn into the stored codes (AdMob 0, mediation 1, Audience Network 2, ironSource 3).
 */
public class e_2 {

    public enum a_2 {
        FAN_WATERFALL, MEDIATION_NETWORK, ADX_WATERFALL, MEDIATION_IRONSORCE
    }
}
