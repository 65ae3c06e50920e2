// Stand-in for the game client (the host, which no registry serves): the example host. It loads,
// starts and ticks a plug-in on the stand-in client as the real client would, and nothing more.
package net.runelite.client.plugins;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;
import hydra.tasks.AttackStyle;
import hydra.tasks.HydraPhase;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import lombok.Getter;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.ProjectileMoved;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.client.Static;

@Getter
public class ExampleHost
{
	private final Client client;
	private final EventBus eventBus = new EventBus();
	private final OverlayManager overlayManager = new OverlayManager();
	private final ConfigManager configManager = new ConfigManager();
	private final Injector injector;
	private final Plugin plugin;

	// Binds the client's services, gives the plug-in a child injector of its own (the plug-in bound
	// to its instance and installed as a module), registers it on the event bus and starts it.
	public <T extends Plugin> ExampleHost(Client client, Class<T> type) throws Exception
	{
		this.client = client;
		Static.setClient(client);
		Injector parent = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			binder.bind(ConfigManager.class).toInstance(configManager);
		});
		T instance = type.getDeclaredConstructor().newInstance();
		injector = parent.createChildInjector(binder -> binder.bind(type).toInstance(instance), instance);
		plugin = instance;
		// The plug-in is registered on the event bus before startUp runs, so events posted during
		// startUp already reach it; RuneLite's plug-in manager calls startUp first (on the Swing
		// event thread) and only then registers the plug-in.
		eventBus.register(plugin);
		plugin.startUp();
	}

	// One game tick: the client advances, the tick's game events arrive, then GameTick.
	public void tick(Object... events)
	{
		client.tick();
		for (Object event : events)
		{
			eventBus.post(event);
		}
		eventBus.post(new GameTick());
	}

	// Draws every added overlay onto a fresh frame; a failing overlay is reported and skipped.
	public BufferedImage render()
	{
		BufferedImage frame = new BufferedImage(640, 640, BufferedImage.TYPE_INT_RGB);
		Graphics2D scene = frame.createGraphics();
		scene.setColor(Color.DARK_GRAY);
		scene.fillRect(0, 0, 640, 640);
		scene.dispose();
		for (Overlay overlay : overlayManager.getOverlays())
		{
			Graphics2D graphics = frame.createGraphics();
			try
			{
				overlay.render(graphics);
			}
			catch (RuntimeException e)
			{
				System.out.println("  overlay " + overlay.getClass().getSimpleName() + " failed: " + e);
			}
			graphics.dispose();
		}
		return frame;
	}

	public void stop() throws Exception
	{
		// shutDown runs while the plug-in is still registered, and unregistering follows;
		// RuneLite's plug-in manager unregisters the plug-in from the event bus before calling
		// shutDown.
		plugin.shutDown();
		eventBus.unregister(plugin);
	}

	// The player inside the hydra's instance, a few supplies, and the hydra.
	public static Client exampleWorld()
	{
		Client client = new Client();
		client.setInInstancedRegion(true);
		client.setMapRegions(new int[]{5279, 5280, 5535, 5536});
		client.setBaseX(1280);
		client.setBaseY(10176);
		client.setLocalPlayer(new Player("Squire", new WorldPoint(1384, 10290, 0)));
		client.getNpcs().add(new NPC(8615, "Alchemical Hydra", new WorldPoint(1390, 10298, 0)));
		client.setSkill(Skill.HITPOINTS, 99, 99);
		client.setSkill(Skill.PRAYER, 77, 77);
		client.setSkill(Skill.RANGED, 99, 112);
		client.setSpecEnergy(100);
		client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(21012, "Dragon hunter crossbow", 1, "Remove"));
		client.getInventory().add(new Item(385, "Shark", 1, "Eat"));
		client.getInventory().add(new Item(2434, "Prayer potion(4)", 1, "Drink"));
		client.getInventory().add(new Item(5952, "Antidote++(4)", 1, "Drink"));
		return client;
	}

	public static void main(String[] args) throws Exception
	{
		Client client = exampleWorld();
		ExampleHost host = new ExampleHost(client, SquireAlchemicalHydraPlugin.class);
		SquireAlchemicalHydraPlugin plugin = (SquireAlchemicalHydraPlugin) host.getPlugin();
		Player player = client.getLocalPlayer();
		NPC hydra = client.getNpcs().get(0);
		BufferedImage frame = null;
		for (int tick = 1; tick <= 15; tick++)
		{
			List<Object> events = new ArrayList<>();
			int cycle = client.getGameCycle();
			if (tick % 2 == 0 && tick <= 12)
			{
				AttackStyle style = tick <= 6 ? AttackStyle.MAGIC : AttackStyle.RANGED;
				events.add(new ProjectileMoved(new Projectile(style.getProjectileId(), cycle + 60, cycle + 120, player),
					LocalPoint.fromWorld(client, player.getWorldLocation())));
			}
			if (tick % 4 == 0)
			{
				events.add(new ProjectileSpawned(new Projectile(1, cycle + 60, cycle + 90, hydra)));
			}
			if (tick == 1)
			{
				events.add(new ProjectileMoved(new Projectile(HydraPhase.POISON.getSpecialProjectile(), cycle + 60, cycle + 900, player),
					LocalPoint.fromWorld(client, player.getWorldLocation())));
			}
			if (tick == 9)
			{
				hydra.setId(8619);
				events.add(new NpcChanged(hydra));
			}
			if (tick == 13)
			{
				events.add(new ChatMessage(ChatMessageType.GAMEMESSAGE, "Time to leave the lair."));
			}

			int done = client.getActions().size();
			host.tick(events.toArray());
			frame = host.render();
			OverlayPanel panel = (OverlayPanel) host.getOverlayManager().getOverlays().get(1);
			System.out.printf("tick %d: %s%n  did: %s%n  prayers on: %s%n  panel: %s%n", client.getTickCount(),
				plugin.getManager().getCurrentTask(), client.getActions().subList(done, client.getActions().size()),
				client.getEnabledPrayers(), panel.getLastRendered().stream()
					.map(line -> line instanceof LineComponent ? ((LineComponent) line).getRight() : ((TitleComponent) line).getText())
					.collect(Collectors.toList()));
		}
		new File("target").mkdirs();
		ImageIO.write(frame, "png", new File("target/example-frame.png"));
		host.stop();
		System.out.println("stopped; overlays left: " + host.getOverlayManager().getOverlays().size()
			+ "; last frame in target/example-frame.png");
	}
}
