/*
 * Identity mapping: decode returns its argument unchanged, null included.
 */
package app.videocall.util;

/**
 * The app's decoder of hidden server addresses. No decoder is written here: the address is
 * returned as it is given.
 */
public class UrlResolver {

    public static String decode(String value) {
        return value;
    }
}
