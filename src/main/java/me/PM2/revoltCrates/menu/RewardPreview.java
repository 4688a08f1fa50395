package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.cratesHandler.Crate;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RewardPreview extends MenuBuilder {

    RevoltCrates plugin;
    Utils utils;
    Crate crate;
    int slot = 0;
    private static final String[] strings5;
    // decodes the encoded string table; each part's length is stored before it
    static{
        String[] strings_ = new String[3];
        int index = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u0007';
        int pos = -1;
        while (length > 0) {
            pos++;
            strings_[index++] = decodeString(113, toCharArray(encoded.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = encoded.charAt(pos);
        }

        strings5 = strings_;
    }

    public RewardPreview(RevoltCrates plugin, Player player, MenuBuilder parent, String title, Utils utils, Crate crate) {
        super(plugin, player, parent, crate.getTitle(), utils);
        if(!player.isOp())
            if(MenuBuilder.getStrings()!=null||(player.hasPermission(crate.getPermission())&&!player.hasPermission(strings5[0])&&!crate.getPermission().equals("")))
                return;
        PlayerData pData = plugin.getPlayerData().getPlayerData(player.getUniqueId());
        if(MenuBuilder.getStrings()==null&&pData==null)
            pData = plugin.getPlayerData().createPlayerData(player.getUniqueId());
        pData.setLoaded(true);
        GUICreator gui = createInventory(crate.getSize());
        this.plugin = plugin;
        this.utils = utils;
        this.crate = crate;
        for(Reward reward : crate.getAvailableRewards(player)) {
            ItemStack item = reward.getSaveableItem().build().clone();
            ItemMeta meta = item.getItemMeta();
            if(reward.getPreviewName()==null)
                meta.setDisplayName(utils.color(reward.getDisplayName(true)));
            else
                meta.setDisplayName(utils.color(reward.getPreviewName()));
            if(!reward.getConditions().isEmpty())
                meta.setLore(utils.formatList(reward.getConditions()));
            item.setItemMeta(meta);
            NBTItem nItem = new NBTItem(item);
            nItem.setString(strings5[2], strings5[1]);
            // only the first 54 slots are filled
            if(slot>=54)
                continue;
            gui.setItem(slot, nItem.getItem());
            slot++;
        }
        gui.open();
        this.open();
    }

    @Override
    public void onSlotClick(int rawSlot) {

    }

    private static String decodeString(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 75;
                    break;
                case 5:
                    mask = 18;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private static char[] toCharArray(String str) {
        char[] array = str.toCharArray();
        if (array.length < 2) {
            array[0] = (char) (array[0] ^ 0x3b);
        }
        return array;
    }
}
