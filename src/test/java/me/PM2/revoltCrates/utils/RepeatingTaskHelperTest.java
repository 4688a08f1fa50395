/*
 * Schedules RepeatingTaskHelper.tick to run every tick with no delay and lets it run three times.
 * It then cancels the task from outside and checks that three more ticks add no runs.
 */
package me.PM2.revoltCrates.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import me.PM2.revoltCrates.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class RepeatingTaskHelperTest {

    @Test
    void cancelOutsideTheTaskStopsItsRepeats() {
        TestServer.start();
        RepeatingTaskHelper helper = new RepeatingTaskHelper();
        helper.setTaskId(Bukkit.getScheduler().scheduleSyncRepeatingTask(TestServer.PLUGIN, helper::tick, 0L, 1L));
        TestServer.tick(3);
        int runs = helper.getCounter();
        helper.cancel();
        TestServer.tick(3);
        // With a delay of 0 and a period of 1, three ticks give exactly three runs.
        assertEquals(3, runs);
        // The count staying at three shows that cancel stops the task registered through
        // setTaskId.
        assertEquals(runs, helper.getCounter());
    }
}
