package hydra.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.hydra.SquireAlchemicalHydraConfig;
import gg.normetro.hydra.SquireAlchemicalHydraPlugin;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.packets.WidgetPackets;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Handling Hydra prayers", priority = Integer.MAX_VALUE)
public class HydraPrayerTask extends Task {

  private final HydraHandler hydraHandler;
  private final Client client;
  private final SquireAlchemicalHydraConfig config;

  @Inject
  public HydraPrayerTask(SquireAlchemicalHydraPlugin plugin, SquireAlchemicalHydraConfig config, Client client) {
    hydraHandler = plugin.getHydraHandler();
    this.config = config;
    this.client = client;
  }

  // Clicks the prayer widgets (all of them when onTick is set, otherwise only the enabled ones);
  // returns true if a required prayer was left disabled.
  private boolean activatePrayers(List<Prayer> required, boolean onTick) {
    boolean anyInactive = false;
    for (Prayer toActivate : required) {
      if (toActivate == Prayer.PROTECT_ITEM)
        continue;
      if (!Prayers.isEnabled(toActivate) && !onTick) {
        if (!Prayers.isEnabled(toActivate))
          anyInactive = true;
      } else {
        Widget prayer = Widgets.get(toActivate.getWidgetInfo());
        if (prayer == null) continue;
        WidgetPackets.widgetFirstOption(prayer);
      }
    }
    return anyInactive;
  }

  @Override
  public boolean run() {
    AlchemicalHydra hydra = hydraHandler.getHydra();
    if (hydra == null || hydra.getNpc() == null || !hydraHandler.isInHydraInstance()) {
      if (Prayers.anyActive())
        Prayers.disableAll();

      return false;
    }

    List<Prayer> prayersNeeded = List.of(hydra.prayer(), config.getOffensivePrayer().getPrayer());

    for (Prayer prayer : Prayer.values()) {
      if (Prayers.isEnabled(prayer) && !prayersNeeded.contains(prayer))
        Prayers.toggle(prayer);
    }

    if (activatePrayers(prayersNeeded, true))
      sleep(1);

    activatePrayers(prayersNeeded, false);
    return true;
  }
}
