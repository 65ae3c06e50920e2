/*
 * Builds a task loop from the subclass's task classes when the plug-in starts, and removes its
 * event subscriptions when it stops. startUp creates each task through the injector and adds it to
 * a new TaskManager. It registers the tasks whose TaskDesc asks for it on the event bus, then
 * registers the manager so game ticks drive the loop, and only then calls onStart. shutDown calls
 * onStop first, then unregisters the manager and every task it had registered.
 */
package gg.normetro.client.plugins;

import com.google.inject.Injector;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.plugins.fw.TaskManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;

/**
 * A plug-in whose work is a list of {@link Task}s run by the task loop.
 */
public abstract class SquirePlugin extends Plugin
{
    @Inject
    private Injector injector;

    @Inject
    private EventBus eventBus;

    @Getter
    private TaskManager manager;

    @Getter
    @Setter
    private boolean paintDisabled;

    private final List<Task> registered = new ArrayList<>();

    protected abstract Class<?>[] tasks();

    protected abstract void onStart();

    protected abstract void onStop();

    @Override
    protected void startUp()
    {
        manager = new TaskManager();
        for (Class<?> type : tasks())
        {
            // The cast fails for any class from tasks() that does not extend Task.
            Task task = (Task) injector.getInstance(type);
            manager.add(task);
            // getAnnotation gives null for a class without TaskDesc, so every class from tasks()
            // must carry it or start-up stops here.
            if (type.getAnnotation(TaskDesc.class).register())
            {
                eventBus.register(task);
                registered.add(task);
            }
        }
        // The manager is registered after all tasks are added, so the first tick it receives
        // already sees the full sorted list.
        eventBus.register(manager);
        onStart();
    }

    @Override
    protected void shutDown()
    {
        onStop();
        eventBus.unregister(manager);
        registered.forEach(eventBus::unregister);
        // Clearing lets a later startUp fill the list afresh, and the manager itself is replaced
        // on every start.
        registered.clear();
    }
}
