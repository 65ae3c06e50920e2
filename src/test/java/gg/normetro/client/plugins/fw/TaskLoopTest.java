/*
 * Tests the task loop through a small plug-in whose three tasks write their runs into a shared
 * static list. Low has the default priority and always acts. First and Second share priority 5.
 * First never acts, but it can request a sleep and it listens for chat. Second is blocking and
 * acts only when block is set. The test steers the tasks through static flags because the host's
 * injector, not the test, creates them.
 */
package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.plugins.SquirePlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.ExampleHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TaskLoopTest
{
    /**
     * Static because the host builds the tasks; tick() clears it, so it holds one tick's runs.
     */
    static final List<String> ran = new ArrayList<>();
    /**
     * Makes Second act, and since Second is blocking, the pass ends after it.
     */
    static boolean block;
    /**
     * Ticks First passes to sleep on each run; 0 leaves the loop running.
     */
    static int sleepFor;

    @TaskDesc(name = "low")
    public static class Low extends Task
    {
        @Override
        public boolean run()
        {
            ran.add("low");
            return true;
        }
    }

    /**
     * register = true makes SquirePlugin put this instance on the event bus, which is how
     * onChatMessage receives chat.
     */
    @TaskDesc(name = "first", priority = 5, register = true)
    public static class First extends Task
    {
        @Override
        public boolean run()
        {
            ran.add("first");
            sleep(sleepFor);
            return false;
        }

        @Subscribe
        private void onChatMessage(ChatMessage message)
        {
            ran.add(message.getMessage());
        }
    }

    @TaskDesc(name = "second", priority = 5, blocking = true)
    public static class Second extends Task
    {
        @Override
        public boolean run()
        {
            ran.add("second");
            return block;
        }
    }

    public static class Loop extends SquirePlugin
    {
        @Override
        protected Class<?>[] tasks()
        {
            return new Class[]{Low.class, First.class, Second.class};
        }

        @Override
        protected void onStart()
        {
        }

        @Override
        protected void onStop()
        {
        }
    }

    private ExampleHost host;

    @BeforeEach
    void start() throws Exception
    {
        ran.clear();
        block = false;
        sleepFor = 0;
        // Each test gets a new host and new task instances; the statics are reset just above.
        host = new ExampleHost(ExampleHost.exampleWorld(), Loop.class);
    }

    private List<String> tick()
    {
        // Clearing first means only this tick's runs are returned, as a copy.
        ran.clear();
        host.tick();
        return List.copyOf(ran);
    }

    @Test
    void runsByPriorityAndStopsAfterABlockingTaskActs()
    {
        // First and Second tie at 5 and keep the order tasks() lists them, and Low runs last. Only
        // Low acts, so it becomes the current task.
        assertEquals(List.of("first", "second", "low"), tick());
        assertEquals("low", String.valueOf(((Loop) host.getPlugin()).getManager().getCurrentTask()));

        block = true;
        // Second now acts and blocks, so Low is skipped and Second becomes current.
        assertEquals(List.of("first", "second"), tick());
        assertEquals("second", String.valueOf(((Loop) host.getPlugin()).getManager().getCurrentTask()));
    }

    @Test
    void sleepPausesTheLoopForTheNextTicks()
    {
        // sleep(2) is requested during a pass that still finishes. The next two ticks only count
        // the sleep down, from 2 to 1 to 0, and the fourth tick runs all three again.
        sleepFor = 2;
        assertEquals(List.of("first", "second", "low"), tick());
        sleepFor = 0;
        assertEquals(List.of(), tick());
        assertEquals(List.of(), tick());
        assertEquals(List.of("first", "second", "low"), tick());
    }

    @Test
    void registeredTasksGetEventsUntilStop() throws Exception
    {
        // The registered First gets the first message. After stop it gets no further chat, and the
        // manager gets no ticks, so nothing runs.
        host.getEventBus().post(new ChatMessage(null, "hello"));
        host.stop();
        host.getEventBus().post(new ChatMessage(null, "bye"));
        assertEquals(List.of("hello"), ran);
        assertEquals(List.of(), tick());
    }
}
