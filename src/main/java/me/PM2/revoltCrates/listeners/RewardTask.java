/*
 * Gives a player the rewards stored in their PlayerData when a crate opening finishes. After the
 * final box it also runs the stored console commands and restores the player's holograms. Each
 * reward item is copied and has two NBT keys removed. On 1.11 and later, a reward with sub-rewards
 * is filled as a shulker box with those sub-rewards' items. Items go into the inventory, or drop
 * at the player's location when no slot is empty. The NBT keys, command patterns and log text come
 * from a table that the static initializer builds by XOR-decoding packed chunks.
 */
package me.PM2.revoltCrates.listeners;

import java.util.ArrayList;

import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.hologramHandler.PacketHologram;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class RewardTask extends BukkitRunnable {
    private final PlayerData playerData;
    private final Player opener;
    private final int hasOpened;
    private final int possibleBoxesNumber;
    final MysteryAnimationInteractListener listener;
    /**
     * Filled once by the static initializer. Indices 0 and 5 are NBT keys, 3 and 4 are command
     * patterns, and 2 and 1 are log text printed around a failed command.
     */
    private static final String[] decodedStrings;
    
    public RewardTask(MysteryAnimationInteractListener mysteryAnimationInteractListener, PlayerData playerdata, Player opener, int hasOpened, int possibleBoxesNumber) {
        super();
        listener = mysteryAnimationInteractListener;
        this.playerData = playerdata;
        this.opener = opener;
        this.hasOpened = hasOpened;
        this.possibleBoxesNumber = possibleBoxesNumber;
    }
    
    @Override
    public void run() {
        for (final Reward reward : this.playerData.getRewards()) {
            // Cloned so the NBT edits and shulker filling below work on a separate copy of the
            // built item.
            final ItemStack stack = reward.getSaveableItem().build().clone();
            final NBTItem nbt = new NBTItem(stack);
            // Both keys are removed from the wrapped stack, and getItem returns the edited stack
            // that is used from here on.
            nbt.removeKey(RewardTask.decodedStrings[0]);
            nbt.removeKey(RewardTask.decodedStrings[5]);
            final ItemStack item = nbt.getItem();
            boolean fillShulker = false;
            if (!reward.getSubRewards().isEmpty()) {
                // Sub-rewards are packed only from 1.11 on. On older versions the item is handed
                // out unfilled and its sub-rewards are ignored.
                if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1) && item != null) {
                    fillShulker = true;
                }
            }
            if (fillShulker) {
                // The item must be non-air, and its meta must be a block-state meta holding a
                // shulker box. Any other item with sub-rewards is given as it is.
                if (!item.getType().equals(Material.AIR) && item.getItemMeta() instanceof BlockStateMeta
                        && ((BlockStateMeta) item.getItemMeta()).getBlockState() instanceof ShulkerBox) {
                    final BlockStateMeta meta = (BlockStateMeta) item.getItemMeta();
                    final ShulkerBox box = (ShulkerBox) meta.getBlockState();
                    final Inventory shulkerInventory = box.getInventory();
                    for (final String subReward : reward.getSubRewards()) {
                        // Each sub-reward name is looked up in the global reward map, and that
                        // reward's built item is added to the box inventory.
                        shulkerInventory.addItem(new ItemStack[] { CRewards.getRewards().get(subReward).getSaveableItem().build() });
                    }
                    // The changed box state is written back into the meta and the meta back onto
                    // the item, so the added contents stay on the stack.
                    meta.setBlockState(box);
                    box.update();
                    item.setItemMeta(meta);
                }
            }
            PlayerInventory inventory = this.opener.getInventory();
            // firstEmpty returns -1 when no slot is free, and the item is then dropped at the
            // player's location instead.
            if (inventory.firstEmpty() == -1) {
                this.opener.getWorld().dropItem(this.opener.getLocation(), item);
            }
            else {
                inventory.addItem(new ItemStack[] { item });
            }
        }
        // Rewards are cleared on every run, so a later run will not hand them out again.
        this.playerData.setRewards(new ArrayList<Reward>());
        // Only the last box finishes the session. For example, hasOpened 3 with
        // possibleBoxesNumber 3 resets the counter and carries on, while 2 of 3 returns here.
        if (this.hasOpened >= this.possibleBoxesNumber) {
            this.playerData.setCounter(0);
        }
        else {
            return;
        }
        for (final String command : this.playerData.getCommands()) {
            try {
                // Both patterns are treated as regexes and replaced with the opener's name, then
                // the command runs as the console. A failing command is logged and the loop moves
                // on to the next one.
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(RewardTask.decodedStrings[3], this.opener.getName()).replaceAll(RewardTask.decodedStrings[4], this.opener.getName()));
            }
            catch (Exception exc) {
                System.out.println(RewardTask.decodedStrings[2] + command + RewardTask.decodedStrings[1]);
                System.out.println(exc);
            }
        }
        for (final String message : this.playerData.getPendingMessages()) {
            this.listener.utils.sendMessage(this.opener, message);
        }
        // Active, pending and reward holograms are all made visible again. The reward list is
        // null-checked first.
        for (final PacketHologram hologram : this.playerData.getActiveHolograms()) {
            hologram.setVisible(true);
        }
        for (final PacketHologram hologram : this.playerData.getPendingHolograms()) {
            hologram.setVisible(true);
        }
        if (this.playerData.getRewardHolograms() != null && !this.playerData.getRewardHolograms().isEmpty()) {
            this.playerData.getRewardHolograms().forEach(h -> h.setVisible(true));
        }
        // Clears the label, commands and pending and reward holograms, shows the main hologram,
        // cancels the stored task if there is one, and finally resets the player data.
        this.playerData.setLabel("");
        this.playerData.showMainHologram();
        this.playerData.clearCommands();
        this.playerData.clearPendingHolograms();
        this.playerData.clearRewardHolograms();
        if (this.playerData.getTask() != null) {
            this.playerData.getTask().cancel();
        }
        this.playerData.reset();
    }
    
    // Unpacks the two length-prefixed encoded string tables.
    static {
        // Six slots, filled in order through index: first from the first table's chunks, then from
        // the second's.
        final String[] strings = new String[6];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        // Each chunk is decoded with the current table's key, and the char right after a chunk
        // gives the next chunk's length. When the first table runs out, the second table is loaded
        // with its own first length and key 86. The loop stops once that table is also used up.
        char chunkLength = '\u0014';
        int key = 54;
        int position = -1;
        while (packedLength > 0) {
            position++;
            strings[index++] = decode(key, prepare(packed.substring(position, position + chunkLength)));
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (key == 86) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\r';
            key = 86;
            position = -1;
        }
        decodedStrings = strings;
    }
    
    /**
     * Chunks shorter than two chars have their first char XORed with 0xe before decode applies the
     * position masks.
     */
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xe;
        }
        return chars;
    }
    
    /**
     * Each char is XORed with key ^ mask, where the mask cycles through seven values by position.
     * For example, with key 54 at position 0 or 7 the char is XORed with 54 ^ 19 = 37.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 19;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 101;
                    break;
                case 3:
                    mask = 32;
                    break;
                case 4:
                    mask = 60;
                    break;
                case 5:
                    mask = 116;
                    break;
                default:
                    mask = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // intern returns the pooled instance of the decoded text.
        return new String(chars).intern();
    }
}
