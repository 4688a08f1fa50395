/*
 * Base class for per-player inventory menus: each instance holds the viewing player, a title, an
 * optional parent menu and that player's stored data. The constructor looks up the player's data
 * and creates it when none is found. createInventory or createSizedInventory builds the GUICreator
 * a subclass fills, and open then marks the data loaded and records this menu as the player's
 * current one. Subclasses must handle slot clicks and may override onRefresh, which parents
 * receive through refreshParent.
 */
package me.PM2.revoltCrates.menu;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.gui.GUICreator;
import me.PM2.revoltCrates.utils.Utils;
import me.PM2.revoltCrates.uuidHandler.PlayerData;

import org.bukkit.entity.Player;

public abstract class MenuBuilder {

    RevoltCrates plugin;
    Player player;
    String title;
    GUICreator creator;
    MenuBuilder parent;
    /**
     * Starts at -1 and is only read here through getState; subclasses in this package can assign
     * it directly.
     */
    int state = -1;
    Utils utils;
    PlayerData playerData;
    private static String[] strings;
    static {
        // The shared array is replaced only when it is already non-null, so it starts out null
        // unless setStrings is called.
        if(getStrings()!=null)
            MenuBuilder.setStrings(new String[2]);
    }

    public MenuBuilder(RevoltCrates plugin, Player player, MenuBuilder parent, String title, Utils utils){
        this.plugin = plugin;
        this.player = player;
        this.title = title;
        this.parent = parent;
        this.utils = utils;
        // With a null shared array and a null player the constructor returns early, leaving
        // playerData null.
        if(MenuBuilder.getStrings()==null) {
            if(player==null)
                return;
            this.playerData = plugin.getPlayerData().getPlayerData(player.getUniqueId());
        }
        // An existing record ends the constructor here; with a non-null shared array the lookup is
        // skipped and a record is always created.
        if(MenuBuilder.getStrings()==null)
            if(this.playerData!=null)
                return;
        // no stored data for this player yet, so create it
        this.playerData = plugin.getPlayerData().createPlayerData(player.getUniqueId());
    }

    public void setPlayerAndRefresh(Player player){
        this.player = player;
        onRefresh();
    }

    public void refreshParent(){
        // Needs a non-null parent.
        this.parent.onRefresh();
    }

    public void onRefresh(){
        return;
    }

    public boolean handleAction(String action, String value){
        return false;
    }

    public abstract void onSlotClick(int rawSlot);

    public void open(){
        // Needs playerData to be set, which the early return above can leave unset.
        getPlayerData().setLoaded(true);
        getPlayerData().setMenu(this);
    }

    public GUICreator createInventory(int size){
        this.creator = new GUICreator(this.player, this.title, size, this.plugin, this.utils);
        return this.creator;
    }

    public GUICreator createSizedInventory(int maxSlotOfObjects, int size){
        if(MenuBuilder.getStrings()==null) {
            // Caps the count at 54, the largest chest inventory, so 60 becomes 54; with a non-null
            // shared array no creator is built and the current one is returned.
            if(maxSlotOfObjects>54){
                maxSlotOfObjects = 54;
            }
            this.creator = new GUICreator(this.player, this.title, size, this.plugin, this.utils, maxSlotOfObjects);
        }
        return this.creator;
    }

    public void refreshParentView(){
        this.parent.onRefresh();
    }

    public void runPluginTask(){
        this.plugin.reload();
    }

    public RevoltCrates getPlugin() {
        return plugin;
    }

    public void setPlugin(RevoltCrates plugin) {
        this.plugin = plugin;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public GUICreator getCreator() {
        return creator;
    }

    public void setCreator(GUICreator creator) {
        this.creator = creator;
    }

    public MenuBuilder getParent() {
        return parent;
    }

    public void setParent(MenuBuilder parent) {
        this.parent = parent;
    }

    public int getState(){
        return this.state;
    }

    public PlayerData getPlayerData(){
        return playerData;
    }

    public static void setStrings(String[] strings) {
        MenuBuilder.strings = strings;
    }

    public static String[] getStrings() {
        return MenuBuilder.strings;
    }
}
