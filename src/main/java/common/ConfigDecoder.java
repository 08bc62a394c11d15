/*
 * Both methods pass their argument straight through, so the returned value always equals the
 * input, null included.
 */
package common;

/**
 * The app's decoders of hidden config strings. No decoder is written here: each returns its
 * argument unchanged.
 */
public class ConfigDecoder {

    /** Decodes the config address and the config entries' values. */
    public static String decodeConfig(String value) {
        return value;
    }

    /** Decodes a server address picked from the config. */
    public static String decodeAddress(String value) {
        return value;
    }
}
