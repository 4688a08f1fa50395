// Stand-in for the Minecraft server (net.minecraft), written for this plug-in: an item copy with its NBT tag.
package net.minecraft.server.v1_16_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A compound tag holding string values only (the one kind the plug-in sets on items).
 */
public class NBTTagCompound {
    private final Map<String, String> map = new LinkedHashMap<>();

    public NBTTagCompound() {
    }

    public Set<String> getKeys() {
        return map.keySet();
    }

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public String getString(String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    public void remove(String key) {
        map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof NBTTagCompound && map.equals(((NBTTagCompound) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (builder.length() != 1) {
                builder.append(',');
            }
            // Unlike the server, keys are never quoted and values always take double quotes.
            builder.append(entry.getKey()).append(':').append('"').append(entry.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return builder.append('}').toString();
    }
}
