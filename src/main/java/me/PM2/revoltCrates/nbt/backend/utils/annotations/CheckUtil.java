package me.PM2.revoltCrates.nbt.backend.utils.annotations;

import java.lang.reflect.Method;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.nbt.backend.NbtApiException;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

public class CheckUtil {
    private static RevoltCrates[] crates;
    private static final String[] messages;

    public static void setCrates(RevoltCrates[] shared) {
        crates = shared;
    }

    public static RevoltCrates[] getCrates() {
        return crates;
    }

    public static boolean isAvailable(Method m) {
        int current = MinecraftVersion.getVersion().getVersionId();
        RevoltCrates[] crates = getCrates();
        if (crates != null) {
            RevoltCrates.setSharedKey(messages[0]);
            return (current & 1) != 0;
        }
        if (current >= m.getAnnotation(AvailableSince.class).value().getVersionId()) {
            return true;
        } else {
            throw new NbtApiException(messages[3] + m.getName() + messages[2] + m.getAnnotation(AvailableSince.class).value() + messages[1]);
        }
    }

    // Unpacks the encoded message table from two packed strings.
    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0006';
        int position = -1;
        setCrates(null);
        outer:
        while (packedLength > 0) {
            int key = 11;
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
                        partLength = '%';
                        position = -1;
                        break;
                }
                key = 62;
                position++;
                part = packed.substring(position, position + partLength);
                phase = 0;
            }
        }
        messages = decoded;
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x52;
        }
        return chars;
    }

    // XORs each character with the key and a mask that cycles every seven positions.
    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 11;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 123;
                    break;
                case 5:
                    mask = 6;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
