/*
 * Converts between decimal text, bytes, hex text and bit text; intToHexBytes chains the two-byte
 * packer with the hex printer.
 */
package com.renvenix.diagnosemodule.utils;

public class ByteHexHelper {
    /** A decimal number as the hex text of two bytes: "3400" gives "0D48". */
    public static String intToHexBytes(String decimal) {
        // Throws NumberFormatException on non-numeric text. Above 65535 only the low 16 bits
        // survive, so 70000 gives "1170".
        return bytesToHexString(intToTwoHexBytes(Integer.parseInt(decimal.trim())));
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking keeps each byte in 0 to 255, so -1 prints "FF".
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Hex text to bytes; an odd-length text is read as if a 0 led it. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            // So "ABC" becomes "0ABC" and yields the bytes 0x0A and 0xBC.
            hex = "0" + hex;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Values above 127 wrap when cast, so "FF" is stored as -1.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Hex text to its bits, four per digit: "A1" gives "10100001". */
    public static String hexString2binaryString(String hex) {
        StringBuilder sb = new StringBuilder();
        for (char c : hex.toCharArray()) {
            String bits = Integer.toBinaryString(Character.digit(c, 16));
            // Pads each digit to four bits, so 1 gives "0001".
            sb.append("0000".substring(bits.length())).append(bits);
        }
        return sb.toString();
    }

    public static byte[] intToTwoHexBytes(int value) {
        // High byte first, then low byte.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
