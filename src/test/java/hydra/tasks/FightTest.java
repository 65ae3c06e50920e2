package hydra.tasks;

import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.ExampleHost;
import org.junit.jupiter.api.BeforeEach;

/**
 * The plug-in loaded and started by the example host in the example world: the player in the
 * hydra's instance next to a live hydra.
 */
abstract class FightTest
{
	Client client;
	ExampleHost host;
	SquireAlchemicalHydraPlugin plugin;
	HydraHandler handler;
	NPC npc;
	Player player;
	private int seen;

	@BeforeEach
	void start() throws Exception
	{
		client = ExampleHost.exampleWorld();
		host = new ExampleHost(client, SquireAlchemicalHydraPlugin.class);
		plugin = (SquireAlchemicalHydraPlugin) host.getPlugin();
		handler = plugin.getHydraHandler();
		npc = client.getNpcs().get(0);
		player = client.getLocalPlayer();
	}

	// Runs one tick and returns what the player did in it.
	List<String> tick(Object... events)
	{
		host.tick(events);
		List<String> actions = client.getActions();
		List<String> done = new ArrayList<>(actions.subList(seen, actions.size()));
		seen = actions.size();
		return done;
	}

	void set(String key, Object value)
	{
		host.getConfigManager().setConfiguration("squirehydra", key, value);
	}

	void standOn(HydraPhase phase)
	{
		player.setWorldLocation(phase.getLocation().toWorld());
	}

	LocalPoint local(WorldPoint point)
	{
		return LocalPoint.fromWorld(client, point);
	}

	String currentTask()
	{
		return String.valueOf(plugin.getManager().getCurrentTask());
	}

	// A hidden string as the class's own table yields it at run time.
	static String hidden(Class<?> type, String table, int index) throws ReflectiveOperationException
	{
		return ((String[]) field(type, table))[index];
	}

	static Object field(Class<?> type, String name) throws ReflectiveOperationException
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}
}
