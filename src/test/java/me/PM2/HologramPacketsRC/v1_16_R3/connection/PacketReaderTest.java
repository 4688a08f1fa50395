package me.PM2.HologramPacketsRC.v1_16_R3.connection;

import static org.junit.jupiter.api.Assertions.assertSame;

import io.netty.channel.embedded.EmbeddedChannel;

import me.PM2.revoltCrates.TestServer;

import net.minecraft.server.v1_16_R3.PacketPlayInUseEntity;

import org.junit.jupiter.api.Test;

class PacketReaderTest {

    /** The box-click handler reads a right click on an entity and passes the packet on, as it does every packet. */
    @Test
    void theBoxClickHandlerPassesPacketsOn() {
        TestServer.start();
        EmbeddedChannel channel = new EmbeddedChannel(new PacketReader$1(TestServer.SERVER.addPlayer("Packets")));
        PacketPlayInUseEntity click = new PacketPlayInUseEntity(42, PacketPlayInUseEntity.EnumEntityUseAction.INTERACT_AT);
        channel.writeInbound(click);
        assertSame(click, channel.readInbound());
        TestServer.tick(2); // runs its main-thread part, which finds no box session and does nothing
    }
}
