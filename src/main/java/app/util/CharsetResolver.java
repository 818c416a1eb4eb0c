package app.util;

/** The charset the diagnose engine reads text in, by the user's country. */
public class CharsetResolver {
    public static String getCharsetName(String countryCode) {
        switch (countryCode) {
            case "CN":
                return "GBK";
            case "TW":
            case "HK":
                return "Big5";
            case "JP":
                return "Shift_JIS";
            case "KR":
                return "EUC-KR";
            default:
                return "UTF-8";
        }
    }
}
