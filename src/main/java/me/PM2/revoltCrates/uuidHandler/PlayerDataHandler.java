/*
 * Keeps every loaded PlayerData in one set, looks records up by UUID and writes their crate counts
 * to the players config. createPlayerData builds and registers a record without checking for an
 * existing one for that UUID, and getPlayerData returns the first match its scan finds.
 */
package me.PM2.revoltCrates.uuidHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import me.PM2.revoltCrates.RevoltCrates;
import me.PM2.revoltCrates.config.SimpleConfig;

public class PlayerDataHandler {
    private final HashSet<PlayerData> players = new HashSet<>();
    public PlayerData getPlayerData(UUID uuid){
        // Linear scan comparing UUID strings while ignoring case; returns null when no record has
        // this UUID.
        return players.stream().filter(playerData -> playerData.getPlayerId().toString().equalsIgnoreCase(uuid.toString())).findFirst().orElse(null);
    }
    public void addPlayerData(PlayerData playerData){
        players.add(playerData);
    }
    public HashSet<PlayerData> getPlayers() {
        return players == null ? new HashSet<>() : players;
    }
    public void clearPlayers(){
        players.clear();
    }
    public PlayerData createPlayerData(UUID uuid) {
        PlayerData playerData = new PlayerData(uuid);
        addPlayerData(playerData);
        return playerData;
    }
    public void saveAll(){
        SimpleConfig playersConfig = RevoltCrates.getInstance().getPlayersConfig();
        // Iterates a copy of the set, writes each count under a path made of the UUID, a dot and
        // the crate name, and saves once after all players.
        new ArrayList<>(players).forEach(playerData -> playerData.getCounts().forEach((crateName, count) -> playersConfig.set(playerData.getPlayerId() + "." + crateName, count)));
        playersConfig.save();
    }
}
