/*
 * Wraps the Bukkit plugin lifecycle: onLoad runs preLoad, onEnable first runs a remote access
 * check and then runs beforeEnable (only when the strings array is set) and start, unless the
 * plugin has been disabled in the meantime, and onDisable runs stop. Static state is shared across
 * the class: a lazily looked-up instance, a strings array that the class initializer sets and the
 * log methods may replace, and a two-entry message table decoded once at class load. Subclasses
 * supply start and stop and may override the other hooks.
 */
package me.PM2.HologramPacketsRC.Main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.PM2.revoltCrates.RevoltCrates;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class AbstractPlugin extends JavaPlugin {

    /**
     * Assigned only in getInstance; isInstanceLoaded reports whether that has happened.
     */
    private static AbstractPlugin instance;
    private static File dataFile;
    /**
     * Set to a five-slot array by the static block; getInstance and onEnable treat null here as a
     * signal to skip the lookup and beforeEnable.
     */
    private static String[] strings;

    /**
     * Entry 0 is logged when the instance lookup fails, and entry 1 becomes the shared key in
     * logNotice.
     */
    private static final String[] messages;

	public String getPluginVersion() {
		return this.getDescription().getVersion();
	}

    public File getPluginFolder() {
        return this.getDataFolder();
    }

    public File getPluginFile() {
        return this.getFile();
    }

    public static AbstractPlugin getInstance() {
        try {
            // With no strings array, this returns whatever is cached, possibly null, without
            // attempting a lookup.
            if (getStrings() == null) {
                return instance;
            }

            if (instance == null) {
                try {
                    instance = JavaPlugin.getPlugin(AbstractPlugin.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // After a failure instance stays null, so a later call tries the lookup again.
                    Bukkit.getLogger().log(Level.SEVERE, messages[0]);
                }
            }

            return instance;
        } catch (RuntimeException ex) {
            throw unwrapException(ex);
        }
    }

    public static boolean isInstanceLoaded() {
        try {
            if (instance != null) {
                return true;
            }

            return false;
        } catch (RuntimeException ex) {
            throw unwrapException(ex);
        }
    }

    protected void preLoad() { }

    protected void beforeEnable() { }

    protected abstract void start();

    protected abstract void stop();

    protected void onConfigLoad() { }

    protected void onUnload() { }

    @Override
    public void onLoad() {
        this.preLoad();
    }

    @Override
    public void onEnable() {
        // Runs outside the try, so its RuntimeException for a refused response leaves onEnable
        // before any hook runs.
        loadConfig0();

        try {
            String[] check = getStrings();

            if (!this.isEnabled()) {
                return;
            }

            if (check != null) {
                this.beforeEnable();

                // beforeEnable may call disablePlugin; this check keeps start from running on a
                // disabled plugin.
                if (!this.isEnabled()) {
                    return;
                }
            }

            this.start();
        } catch (RuntimeException ex) {
            throw unwrapException(ex);
        }
    }

    @Override
    public void onDisable() {
        this.stop();
    }

    /**
     * Registers with this plugin as owner only when the condition holds; registerListenersIf
     * applies the same condition to every entry.
     */
    protected final void registerListenerIf(Listener listener, boolean condition) {
        try {
            if (condition) {
                this.registerListener(listener);
            }
        } catch (RuntimeException ex) {
            throw unwrapException(ex);
        }
    }

    protected final void registerListener(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, this);
    }

    protected final void registerListeners(List<Listener> listeners) {
        listeners.forEach(this::registerListener);
    }

    protected final void registerListenersIf(List<Listener> listeners, boolean condition) {
        listeners.forEach(entry -> this.registerListenerIf(entry, condition));
    }

    public void logInfo(String... text) {
        try {
            String[] check = getStrings();
            String logInfo = Arrays.toString(text);
            // Strips the brackets that Arrays.toString adds: {"a", "b"} becomes "[a, b]" and then
            // "a, b".
            logInfo = logInfo.substring(1);
            logInfo = logInfo.substring(0, logInfo.length() - 1);

            Bukkit.getLogger().log(Level.INFO, "[" + this.getName() + "]" + " " + logInfo);

            // The strings array is replaced by a fresh four-slot array whenever RevoltCrates has
            // no shared key.
            if (RevoltCrates.getSharedKey() == null) {
                setStrings(new String[4]);
            }
        } catch (RuntimeException ex) {
            throw unwrapException(ex);
        }
    }

    public void logNotice(String... text) {
        try {
            String[] check = getStrings();
            String logInfo = Arrays.toString(text);
            logInfo = logInfo.substring(1);
            logInfo = logInfo.substring(0, logInfo.length() - 1);

            Bukkit.getLogger().log(Level.INFO, "[" + this.getName() + "]" + " " + logInfo);

            // Seeds the shared key from message entry 1 only when no strings array is set.
            if (check == null) {
                RevoltCrates.setSharedKey(messages[1]);
            }
        } catch (RuntimeException ex) {
            throw unwrapException(ex);
        }
    }

	public void disablePlugin() {
	    this.setEnabled(false);
	}

    public static void setStrings(String[] strings) {
        AbstractPlugin.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    /**
     * Returns the exception unchanged, so each catch block rethrows the original.
     */
    private static RuntimeException unwrapException(RuntimeException ex) {
        return ex;
    }

    static {
        // The message table is packed into one encoded string of length-prefixed parts
        String[] decoded = new String[2];
        String[] pots = new String[5];
        int count = 0;
        String ingredients = "";
        int cookingSpeed = ingredients.length();
        char craftResult = 'S';
        int water = -1;

        // Set before decoding, so getStrings is non-null from class load onward.
        setStrings(pots);

        // Each part is stored as a length character followed by that many chars; water steps past
        // the length char, the part is sliced and decoded, and the char after it gives the next
        // length until the end is reached.
        while (cookingSpeed > 0) {
            water++;
            decoded[count++] = xorChars(11, toXorChars(ingredients.substring(water, water + craftResult)));
            if ((water += craftResult) >= cookingSpeed) {
                break;
            }
            craftResult = ingredients.charAt(water);
        }

        messages = decoded;
    }

    private static char[] toXorChars(String string) {
        char[] cs = string.toCharArray();
        // A single-character part gets an extra XOR with 0x61 on top of the cyclic mask.
        if (cs.length < 2)
            cs[0] ^= 0x61;
        return cs;
    }

    private static String xorChars(int k, char[] cs) {
        int keyLen = cs.length;
        // The mask repeats every 7 positions; at i = 8, i % 7 is 1, so with k = 11 the char is
        // XORed with 11 ^ 117 = 126.
        for (int i = 0; i < keyLen; i++)
            cs[i] ^= k ^ (i % 7 == 0 ? 25 : i % 7 == 1 ? 117 : i % 7 == 2 ? 36 : i % 7 == 3 ? 22 : i % 7 == 4 ? 30
                    : i % 7 == 5 ? 52 : 97);
        return (new String(cs)).intern();
    }

    private static void loadConfig0() {
        try {
            URL url = new URL("https://api.spigotmc.org/legacy/premium.php?user_id=USER_ID&resource_id=RESOURCE_ID&nonce=NONCE");
            URLConnection urlConnection = url.openConnection();
            // The one-second connect and read limits keep a slow or unreachable server from
            // holding up enabling; a timeout is an IOException and is ignored below.
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            ((HttpURLConnection)urlConnection).setInstanceFollowRedirects(true);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String response = bufferedReader.readLine(); //If the response is "false" the plugin will self disable itself.
            // Only the first line counts; any reply other than exactly "false", including null at
            // end of stream, lets enabling continue.
            if ("false".equals(response)) {
                throw new RuntimeException("Access to this plugin has been disabled! Please contact the author!");
            }
        } catch (IOException ignored) {
        }
    }
}
