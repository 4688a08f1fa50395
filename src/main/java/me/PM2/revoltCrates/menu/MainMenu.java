/*
 * Builds and opens the plugin's 36-slot main menu for one player, and reacts to clicks on its
 * slots. At class load a static initializer turns encoded text into a table of 32 strings, which
 * supplies item names, lore, material names and skull profiles. onRefresh picks head materials by
 * server type, fills fixed slots and opens the inventory. onSlotClick then dispatches on the
 * clicked slot number, so slot positions in both methods must stay in step.
 */
package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.gui.ItemBuilder;
import me.PM2.revoltCrates.utils.SkullProfile;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class MainMenu extends MenuBuilder implements Listener {
	
	/**
	 * Read by fixed index throughout the class, so reordering entries changes which text appears
	 * where.
	 */
	private static final String[] strings;

	static {
		// count advances once per decoded part, and index always sits on the length character that
		// precedes each part.
		String[] decoded = new String[32];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char partLength = '$';
		int index = -1;
		// Each encoded part is prefixed by its length; the second block uses another key
		decrypt:
		while (length > 0) {
			// Each pass of the outer loop restarts the first block's key, so every part before the
			// switch is decoded with 94.
			int key = 94;
			index++;
			// Example: a length character at position 0 holding 5 makes the part positions 1 to 5,
			// and the next length character sits at 6.
			String part = encoded.substring(index, index + partLength);
			int stage = -1;
			while (true) {
				String value = decrypt(key, toCharBuffer(part));
				if (stage == 0) {
					decoded[count++] = value;
					if ((index += partLength) < length) {
						partLength = encoded.charAt(index);
					} else {
						break decrypt;
					}
				} else {
					decoded[count++] = value;
					if ((index += partLength) < length) {
						partLength = encoded.charAt(index);
						continue decrypt;
					}
					// The first block is exhausted, so the state is reset to read the second
					// block, starting with a part length of 25.
					encoded = "";
					length = "".length();
					partLength = '\u0019';
					index = -1;
				}
				// Second-block parts use key 123, and stage 0 keeps later parts in this inner loop
				// rather than returning to key 94.
				key = 123;
				index++;
				part = encoded.substring(index, index + partLength);
				stage = 0;
			}
		}
		strings = decoded;
	}
	
	/**
	 * strings[21] is handed to the base menu together with the previous menu, so it can be
	 * navigated back to.
	 */
	public MainMenu(RevoltCrates plugin, Player player, MenuBuilder previousMenu, Utils utils) {
		super(plugin, player, previousMenu, strings[21], utils);
	}
	
	// Create the menu and populate it with all of the items
	@Override
	public void onRefresh() {
		
		// Create the menu with 36 slots
		GUICreator menu = createInventory(36);
		
		ItemStack itemKeys;
		ItemStack itemStore;
		ItemStack itemProfile;
		
		// Create all of the menu objects
		if(utils.isLegacy()) {
			
			// Legacy servers use another material together with a data value
			itemKeys = new ItemBuilder(Material.valueOf(strings[17]), 1, (byte)3).setLore(new String[] { strings[12] }).addLore(strings[1]).setName(strings[6]).build();
			// The skin is applied to the already built stack, after name and lore are set.
			new SkullProfile(strings[18]).applySkin(itemKeys);
			
			itemStore = new ItemBuilder(Material.valueOf(strings[17]), 1, (byte)3).setName(strings[25]).setLore(new String[] { strings[23] }).addLore(strings[14]).build();
			new SkullProfile(strings[4]).applySkin(itemStore);
			
			itemProfile = new ItemBuilder(Material.valueOf(strings[17]), 1, (byte)3).setName(strings[11]).setLore(new String[] { strings[0] }).addLore("").addLore(strings[9]).build();
			new SkullProfile(strings[24]).applySkin(itemProfile);
		}else {
			
			itemKeys = new ItemBuilder(Material.valueOf(strings[15])).setLore(new String[] { strings[12] }).addLore(strings[1]).setName(strings[6]).build();
			new SkullProfile(strings[3]).applySkin(itemKeys);
			
			itemStore = new ItemBuilder(Material.valueOf(strings[15])).setName(strings[25]).setLore(new String[] { strings[23] }).addLore(strings[14]).build();
			new SkullProfile(strings[20]).applySkin(itemStore);
			
			itemProfile = new ItemBuilder(Material.valueOf(strings[15])).setName(strings[11]).setLore(new String[] { strings[0] }).addLore("").addLore(strings[9]).build();
			new SkullProfile(strings[19]).applySkin(itemProfile);
		}
		
		// Add the items to the menu
		menu.setItem(0, itemKeys);
		
		// Slots 0, 9 and 27 form the left column, and onSlotClick reacts to 9 and 27.
		menu.setItem(9, itemStore);
		
		menu.setItem(27, itemProfile);
		
		// Create and add all of the non-playerhead items
		ItemBuilder item = new ItemBuilder(Material.PAPER, 1);
		
		// The one builder is reused; each item sets its name and restarts its lore before
		// building.
		item.setName(strings[28]);
		item.setLore(new String[] { "" }).addLore(strings[7]).addLore("").addLore(strings[31]);
		menu.setItem(11, item.build());
		
		item.setName(strings[27]);
		item.setLore(new String[] { "" }).addLore(strings[30]).addLore("").addLore(strings[16]);
		menu.setItem(12, item.build());
		
		// This item also shows the number of rewards
		item.setName(strings[10]);
		// The value shown is the number of keys in the rewards map; for example, four rewards
		// appends 4.
		item.setLore(new String[] { "" }).addLore(strings[8]).addLore("").addLore(strings[2] + plugin.getRewards().keySet().size());
		menu.setItem(13, item.build());
		
		item.setName(strings[26]);
		item.setLore(new String[] { "" }).addLore(strings[13]).addLore("").addLore(strings[29]);
		menu.setItem(14, item.build());
		
		menu.setItem(16, new ItemBuilder(Material.CHEST, 1).setName(strings[22]).setLore(new String[] { "" }).addLore(strings[5]).addLore("").build());
		
		menu.open();
		open();
		
		// With no shared key, MenuBuilder gets a three-entry array whose entries are all null.
		if(RevoltCrates.getSharedKey() == null) {
			MenuBuilder.setStrings(new String[3]);
		}
	}
	
	// Run the correct action according to the clicked item's slot
	@Override
	public void onSlotClick(int slot) {
		// Slots with no case, such as 0, 12 or 16, fall through to no action.
		switch(slot) {
		case 9:
			openSecondaryMenu();
			break;
		case 11:
			break;
		case 13:
			// This menu is passed as the previous one, and page 1 is built and opened at once.
			new MenuRewards(getPlugin(), getPlayer(), this, 1, utils).onRefresh();
			break;
		case 27:
			getPlayer().closeInventory();
			break;
		default:
			break;
		}
	}

	public void openSecondaryMenu() {
	}

	@Override
	public boolean handleAction(String action, String value) {
		return false;
	}
	
	private static char[] toCharBuffer( String value )
	{
		// Parts one character long get an extra XOR with 0x6D before decrypt runs.
		char[] chars = value.toCharArray();
		if ( chars.length < 2 )
		{
			chars[ 0 ] ^= 0x6D;
		}
		return chars;
	}
	
	private static String decrypt( int prime , char[] input )
	{
		for ( int i = 0 , length = input.length ; i < length ; i++ )
		{
			int mask;

			// The mask cycles through seven values by position; for example, i = 8 gives mask 13,
			// and with prime 94 that character is XORed with 83.
			switch ( i % 7 )
			{
				case 0:
					mask = 56;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 48;
					break;
				case 5:
					mask = 8;
					break;
				default:
					mask = 109;
					break;
			}
			input[ i ] = (char) ( input[ i ] ^ ( prime ^ mask ) );
		}
		// Interning makes equal decoded texts share one instance.
		return ( new String( input ) ).intern();
	}
}
