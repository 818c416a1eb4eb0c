package com.app.data.cache;

import java.util.List;

/** The scanned codes, as last loaded from or saved to the "qrcode_list" store. */
public class QrCodeCache {

    private static List<String> codeList;

    public static List<String> getCodeList() {
        return codeList;
    }

    public static void setCodeList(List<String> list) {
        codeList = list;
    }
}
