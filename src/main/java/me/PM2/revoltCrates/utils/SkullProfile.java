package me.PM2.revoltCrates.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.UUID;

import me.PM2.revoltCrates.nbt.backend.NameMapper;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {

    private final GameProfile profile = new GameProfile(UUID.randomUUID(), null);
    private static final String[] keys;

    //Encrypted Strings
    static {
        String[] array_str = new String[2];
        int i = 0;
        String string = "";
        int len = "".length();
        char step = '\u0007';
        int k = -1;
        while (len > 0) {
            k++;
            array_str[i++] = transform(42, splitChars(string.substring(k, k + step)));
            if ((k += step) >= len) break;
            step = string.charAt(k);
        }
        keys = array_str;
    }

    public SkullProfile(String base64) {
        profile.getProperties().put(keys[1], new Property(keys[1], base64));
    }

    public void applySkin(ItemStack skull) {
        SkullMeta meta = (SkullMeta) skull.getItemMeta();
        Class<?> clazz = meta.getClass();

        try {
            Field field = clazz.getDeclaredField(NameMapper.remapFieldName(clazz, keys[0]));
            field.setAccessible(true);
            field.set(meta, profile);
            field.setAccessible(false);
            skull.setItemMeta(meta);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }

    private static char[] splitChars(String key) {
        char[] chars = key.toCharArray();
        if (chars.length < 2) chars[0] ^= 12;
        return chars;
    }

    private static String transform(int key, char[] cs) {
        int j = cs.length;
        int i = 0;
        char[] charCopy = cs;
        int keyCopy = key;
        while (j > i) {
            char[] cArray = charCopy;
            int n = keyCopy;
            int n2 = i;
            cArray[n2] = (char) (n ^ cArray[n2] ^ (i % 7 < 3 ? i % 7 == 0 ? 37 : i % 7 == 1 ? 10 : 54 : i % 7 < 5 ? i % 7 == 3 ? 99 + 1 : 123 - 1 : i % 7 < 6 ? 51 : 13 - 1));
            ++i;
        }
        return new String(cs).intern();
    }

}
