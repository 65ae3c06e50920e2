package gg.normetro.client.plugins.fw;

/**
 * One step of a plug-in's work, run by the {@link TaskManager} each game tick.
 */
public abstract class Task
{
    TaskManager manager;

    /**
     * @return true when the task acted this tick
     */
    public abstract boolean run();

    /**
     * Pauses the whole task loop for the next {@code ticks} game ticks.
     */
    protected void sleep(int ticks)
    {
        manager.sleep(ticks);
    }

    TaskDesc getDesc()
    {
        return getClass().getAnnotation(TaskDesc.class);
    }

    @Override
    public String toString()
    {
        return getDesc().name();
    }
}
