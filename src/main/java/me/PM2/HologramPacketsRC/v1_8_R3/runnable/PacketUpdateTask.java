package me.PM2.HologramPacketsRC.v1_8_R3.runnable;

/**
 * The v1_8_R3 twin of the name-tag follow task. Only PacketUpdateTaskManager refers to it, as the
 * type of the tasks it stores; nothing constructs one.
 */
public class PacketUpdateTask {
}
