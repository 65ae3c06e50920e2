package gg.normetro.hydra;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.SquireUtil;
import gg.normetro.hydra.overlay.HydraOverlayPanel;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

import hydra.tasks.PoisonCheckTask;
import hydra.tasks.WalkToStart;
import hydra.tasks.TeleportOut;
import hydra.tasks.HydraHandler;
import hydra.tasks.PlayerHandler;
import hydra.tasks.HydraOverlay;
import hydra.tasks.EnterHydraRoomTask;
import hydra.tasks.CurePoisonTask;
import hydra.tasks.RestorePrayerTask;
import hydra.tasks.RangePotionTask;
import hydra.tasks.EatingTask;
import hydra.tasks.AttackHydraTask;
import hydra.tasks.BlowpipeSpecTask;
import hydra.tasks.FireSkipTask;
import hydra.tasks.DodgeLightningTask;
import hydra.tasks.HydraPrayerTask;
import hydra.tasks.HydraSetupTask;
import hydra.tasks.BuryBonesTask;

@SquireUtil
@PluginDescriptor(
        name = "Squire Hydra",
        description = "Does stuff for the Alchemical Hydra",
        enabledByDefault = false,
        tags = {
                "boss",
                "alchemical",
                "hydra",
                "prayer"
        }
)
public class SquireAlchemicalHydraPlugin extends SquirePlugin
{
    @Inject
    private EventBus eventBus;

    private boolean active;

    @Override
    protected void onStart()
    {
        hydraHandler.findNearestHydra();
        setActive(false);

        eventBus.register(hydraHandler);
        eventBus.register(playerHandler);
        overlayManager.add(overlay);
        overlayManager.add(hydraOverlayPanel);
    }

    @Override
    protected void onStop()
    {
        overlayManager.remove(overlay);
        overlayManager.remove(hydraOverlayPanel);
        eventBus.unregister(hydraHandler);
        eventBus.unregister(playerHandler);
    }

    @Override
    protected Class<?>[] tasks()
    {
        return new Class[]{
                HydraPrayerTask.class,
                HydraSetupTask.class,
                AttackHydraTask.class,
                EnterHydraRoomTask.class,
                FireSkipTask.class,
                DodgeLightningTask.class,
                BlowpipeSpecTask.class,
                PoisonCheckTask.class,
                WalkToStart.class,
                BuryBonesTask.class,
                EatingTask.class,
                CurePoisonTask.class,
                RestorePrayerTask.class,
                RangePotionTask.class,
                TeleportOut.class
        };
    }

    @Subscribe
    public void onChatMessage(ChatMessage incoming)
    {
        if (incoming.getType() != ChatMessageType.GAMEMESSAGE)
        {
            return;
        }

        if (incoming.getMessage().contains(decodeString("", "")))
        {
            setActive(true);
        }
    }

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private HydraOverlayPanel hydraOverlayPanel;

    @Provides
    SquireAlchemicalHydraConfig provideConfig(ConfigManager configManager)
    {
        return configManager.getConfig(SquireAlchemicalHydraConfig.class);
    }

    @Inject
    private SquireAlchemicalHydraConfig config;

    @Inject
    private HydraOverlay overlay;

    @Inject
    private HydraHandler hydraHandler;

    @Inject
    private PlayerHandler playerHandler;

    public HydraHandler getHydraHandler()
    {
        return hydraHandler;
    }

    public PlayerHandler getPlayerHandler()
    {
        return playerHandler;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public boolean getActive()
    {
        return active;
    }

    // Base64-decodes the input, then XORs each character with the repeating key.
    private static String decodeString(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();

        char[] keyChars = key.toCharArray();
        int j = 0;

        for (char c : encoded.toCharArray())
        {
            builder.append((char) (c ^ keyChars[j % keyChars.length]));
            j++;
        }
        return String.valueOf(builder);
    }
}
