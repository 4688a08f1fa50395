/*
 * Hands out a crate's reward immediately. The constructor draws a weighted random reward with
 * nothing excluded and passes it to giveReward, which RouletteAnimationEnding also calls when its
 * wheel stops. giveReward delivers the item first, then runs the reward's console commands, then
 * sends its messages, in that order.
 */
package me.PM2.revoltCrates.animations;

import java.util.ArrayList;

import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.CRewards;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;

// Opens a crate without an animation: the reward is given at once.
public class NoAnimation {

    // placeholder for the player's name in reward commands
    private static final String PLAYER_PLACEHOLDER = "{player}";

    public NoAnimation(Crate crate, Player player, Utils utils) {
        // With an empty exclusion list, every reward of the crate takes part in the weighted draw.
        giveReward(crate.getRandomReward(new ArrayList<>()), player, utils);
    }

    // gives the item (a shulker box gets its sub-rewards), runs the commands and sends the messages of a reward
    static void giveReward(Reward reward, Player player, Utils utils) {
        if (reward.isGiveItem()) {
            // The built item is cloned, so the shulker contents added below go into this copy
            // only.
            ItemStack rewardItem = reward.getSaveableItem().build().clone();
            // Sub-rewards are packed only on MC1_11_R1 or later, and only when the item's meta
            // holds a shulker box state; otherwise the item is given exactly as built.
            if (!reward.getSubRewards().isEmpty()
                    && MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_11_R1)
                    && rewardItem.getItemMeta() instanceof BlockStateMeta
                    && ((BlockStateMeta) rewardItem.getItemMeta()).getBlockState() instanceof ShulkerBox) {
                BlockStateMeta blockStateMeta = (BlockStateMeta) rewardItem.getItemMeta();
                ShulkerBox shulkerBox = (ShulkerBox) blockStateMeta.getBlockState();
                Inventory inventory = shulkerBox.getInventory();
                for (String rewardName : reward.getSubRewards()) {
                    inventory.addItem(CRewards.getRewards().get(rewardName).getSaveableItem().build());
                }
                // The sub-rewards are stored in the item only once the state is written back into
                // the meta and the meta back into the item.
                blockStateMeta.setBlockState(shulkerBox);
                rewardItem.setItemMeta(blockStateMeta);
            }
            utils.giveItem(player, rewardItem);
        }
        // The command list is iterated as a copy. A command that throws is printed, and the
        // remaining commands still run.
        for (String command : new ArrayList<>(reward.getCommands())) {
            try {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace(PLAYER_PLACEHOLDER, player.getName()));
            } catch (Exception e) {
                System.out.println(e);
            }
        }
        for (String message : new ArrayList<>(reward.getMessages())) {
            utils.sendMessage(player, message);
        }
    }
}
