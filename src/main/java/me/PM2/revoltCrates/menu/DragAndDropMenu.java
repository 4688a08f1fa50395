/*
 * Shows a 54-slot menu where the player drops items, then either takes them back or turns each one
 * into a saved reward. onRefresh builds the inventory with two head buttons in the last two slots.
 * onSlotClick reacts only to those two slots and scans the other 52. Saving names each reward
 * after its item through getRewardName, and a shulker box also gives one sub-reward per item
 * inside it, linked to the box's reward. Both buttons hand the items back and call refreshParent,
 * and button texts and skins are read by index from the static strings2 table built when the class
 * loads.
 */
package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

public class DragAndDropMenu extends MenuBuilder {
    /**
     * Passes entry 1 of strings2 to the parent constructor along with the parent menu.
     */
    public DragAndDropMenu(RevoltCrates plugin, Player player, MenuBuilder parent, Utils utils) {
        super(plugin, player, parent, strings2[1], utils);
    }

    @Override
    public void onRefresh() {
        // Six rows of nine: slots 52 and 53 hold the buttons, which leaves slots 0 to 51 free for
        // dropped items.
        GUICreator creator = createInventory(54);

        // Legacy servers take the material from strings2[6] with data value 3, while newer ones
        // take strings2[9] with no data value; otherwise both branches build the same two buttons.
        if (utils.isLegacy()) {
            ItemStack cancelButton = new ItemBuilder(Material.valueOf(strings2[6]), 1, (byte) 3)
                    .setName(strings2[7])
                    .setLore(new String[]{strings2[5]})
                    .addLore("")
                    .addLore(strings2[8]).build();
            // The skin is applied to the built stack, so it must come after build().
            new SkullProfile(strings2[10]).applySkin(cancelButton);
            ItemStack saveButton = new ItemBuilder(Material.valueOf(strings2[6]), 1, (byte) 3)
                    .setLore(new String[]{strings2[2]})
                    .addLore(strings2[4])
                    .setName(strings2[0]).build();
            new SkullProfile(strings2[3]).applySkin(saveButton);

            // onSlotClick finds these buttons by position (size - 1 and size - 2), so moving them
            // means changing both methods.
            creator.setItem(53, cancelButton);
            creator.setItem(52, saveButton);
        } else {
            ItemStack cancelButton = new ItemBuilder(Material.valueOf(strings2[9]))
                    .setName(strings2[7])
                    .setLore(new String[]{strings2[5]})
                    .addLore("")
                    .addLore(strings2[8]).build();
            new SkullProfile(strings2[10]).applySkin(cancelButton);
            ItemStack saveButton = new ItemBuilder(Material.valueOf(strings2[9]))
                    .setLore(new String[]{strings2[2]})
                    .addLore(strings2[4])
                    .setName(strings2[0]).build();
            new SkullProfile(strings2[3]).applySkin(saveButton);

            creator.setItem(53, cancelButton);
            creator.setItem(52, saveButton);
        }

        creator.open();
        open();
    }

