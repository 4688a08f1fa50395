/*
 * Compiles regex patterns on demand for a Guava cache, keyed by the pattern text.
 */
package me.PM2.revoltCrates.utils;

import com.google.common.cache.CacheLoader;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.annotation.Nonnull;

class PatternCacheLoader
extends CacheLoader<String, Pattern> {
    @Override
    public Pattern load(@Nonnull String key) {
        try {
            return Pattern.compile(key);
        }
        catch (PatternSyntaxException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
