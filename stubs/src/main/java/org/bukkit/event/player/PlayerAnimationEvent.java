// Stand-in for the Minecraft server API (Bukkit), written for this plug-in: only what it and the stand-in host call.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PlayerAnimationEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    private final PlayerAnimationType animationType;
    private boolean cancel;

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public PlayerAnimationEvent(Player player) {
        super(player);
        // The type is always ARM_SWING because only the one-argument constructor exists here,
        // while Bukkit can also take the animation type as a constructor argument.
        animationType = PlayerAnimationType.ARM_SWING;
    }

    public PlayerAnimationType getAnimationType() {
        return animationType;
    }
}
