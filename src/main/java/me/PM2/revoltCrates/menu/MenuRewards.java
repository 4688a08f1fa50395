/*
 * Builds a paged chest menu listing every configured reward, 28 per page, with fixed controls
 * along the top and left. onRefresh sizes the inventory to the current page, places the control
 * items, copies each reward's item with added lore, and adds arrows only where a neighbouring page
 * exists. onSlotClick maps slots back to actions; the arrows change the page field and redraw this
 * same instance. All visible text comes from one static string table that the decipher methods
 * build when the class loads.
 */
package me.PM2.revoltCrates.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.reward.Reward;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuRewards extends MenuBuilder {
	
	/**
	 * Built once per class load and shared by every instance; each index is reused for titles,
	 * names and lore below.
	 */
	private static final String[] strings = decipher();
	
    int page;

    public MenuRewards(RevoltCrates plugin, Player target, MenuBuilder parent, int page, Utils utils) {
        // The title is a fixed prefix plus the page number.
        super(plugin, target, parent, strings[19]+page, utils);

        this.page = page;
    }

    @Override
    public void onRefresh() {
    	int rewardsPerPage = 28;
    	
        // The count passed here is the rewards on this page: 28 when a full page remains,
        // otherwise the leftover. With 40 rewards on page 2, 40 >= 56 fails, so 40 - 28 = 12 is
        // passed, and 9 is added to the result.
        int rows = utils.rowSlots(2, (plugin.getRewards().size() >= (page-1)*rewardsPerPage + rewardsPerPage ? rewardsPerPage : plugin.getRewards().size()-((page-1)*rewardsPerPage)))+9;
        
        // The title is set again on every refresh because the arrow clicks change page on this
        // same instance.
        this.setTitle(strings[19]+page);
        
        GUICreator gui = createSizedInventory(rows, 27);
        
        ItemStack decoration;
    	
    	// Both branches place the same three head items in slots 0, 9 and the first slot of the
    	// bottom row. They differ only in the material name from the table and, on legacy, data
    	// value 3.
    	if (!utils.isLegacy()) {
    		decoration = new ItemBuilder(Material.valueOf(strings[29])).setLore(new String[]{strings[30]}).addLore(strings[10])
    			.setName(strings[22]).build();
    		
    		new SkullProfile(strings[23]).applySkin(decoration);
    		gui.setItem(0, decoration);
    		
    		decoration = new ItemBuilder(Material.valueOf(strings[29])).setName(strings[4]).setLore(new String[]{strings[15]}).addLore(strings[16]).build();
    		
    		new SkullProfile(strings[32]).applySkin(decoration);
    		gui.setItem(9, decoration);
    		
    		decoration = new ItemBuilder(Material.valueOf(strings[29])).setName(strings[5]).setLore(new String[]{strings[27]}).addLore("")
    			.addLore(strings[14]).build();
    		
    		new SkullProfile(strings[0]).applySkin(decoration);
    		gui.setItem(gui.getInventory().getSize()-9, decoration);
    	} else {
    		decoration = new ItemBuilder(Material.valueOf(strings[31]), 1, (byte) 3).setLore(new String[]{strings[30]}).addLore(strings[10])
    			.setName(strings[22]).build();
    		
    		new SkullProfile(strings[23]).applySkin(decoration);
    		gui.setItem(0, decoration);
    		
    		decoration = new ItemBuilder(Material.valueOf(strings[31]), 1, (byte) 3).setName(strings[4]).setLore(new String[]{strings[15]}).addLore(strings[16]).build();
    		
    		new SkullProfile(strings[32]).applySkin(decoration);
    		gui.setItem(9, decoration);
    		
    		decoration = new ItemBuilder(Material.valueOf(strings[31]), 1, (byte) 3).setName(strings[5]).setLore(new String[]{strings[27]}).addLore("")
    			.addLore(strings[14]).build();
    		
    		new SkullProfile(strings[0]).applySkin(decoration);
    		gui.setItem(gui.getInventory().getSize()-9, decoration);
    	}
    	
    	gui.setItem(4, new ItemBuilder(Material.PAPER, 1).setName(strings[12]).setLore(new String[]{strings[20]}).addLore(strings[28]).build());
    	
    	ItemBuilder rewards = null;
    	if (utils.isLegacy()) {
    		rewards = new ItemBuilder(Material.valueOf(strings[21]));
    	} else {
    		rewards = new ItemBuilder(Material.CHEST_MINECART);
    	}
    	
    	rewards.setName(strings[13]);
    	
    	rewards.addLore("");
    	rewards.addLore(strings[25]);
    	rewards.addLore(strings[6]);
    	rewards.addLore(strings[2]);
    	rewards.addLore(strings[11]);
    	rewards.addLore(strings[17]);
    	
    	gui.setItem(5, rewards.build());
    		
        // Rewards are paged by their position in the map's key iteration, so page 2 shows
        // positions 28 through 55.
        int min = (page-1)*rewardsPerPage;
        int max = min+rewardsPerPage;
    	
    	int current = 0, slot = 10;
    	
    	Map<String, Reward> rewardsMap = plugin.getRewards();
    	
    	// only the rewards of the current page are shown, skipping the border columns
    	for (String rewardName : rewardsMap.keySet()) {
    		if (current >= min && current < max) {
    			// Slot starts at 10 and jumps by 2 on reaching the right column, skipping it and
    			// the next row's left column. After 16 comes 19, giving rows of seven.
    			if (slot%9 == 8) slot += 2;
    			
    			Reward reward = rewardsMap.get(rewardName);
    			
    			// Cloned so the name and lore edits land on the copy shown here.
    			ItemStack item = reward.getSaveableItem().build().clone();
    			
    			ItemMeta meta = item.getItemMeta();
    			
    			meta.setDisplayName(utils.color(strings[8]+rewardName));
    			
    			List<String> lore = meta.getLore();
    			
    			// Items without lore return null here, so an empty list is started.
    			if (lore == null) lore = new ArrayList<String>();
    			
    			lore.add("");
    			lore.add(strings[1]);

    			lore.add("");
    			
    			// Each crate name from the split becomes its own lore line.
    			for (String crateName : reward.getCrateNames(false).replace("", "").replace("", "").split(strings[3])) {
    				lore.add(strings[26]+crateName);
    			}
    			
    			lore.add("");
    			lore.add(strings[24]);
    			
    			meta.setLore(utils.formatList(lore));
    			
    			item.setItemMeta(meta);
    			
    			gui.setItem(slot, item);
    			
    			slot++;
    		}
    		
    		current++;
    	}
    	
    	if (page != 1) gui.setItem(2, new ItemBuilder(Material.ARROW, 1).setName(strings[9]).build());
    	
    	// Page count is rounded up. With 56 rewards, quot 2 and remainder 0 give 2 pages, so page
    	// 2 gets no next arrow. With 57, there are 3 pages.
    	int quot = plugin.getRewards().size() / rewardsPerPage;
    	int remainder = plugin.getRewards().size() % rewardsPerPage;
    	
    	if (quot+(remainder == 0 ? 0 : 1) > page) {
    		gui.setItem(6, new ItemBuilder(Material.ARROW, 1).setName(strings[18]).build());
    	}
    	
    	gui.open(); open();
    }

	@Override
	public void onSlotClick(int slot) {
		
		switch (slot) {
        case 4:
        	break;
		case 9:
			runPluginTask();
			// Opens a new page-1 instance with the same parent rather than resetting this one.
			new MenuRewards(getPlugin(), getPlayer(), getParent(), 1, utils).onRefresh();
			break;
		case 5:
			new DragAndDropMenu(getPlugin(), getPlayer(), this, utils).onRefresh();
			break;
        case 2:
            // An arrow is placed only when that page exists, so this check gates the page change.
            if (getCreator().getInventory().getItem(slot).getType() == Material.ARROW) {
                page--;
                // The player's current menu is set again before redrawing this same instance.
                getPlayerData().setMenu(this);
                onRefresh();
            }
            break;
        case 6:
            if (getCreator().getInventory().getItem(slot).getType() == Material.ARROW) {
                page++;
                getPlayerData().setMenu(this);
                onRefresh();
            }
            break;
        case 0:
        	getPlugin().getCratesConfig().load();
        	break;
		default:
			// first slot of the bottom row
			if (slot == getCreator().getInventory().getSize() - 9) {
				refreshParent();
			} else {
				getCreator().getInventory().getItem(slot);
			}
			break;
		}
		
	}
	
    // decodes the two packed string tables into one array
    private static String[] decipher() {

    	// The packed text is read as a chunk followed by one character that holds the next chunk's
    	// length. After the first table, decoding moves to a second table with key 86 and a first
    	// chunk length of 10, and stops once that table ends.
    	int i = 0;

    	String[] strings = new String[33];
    	String string = "";
    	int length = string.length();
    	int chunkLength = '\u00b0';
    	int key = 63;
    	int pos = -1;

    	while (length > 0) {

    		pos++;

    		// pos starts at -1 and is incremented first, so every chunk begins just past the
    		// previous length character. A length of 10 covers positions 0 to 9, position 10 holds
    		// the next length, and the next chunk starts at 11.
    		strings[i++] = decipher(key, toXorChars(string.substring(pos, pos + chunkLength)));

    		if ((pos += chunkLength) < length) {
    			chunkLength = string.charAt(pos);
    			continue;
    		}

    		if (key == 86) {
    			break;
    		}

    		string = "";
    		length = string.length();
    		chunkLength = '\n';
    		pos = -1;
    		key = 86;
    	}

    	return strings;
    }

    private static char[] toXorChars(String s){
        char[] chars = s.toCharArray();
        // A chunk of a single character gets one extra XOR with 10 before the main pass.
        if (chars.length < 2)
            chars[0] = (char)(chars[0] ^ 10);
        return chars;
    }

    private static String decipher(int mode, char[] offset)
    {

        for (int index = 0; offset.length > index; index++)
        {
            // Each character is XORed in place with the key combined with one of seven constants
            // chosen by index mod 7. Index 8 gives 8 % 7 = 1, so it uses mode ^ 93.
            switch (index % 7)
            {
            case (0):
                offset[index] = (char)(offset[index] ^ (mode ^ 114));
                break;
            case (1):
                offset[index] = (char)(offset[index] ^ (mode ^ 93));
                break;
            case (2):
                offset[index] = (char)(offset[index] ^ (mode ^ 109));
                break;
            case (3):
                offset[index] = (char)(offset[index] ^ (mode ^ 67));
                break;
            case (4):
                offset[index] = (char)(offset[index] ^ (mode ^ 108));
                break;
            case (5):
                offset[index] = (char)(offset[index] ^ (mode ^ 100));
                break;
            default:
                offset[index] = (char)(offset[index] ^ (mode ^ 10));
                break;
            }
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(offset).intern();
    }
}