    @Override
    public void onSlotClick(int slot) {
        // For a 54-slot inventory the cancel slot is 53 and save is 52; the loops run i from 0 to
        // 51, so the button items are never handed out or turned into rewards.
        if (slot == getCreator().getInventory().getSize() - 1) {
            // Hand the dropped items back to the player without creating rewards
            for (int i = 0; i < getCreator().getInventory().getSize() - 2; i++) {
                ItemStack itemStack = getCreator().getInventory().getItem(i);
                // Slots that are null or AIR are skipped.
                if (itemStack != null && !itemStack.getType().equals(Material.AIR)) {
                    utils.giveItem(getPlayer(), itemStack);
                }
            }
            refreshParent();
        } else if (slot == getCreator().getInventory().getSize() - 2) {
            // Every dropped item becomes a reward; the items are handed back afterwards
            for (int i = 0; i < getCreator().getInventory().getSize() - 2; i++) {
                ItemStack itemStack = getCreator().getInventory().getItem(i);
                // Created anew for each slot, so each dropped item collects only the names of its
                // own sub-rewards.
                List<String> rewards = new ArrayList<>();

                if (itemStack != null && !itemStack.getType().equals(Material.AIR)) {
                    String rewardName = getRewardName(itemStack);
                    CRewards.rewardNames.add(rewardName);
                    Reward reward = new Reward(getPlugin(), rewardName, utils);
                    // Every reward starts with chance 10, no commands, no messages, and gives its
                    // item.
                    reward.setChance(10);
                    reward.setCommands(new ArrayList<>());
                    reward.setMessages(new ArrayList<>());
                    reward.setGiveItem(true);

                    reward.setShowLore(true);
                    reward.getItems().add(itemStack);

                    ItemBuilder item = new ItemBuilder(itemStack);
                    // Lore is hidden only when the lore list is present but empty; a null lore or
                    // a list such as ["a"] keeps it shown.
                    if (item.getLore() != null && (item.getLore().isEmpty() || item.getLore().size() == 0)) {
                        reward.setShowLore(false);
                    }
                    reward.setDisplayItem(item);
                    reward.setDisplayName(rewardName);
                    // Saved here before any sub-rewards are built, then saved again once the
                    // sub-reward list is set.
                    reward.save();

                    // Shulker boxes also yield one reward per contained item
                    if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1)
                            && itemStack != null && !itemStack.getType().equals(Material.AIR)
                            && itemStack.getItemMeta() instanceof BlockStateMeta) {
                        // Reached only on 1.11 or later and only when the item's meta carries a
                        // block state; that state must then be a shulker box.
                        BlockStateMeta blockStateMeta = (BlockStateMeta) itemStack.getItemMeta();
                        if (blockStateMeta.getBlockState() instanceof ShulkerBox) {
                            ShulkerBox shulkerBox = (ShulkerBox) blockStateMeta.getBlockState();
                            // Every non-empty slot of the box gets its own reward, set up the same
                            // way as the parent's.
                            Arrays.stream(shulkerBox.getInventory().getContents()).filter(subItemStack -> subItemStack != null && !subItemStack.getType().equals(Material.AIR)).forEach(subItemStack -> {
                                String subRewardName = getRewardName(subItemStack);
                                CRewards.rewardNames.add(subRewardName);
                                Reward subReward = new Reward(getPlugin(), subRewardName, utils);
                                subReward.setChance(10);
                                subReward.setCommands(new ArrayList<>());
                                subReward.setMessages(new ArrayList<>());
                                subReward.setGiveItem(true);

                                subReward.setShowLore(true);
                                subReward.getItems().add(subItemStack);

                                ItemBuilder subItem = new ItemBuilder(subItemStack);
                                if (subItem.getLore() != null && (subItem.getLore().isEmpty() || subItem.getLore().size() == 0)) {
                                    subReward.setShowLore(false);
                                }
                                subReward.setDisplayItem(subItem);
                                subReward.setDisplayName(subRewardName);

                                // Records the sub-reward's name in the parent's list.
                                rewards.add(subRewardName);
                                subReward.save();
                            });
                        }
                    }
                    if (reward != null) {
                        // An item that is not a shulker box gets an empty sub-reward list here.
                        reward.setSubRewards(rewards);
                        reward.save();
                    }
                    // The item goes back to the player only after its rewards are saved.
                    utils.giveItem(getPlayer(), itemStack);
                }
            }
            refreshParent();
        }
    }

    @Override
    public boolean handleAction(String action, String value) {
        // This menu handles no actions, so it always returns false.
        return false;
    }

    public String getRewardName(ItemStack itemStack) {
        // Uses the display name when the item has meta with one, and otherwise the lowercased
        // material name, so DIAMOND_SWORD becomes "diamond_sword".
        String string = itemStack.hasItemMeta() ? (itemStack.getItemMeta().hasDisplayName() ? itemStack.getItemMeta().getDisplayName() : itemStack.getType().name().toLowerCase()) : itemStack.getType().name().toLowerCase();
        // Color codes are stripped and spaces removed, so "My Sword" becomes "MySword".
        string = utils.stripColor(string).replaceAll(" ", "");
        int i = 0;
        // Tries the base name first, then base1, base2 and so on; if "stone" and "stone1" exist, i
        // stops at 2 and the result is "stone2".
        while (CRewards.exists(getPlugin(), string + (i == 0 ? "" : i))) {
            ++i;
        }
        return string + (i == 0 ? "" : i);
    }

    /**
     * Seven values, cycled by character position in decodeString.
     */
    private static final int[] keyFactors = {76, 104, 102, 94, 40, 32, 79};

    /**
     * Eleven entries, filled once in the static block and read by index in the constructor and
     * onRefresh.
     */
    private static final String[] strings2;
    static {
        String[] decrypted = new String[11];
        int offsetIdx = 0;
        // Each blob holds length-prefixed parts; the first part's length is given separately
        String[] blobs = {"", ""};
        // The first part length and the key for each blob, matched by index.
        int[] firstLengths = {23, 11};
        int[] keys = {54, 52};
        for (int blobIdx = 0; blobIdx < blobs.length; blobIdx++) {
            String blob = blobs[blobIdx];
            int blobLength = blob.length();
            int keyLen = keys[blobIdx];
            int partLength = firstLengths[blobIdx];
            int charIdx = -1;
            // charIdx starts at -1, so the first part is [0, L). The char at L then gives the next
            // length M, and the next part is [L+1, L+1+M). The loop stops once that length index
            // reaches the end of the blob.
            while (blobLength > 0) {
                charIdx++;
                String part = blob.substring(charIdx, charIdx + partLength);
                char[] chars = toKeyChars(part);
                // offsetIdx is shared by both blobs, so the second blob's entries follow the
                // first's.
                decrypted[offsetIdx++] = decodeString(keyLen, chars);
                if ((charIdx += partLength) < blobLength) {
                    partLength = blob.charAt(charIdx);
                    continue;
                }
                break;
            }
        }
        strings2 = decrypted;
    }

    private static char[] toKeyChars(String s) {
        char[] chars = s.toCharArray();
        // Parts of one char are also XORed with 0x4F before the main decoding.
        if (chars.length < 2) {
            chars[0] ^= 0x4F;
        }
        return chars;
    }

    private static String decodeString(int keyLen, char[] data) {
        for (int i = 0; i < data.length; i++) {
            // The mask is keyLen XOR keyFactors[i % 7]; with keyLen 54 and i = 8 it uses
            // keyFactors[1] = 104, giving 54 ^ 104 = 94.
            data[i] ^= keyLen ^ (keyFactors[i % 7]);
        }
        // The array is changed in place, and the result is interned, which returns the pooled
        // instance of the string.
        return new String(data).intern();
    }
}
