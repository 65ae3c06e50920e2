// Stand-in for the game client's API (the host, which no registry serves): a plain replacement, not the real client.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Delivers each event to the @Subscribe methods (of any visibility) whose parameter takes it,
// in the order they were registered. A subscriber's exception is printed and the rest go on.
public class EventBus
{
	private record Subscriber(Object target, Method method)
	{
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object target)
	{
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
		{
			for (Method method : type.getDeclaredMethods())
			{
				if (method.isAnnotationPresent(Subscribe.class))
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(target, method));
				}
			}
		}
	}

	public void unregister(Object target)
	{
		subscribers.removeIf(subscriber -> subscriber.target() == target);
	}

	public void post(Object event)
	{
		for (Subscriber subscriber : subscribers)
		{
			if (!subscriber.method().getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				subscriber.method().invoke(subscriber.target(), event);
			}
			catch (InvocationTargetException e)
			{
				System.err.println("Exception in " + subscriber.method() + ": " + e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
