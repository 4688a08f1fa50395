package me.PM2.revoltCrates.animations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.HologramPacketsRC.INMSHandler;
import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.cratesHandler.CrateUtils;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.items.ArmorStandTypeRoulette;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.RepeatingTaskHelper;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class RouletteAnimation extends BukkitRunnable {
    private RepeatingTaskHelper repeatingTask;

    private final List<PacketHologram> holograms = new ArrayList<>();
    private final List<PacketHologram> nameHolograms = new ArrayList<>();

    private final HashMap<PacketHologram, Integer> hologramIndex = new HashMap<>();

    private final String crateName;
    private final Player player;

    private final int durationTicks;

    private final List<Location> locations = new ArrayList<>();
    private String rouletteType = "";
    private Location centerLocation = null;

    private PacketHologram firstHologram = null;
    private PacketHologram secondHologram = null;
    private List<PacketHologram> extraHolograms = new ArrayList<>();

    private final Utils utils;
    private final HashMap<PacketHologram, ArmorStandTypeRoulette> hologramRoulettes = new HashMap<>();
    private final BlockState blockState;
    private final RevoltCrates plugin;

    Set<Player> viewers = new HashSet<>();
    int maxDistanceSq = 5;
    int minDistanceSq = 5;
    List<Object> pendingObjects = new ArrayList<>();
    private final INMSHandler nmsHandler;
    boolean stopped = false;
    boolean showAll = false;
    Location origin;

    Crate crate;

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[9];
        int index = 0;
        String source = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        outer:
        while (length > 0) {
            int key = 105;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toKeyedChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = source.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkLength) < length) {
                            chunkLength = source.charAt(position);
                            continue outer;
                        }
                        source = "";
                        length = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 82;
                position++;
                chunk = source.substring(position, position + chunkLength);
                pass = 0;
            }
        }
        STRINGS = decoded;
    }

    public RouletteAnimation(RepeatingTaskHelper repeatingTask, String crateName, String rouletteType,
                             Location loc, Crate crate, Player player, RevoltCrates plugin, Utils utils, CrateUtils crateUtils,
                             BlockState blockState, INMSHandler nmsHandler) {
        this.repeatingTask = repeatingTask;
        this.crateName = crateName;
        this.rouletteType = rouletteType;
        this.crate = crate;
        this.nmsHandler = nmsHandler;

        this.origin = loc.clone();
        this.centerLocation = loc.add(0.5, 2, 0.5);

        this.player = player;
        this.utils = utils;
        this.blockState = blockState;
        this.plugin = plugin;
        this.durationTicks = RevoltCrates.getCrateHandler().findCrate(crateName).getDuration() * 20;

        Location center = new Location(origin.getWorld(), origin.getX() + 0.5, origin.getY() + 2.5, origin.getZ() + 0.5);
        double xFactor = 0;
        double zFactor = 0;

        // The circle is laid out along either the x or the z axis
        if (rouletteType.equalsIgnoreCase(STRINGS[8]) || rouletteType.equalsIgnoreCase(STRINGS[6])) {
            xFactor = 1.0;
        } else {
            zFactor = 1.0;
        }

        // Two half circles: the first added to the center, the second subtracted from it
        for (int i = 0; i < 2; i++) {
            for (double t = 0; t <= Math.PI; t += Math.PI / 50) {
                double sine = Math.sin(t);
                double cosine = Math.cos(t);

                double x = xFactor * sine;
                double z = zFactor * sine;

                if (i == 0) {
                    locations.add(center.clone().add(x * 3.2, cosine * 3.2, z * 2.7));
                } else {
                    locations.add(center.clone().subtract(x * 3.2, cosine * 3.2, z * 3.7));
                }
            }
        }

        // Some layouts run in the opposite direction
        if (rouletteType.equalsIgnoreCase(STRINGS[3]) || rouletteType.equalsIgnoreCase(STRINGS[5])) {
            Collections.reverse(locations);
        }

        for (int i = 0; i < 14; i++) {
            loadHologram(i);
        }

        // Create the two side display items
        Material displayMaterial = utils.isLegacy() ? Material.valueOf(STRINGS[2]) : Material.valueOf(STRINGS[4]);
        ItemStack firstItem = new ItemStack(displayMaterial, 1, (short) 3);

        ItemStack secondItem = new ItemStack(displayMaterial, 1, (short) 3);

        String texture1 = crate.getFirstHeadTexture();
        String texture2 = crate.getSecondHeadTexture();

        String firstType = crate.getFirstItemType();
        if (firstType != null && (firstType.equalsIgnoreCase(STRINGS[2]) || firstType.equalsIgnoreCase(STRINGS[4]))
                && texture1 != null) {
            SkullProfile profile1 = new SkullProfile(texture1);
            profile1.applySkin(firstItem);
        }

        String secondType = crate.getSecondItemType();
        if (secondType != null && (secondType.equalsIgnoreCase(STRINGS[2]) || secondType.equalsIgnoreCase(STRINGS[4]))
                && texture2 != null) {
            SkullProfile profile2 = new SkullProfile(texture2);
            profile2.applySkin(secondItem);
        }

        // Define location variables
        Location loc1;
        Location loc2;

        if (rouletteType.equalsIgnoreCase(STRINGS[3])) {
            loc1 = new Location(origin.getWorld(), origin.getX() - 1.70, origin.getY() + 1.5, origin.getZ() + 0.5);
            loc1.setYaw(180.0f);
            loc2 = new Location(origin.getWorld(), origin.getX() - 3.60, origin.getY() + 1.5, origin.getZ() + 0.5);
            loc2.setYaw(180.0f);
        } else if (rouletteType.equalsIgnoreCase(STRINGS[0])) {
            loc2 = new Location(origin.getWorld(), origin.getX() + 4.65, origin.getY() + 1.5, origin.getZ() + 0.5);
            loc1 = new Location(origin.getWorld(), origin.getX() + 2.67, origin.getY() + 1.5, origin.getZ() + 0.5);
        } else if (rouletteType.equalsIgnoreCase(STRINGS[1])) {
            loc1 = new Location(origin.getWorld(), origin.getX() + 0.49, origin.getY() + 1.5, origin.getZ() + 2.4);
            loc1.setYaw(90.0f);
            loc2 = new Location(origin.getWorld(), origin.getX() + 0.49, origin.getY() + 1.5, origin.getZ() + 4.28);
            loc2.setYaw(90.0f);
        } else {
            loc1 = new Location(origin.getWorld(), origin.getX() + 0.44, origin.getY() + 1.5, origin.getZ() - 2.00);
            loc1.setYaw(270.0f);
            loc2 = new Location(origin.getWorld(), origin.getX() + 0.44, origin.getY() + 1.5, origin.getZ() - 4.05);
            loc2.setYaw(270.0f);
        }

        // Create and configure first hologram
        firstHologram = new PacketHologram("", loc1, loc1.getY(), nmsHandler);
        firstHologram.updateItemPacket(firstItem);

        // Create and configure second hologram
        secondHologram = new PacketHologram("", loc2, loc2.getY(), nmsHandler);
        secondHologram.updateItemPacket(secondItem);

        extraHolograms = utils.createHolograms(origin.clone().add(0.5, 3.5, 0.5), player, crateName, rouletteType, nmsHandler);
    }

    private void loadHologram(int offset) {
        Location hologramLocation = locations.get(locations.size() / 13 * offset).clone();

        Reward reward = this.crate.getRandomReward(new ArrayList<>());

        ItemStack item = reward.getSaveableItem().build().clone();
        ArmorStandTypeRoulette type = ArmorStandTypeRoulette.fromMaterial(item.getType());

        hologramLocation.add(type.getOffsetX(), type.getOffsetY(), type.getOffsetZ());

        PacketHologram hologram = new PacketHologram("", hologramLocation, hologramLocation.getY(), nmsHandler,
                (float) type.getPoseX(), (float) type.getPoseY(), (float) type.getPoseZ());
        hologram.updateItem(item);
        hologramRoulettes.put(hologram, type);

        hologramIndex.put(hologram, locations.size() / 13 * offset);
        holograms.add(hologram);
        hologram.setReward(reward);

        String rarity = hologram.getItem().getItemMeta().getDisplayName();

        Location rarityLoc = hologram.getLocation();
        rarityLoc.add(type.getNameOffsetX(), type.getNameOffsetY() + Math.abs(type.getOffsetY()), type.getNameOffsetZ());
        PacketHologram nameHologram = new PacketHologram(rarity, rarityLoc, rarityLoc.getY(), nmsHandler);
        nameHolograms.add(nameHologram);
    }

    @Override
    public void run() {
        if (repeatingTask.getCounter() == durationTicks) {
            RepeatingTaskHelper endingTask = new RepeatingTaskHelper();

            endingTask.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(RevoltCrates.getInstance(), new RouletteAnimationEnding(endingTask, holograms, nameHolograms, locations, crateName,
                    rouletteType, ThreadLocalRandom.current().nextInt(5, 70), centerLocation, firstHologram, secondHologram, extraHolograms, player, hologramIndex, plugin, blockState, utils, nmsHandler, viewers), 0L, 1L));

            repeatingTask.cancel();

            updateViewers();
            return;
        }

        boolean skipTick = this.utils.shouldSkipTick(durationTicks, this.repeatingTask.getCounter());

        if (!skipTick) {
            for (PacketHologram holo : holograms) {
                int index = hologramIndex.get(holo) + 1;

                Location l;

                if (locations.size() > index) {
                    l = locations.get(index);

                    hologramIndex.put(holo, index);
                } else {
                    l = locations.get(0);
                    hologramIndex.put(holo, 0);
                }

                PacketHologram nameHolo = nameHolograms.get(holograms.indexOf(holo));

                if (holo.getItem() != null) {
                    ArmorStandTypeRoulette type = hologramRoulettes.get(holo);
                    holo.teleport(l.clone().add(type.getOffsetX(), type.getOffsetY(), type.getOffsetZ()));

                    try {
                        nameHolo.teleport(holo.getLocation().add(type.getNameOffsetX(),
                                type.getNameOffsetY() + Math.abs(type.getOffsetY()), type.getNameOffsetZ()));
                    } catch (Exception ex) {
                        System.out.println(ex);
                    }
                } else {
                    holo.teleport(l);
                    nameHolo.teleport(l);
                }

                holo.createPassengerPacket();
                nameHolo.createPassengerPacket();
            }
        }

        this.repeatingTask.tick();

        updateViewers();
    }

    public void updateViewers() {
        Set<Player> nearby = getNearbyPlayers();
        if (player != null && player.isOnline()) {
            nearby.add(player);
        }

        nearby.forEach(nearbyPlayer -> {
            if (nearbyPlayer == null || !nearbyPlayer.isOnline()) return;
            if (viewers.contains(nearbyPlayer)) {
                getAllHolograms().forEach(h -> {
                    if (h.isVisible()) {
                        nmsHandler.sendPacket(nearbyPlayer, h.getEquipPacket());
                    } else {
                        h.showTo(nearbyPlayer);
                    }
                });
            } else {
                // First time this player sees the animation
                getAllHolograms().forEach(h -> {
                    if (h.isVisible()) {
                        nmsHandler.sendPacket(nearbyPlayer, h.getEquipPacket());
                    } else {
                        h.showTo(nearbyPlayer, true);
                    }
                });
                viewers.add(nearbyPlayer);
            }

            pendingObjects.forEach(p -> nmsHandler.sendPacket(nearbyPlayer, p));
            pendingObjects.clear();
        });

        List<Object> updates = getHologramObjects();
        ArrayList<Player> removePlayers = new ArrayList<>();

        // Viewers who are no longer nearby get the packets and are dropped
        viewers.forEach(p -> {
            if (p == null || !p.isOnline() || nearby.contains(p)) return;
            updates.forEach(u -> nmsHandler.sendPacket(p, u));
            removePlayers.add(p);
        });
        viewers.removeAll(removePlayers);
    }

    public List<PacketHologram> getAllHolograms() {
        List<PacketHologram> all = new ArrayList<>();
        if (firstHologram != null) all.add(firstHologram);
        if (secondHologram != null) all.add(secondHologram);
        if (holograms != null) all.addAll(holograms);
        if (nameHolograms != null) all.addAll(nameHolograms);
        return all;
    }

    public Set<Player> getNearbyPlayers() {
        if (stopped) return new HashSet<>();
        Set<Player> nearby = new HashSet<>();
        for (Player online : Bukkit.getOnlinePlayers()) {
            Location l = online.getLocation();

            if (l.getWorld() != centerLocation.getWorld()) continue;

            l = centerLocation;
            double distanceSq = l.distanceSquared(online.getLocation());
            if (!(distanceSq < minDistanceSq)) {
                continue;
            }

            if (distanceSq <= maxDistanceSq || showAll) {
                nearby.add(online);
            }
        }
        return nearby;
    }

    public void playEffects(Location l, String effect, String particle, int amount) {
        Set<Player> nearby = getNearbyPlayers();
        if (player != null && player.isOnline()) {
            nearby.add(player);
        }
        nearby.forEach(nearbyPlayer -> {
            if (nearbyPlayer == null || !nearbyPlayer.isOnline()) return;
            // An effect name takes precedence over a particle name
            if (effect != null) {
                nearbyPlayer.playEffect(l, Effect.valueOf(effect), amount);
            } else {
                nearbyPlayer.spawnParticle(Particle.valueOf(particle), l, amount);
            }
        });
    }

    public List<Object> getHologramObjects() {
        ArrayList<Object> objects = new ArrayList<>();
        getAllHolograms().forEach(h -> {
            objects.add(h.getEquipPacket());
        });

        return objects;
    }

    public void cleanup() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            List<Object> hologramObjects = getHologramObjects();
            hologramObjects.forEach(obj -> nmsHandler.sendPacket(player, obj));
        }

        getAllHolograms().forEach(PacketHologram::remove);

        if (repeatingTask != null) {
            Bukkit.getScheduler().cancelTask(repeatingTask.getTaskId());
            this.repeatingTask = null;
        }
    }

    private static char[] toKeyedChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x25;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 47;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 37;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
