package me.PM2.revoltCrates.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Utils for colour processing and application.
 */
public class ColorUtils {

    private static final String[] codes;

    /**
     * Character that is identified to colour the text following it.
     */
    public final static char colorChar = '§';

    private static final Pattern primaryColorPattern;

    private static final Pattern secondaryColorPattern;

    private static final Pattern extraPattern;

    // Unpacks the encoded string table from two packed strings and compiles the patterns.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0019';
        int position = -1;
        outer:
        while (packedLength > 0) {
            int key = 111;
            position++;
            String part = packed.substring(position, position + partLength);
            int phase = -1;
            while (true) {
                String text = decode(key, toChars(part));
                switch (phase) {
                    case 0:
                        decoded[count++] = text;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = text;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\u000e';
                        position = -1;
                        break;
                }
                key = 126;
                position++;
                part = packed.substring(position, position + partLength);
                phase = 0;
            }
        }
        codes = decoded;
        primaryColorPattern = Pattern.compile(decoded[4]);
        secondaryColorPattern = Pattern.compile(decoded[0]);
        extraPattern = Pattern.compile(decoded[1]);
    }

    /**
     * Processes colour codes for hexadecimals.
     * @param text the text to be processed.
     * @return the text with colour codes applied.
     */
    public static String translateHex(String text) {
        final int[] state = Utils.getState();

        Matcher matcher = Pattern.compile(codes[3]).matcher(text);

        StringBuffer buffer = new StringBuffer(text.length() + 4 * 8);

        while (matcher.find()) {
            String group = matcher.group(1);

            matcher.appendReplacement(buffer, codes[2]
                    + group.charAt(0) + colorChar + group.charAt(1) + colorChar + group.charAt(2)
                    + colorChar + group.charAt(3) + colorChar + group.charAt(4) + colorChar
                    + group.charAt(5)
            );
        }
        return matcher.appendTail(buffer).toString();
    }

    public static String shortenHex(String binding) {
        final int[] state = Utils.getState();
        binding = binding.replace("", "");
        Matcher matcher = Pattern.compile(codes[6] + StringUtils.repeat(codes[5], 6)).matcher(binding);
        StringBuffer buffer = new StringBuffer(binding.length() + 4 * 8);
        while (matcher.find()) {
            String group = matcher.group(0);
            matcher.appendReplacement(buffer, "" + group.charAt(3) + group.charAt(5) + group.charAt(7) + group.charAt(9) + group.charAt(11) + group.charAt(13));
        }
        return matcher.appendTail(buffer).toString();
    }

    /**
     * Extract colour string from string.
     * @param source the string to extract the colour from.
     * @return the last match of the secondary pattern, else the last match of the primary pattern, else an empty string.
     */
    public static String extractColor(String source) {
        final int[] state = Utils.getState();
        String result = "";

        Matcher matcher = primaryColorPattern.matcher(source);

        while (matcher.find()) {
            result = source.substring(matcher.start(), matcher.end());
        }

        Matcher matcherSecondary = secondaryColorPattern.matcher(source);

        while (matcherSecondary.find()) {
            result = source.substring(matcherSecondary.start(), matcherSecondary.end());
        }

        return result;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    // XORs each character with the key and a mask that cycles every seven positions.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 76;
                    break;
                case 2:
                    mask = 31;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
