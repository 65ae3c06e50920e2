/*
 * Checks AlchemyItemPicker's choices using its own price table, read by reflection so the test
 * fixes no price. Every item uses one priced name, so the choices differ only by quantity,
 * position and the owned flag.
 */
package hydra.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class AlchemyItemPickerTest extends FightTest
{
	@Test
	void picksTheCheapestToDropAndTheMostValuableToLoot() throws Exception
	{
		@SuppressWarnings("unchecked")
		Map<String, Integer> prices = (Map<String, Integer>) field(AlchemyItemPicker.class, "prices");
		// Any non-null key from the table will do, because every item below shares it.
		String priced = prices.keySet().stream().filter(Objects::nonNull).findFirst().orElseThrow();
		AlchemyItemPicker picker = host.getInjector().getInstance(AlchemyItemPicker.class);

		Item few = new Item(1, priced, 2);
		Item many = new Item(1, priced, 5);
		client.getInventory().addAll(List.of(many, few));
		// Of two stacks of the same item, the one of 2 is cheaper to drop than the one of 5.
		assertSame(few, picker.cheapestInventoryItem().orElseThrow());

		WorldPoint here = player.getWorldLocation();
		TileItem far = new TileItem(2, priced, 3, false, new WorldPoint(here.getX() + 5, here.getY(), 0));
		TileItem near = new TileItem(2, priced, 3, false, new WorldPoint(here.getX() + 1, here.getY(), 0));
		TileItem stack = new TileItem(1, priced, 2, true, here);
		// The far and near stacks both hold 3, and the near one wins, so distance settles equal
		// value. The stack flagged true is the one the owned search returns.
		client.getTileItems().addAll(List.of(far, new TileItem(2, priced, 1, false, here), near, stack));
		assertSame(near, picker.mostValuableGroundItem().orElseThrow());
		assertSame(stack, picker.mostValuableOwnedGroundItem().orElseThrow());

		// A stack of 2 counts as cheaper than the ground stack of 3; a stack of 5 does not.
		assertTrue(picker.isCheaperThan(few, near));
		assertFalse(picker.isCheaperThan(many, near));
		// getValue returns the table price itself, not that price times the stack's quantity of 3.
		assertEquals(prices.get(priced), picker.getValue(near));
		// A name missing from the table is worth 0.
		assertEquals(0, picker.getValue(new TileItem(3, priced + "unpriced", 1, false, here)));
	}
}
