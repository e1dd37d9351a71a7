package com.drasario.codec;

public class XorDecoder {

    // Each code is shifted down by 48 and XORed with the key; the key's last character is never used.
    private static String xorDecode(int[] codes, String key) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            // Subtraction binds tighter than ^, so 48 is removed before the XOR; a key shorter
            // than two characters makes the modulo divide by zero.
            stringBuilder.append((char) (codes[i]-48 ^ key.charAt(i % (key.length() - 1))));
        }
        return stringBuilder.toString();
    }

    /***
     * @param encoded integer codes separated by ',', each offset by 48.
     */
    public static String decode(String encoded) {
        final String[] splitStrings = encoded.split(",");
        final int[] encodedIntArray = new int[splitStrings.length];
        for (int i = 0; i < splitStrings.length; i++) {
            // An empty input, blank entry or entry with spaces throws NumberFormatException.
            encodedIntArray[i] = Integer.parseInt(splitStrings[i]);
        }
        return xorDecode(encodedIntArray, getKey());
    }

    private static String getKey() {
        return "60,51,84,92,12,65,8,23,46,90,11,50,64,71,10";
    }
}
