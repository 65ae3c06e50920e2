package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import lombok.Getter;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

/**
 * The task loop: on each game tick it runs the tasks from the highest priority down, tasks of the
 * same priority in the order they were added.
 */
public class TaskManager
{
    private final List<Task> tasks = new ArrayList<>();

    @Getter
    private Task currentTask;

    private int sleepTicks;

    public void add(Task task)
    {
        task.manager = this;
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task t) -> t.getDesc().priority()).reversed());
    }

    void sleep(int ticks)
    {
        sleepTicks = Math.max(sleepTicks, ticks);
    }

    @Subscribe
    public void onGameTick(GameTick tick)
    {
        if (sleepTicks > 0)
        {
            sleepTicks--;
            return;
        }

        for (Task task : tasks)
        {
            try
            {
                if (!task.run())
                {
                    continue;
                }
            }
            catch (RuntimeException e)
            {
                Log.info(task + " failed: " + e);
                continue;
            }

            currentTask = task;
            if (task.getDesc().blocking())
            {
                break;
            }
        }
    }
}
