package me.PM2.revoltCrates.uuidHandler;

import java.util.HashSet;
import java.util.UUID;

public class PlayerDataHandler {
    private final HashSet<PlayerData> players = new HashSet<>();
    public PlayerData getPlayerData(UUID uuid){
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
}
