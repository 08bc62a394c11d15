package net.idik.lib.cipher.so;

import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the CipherClient class that an outside build plugin generates from hidden keys. The
 * real values are not in these sources: each method returns the value of its key from
 * cipher.properties beside this class, or the key's own name where the file has none.
 */
public final class CipherClient {
    private static final Properties VALUES = new Properties();

    static {
        try (InputStream in = CipherClient.class.getResourceAsStream("cipher.properties")) {
            if (in != null) VALUES.load(in);
        } catch (Exception e) {
            // A read error is only printed: keys loaded before it keep their values and the rest
            // fall back to their names, so class loading never fails here.
            e.printStackTrace();
        }
    }

    private CipherClient() {
    }

    private static String value(String key) {
        return VALUES.getProperty(key, key);
    }

    public static String ads_type() {
        return value("ads_type");
    }

    public static String adtype() {
        return value("adtype");
    }

    public static String adx_platform() {
        return value("adx_platform");
    }

    public static String ans() {
        return value("ans");
    }

    public static String app_name() {
        return value("app_name");
    }

    public static String blckedcheck() {
        return value("blckedcheck");
    }

    public static String callid() {
        return value("callid");
    }

    public static String cdate() {
        return value("cdate");
    }

    public static String checknum() {
        return value("checknum");
    }

    public static String counternumber() {
        return value("counternumber");
    }

    public static String cturld() {
        return value("cturld");
    }

    public static String cturlg() {
        return value("cturlg");
    }

    public static String cuid() {
        return value("cuid");
    }

    public static String cuimg() {
        return value("cuimg");
    }

    public static String cuname() {
        return value("cuname");
    }

    public static String fan_platform() {
        return value("fan_platform");
    }

    public static String info_chat() {
        return value("info_chat");
    }

    public static String info_rtc() {
        return value("info_rtc");
    }

    public static String init() {
        return value("init");
    }

    public static String ip() {
        return value("ip");
    }

    public static String iub2() {
        return value("iub2");
    }

    public static String ivcall() {
        return value("ivcall");
    }

    public static String lclans() {
        return value("lclans");
    }

    public static String lclofr() {
        return value("lclofr");
    }

    public static String lclsetlcl() {
        return value("lclsetlcl");
    }

    public static String lclsetlcldes() {
        return value("lclsetlcldes");
    }

    public static String livetalk() {
        return value("livetalk");
    }

    public static String lpc() {
        return value("lpc");
    }

    public static String lsr() {
        return value("lsr");
    }

    public static String mediation_platform() {
        return value("mediation_platform");
    }

    public static String ncurld() {
        return value("ncurld");
    }

    public static String ncurlg() {
        return value("ncurlg");
    }

    public static String offraudio() {
        return value("offraudio");
    }

    public static String offrvedio() {
        return value("offrvedio");
    }

    public static String ofr() {
        return value("ofr");
    }

    public static String onam() {
        return value("onam");
    }

    public static String opuid() {
        return value("opuid");
    }

    public static String picurl() {
        return value("picurl");
    }

    public static String placement_banner() {
        return value("placement_banner");
    }

    public static String placement_full() {
        return value("placement_full");
    }

    public static String placement_native() {
        return value("placement_native");
    }

    public static String placement_open() {
        return value("placement_open");
    }

    public static String res_click() {
        return value("res_click");
    }

    public static String rfc() {
        return value("rfc");
    }

    public static String rjc() {
        return value("rjc");
    }

    public static String rtcjsn() {
        return value("rtcjsn");
    }

    public static String ru2() {
        return value("ru2");
    }

    public static String sdp() {
        return value("sdp");
    }

    public static String sdpind() {
        return value("sdpind");
    }

    public static String sdpmd() {
        return value("sdpmd");
    }

    public static String servicefg() {
        return value("servicefg");
    }

    public static String tcondpar() {
        return value("tcondpar");
    }

    public static String typ() {
        return value("typ");
    }

    public static String up_info() {
        return value("up_info");
    }

    public static String up_priority() {
        return value("up_priority");
    }

    public static String userblocktext() {
        return value("userblocktext");
    }

    public static String vcptcc() {
        return value("vcptcc");
    }

    public static String version_cd() {
        return value("version_cd");
    }

    public static String wpwd() {
        return value("wpwd");
    }

    public static String wsturi() {
        return value("wsturi");
    }

    public static String wturi() {
        return value("wturi");
    }

    public static String wun() {
        return value("wun");
    }
}
