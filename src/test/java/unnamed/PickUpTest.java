package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Opens the loot chest to the right and throws its item away with Zero. It then fills the bag and
 * checks that the quest chest's item stays in the chest until a bag slot is freed.
 */
public class PickUpTest extends PlayTest {
  @Test
  public void fireOpensTheCardZeroThrowsAwayRightSoftClosesLeftSoftTakesAFullBagKeepsTheItem() throws Exception {
    newGame();
    press(RIGHT);
    press(FIRE);
    assertTrue("loot card open", GameData.foundItemOpen);
    press(ZERO);
    assertFalse("thrown away", GameData.foundItemOpen);
    // A tileFlags value of 0 at (4,1) means the chest no longer lies there.
    assertEquals("the loot chest is gone", 0, GameData.tileFlags[4][1]);
    assertEquals(0, GameState.icons.itemCount);

    // the quest chest, with a full bag: no take, the item stays
    Inventory bag = GameState.icons;
    // Adds apples until isFull returns true, so the quest item cannot fit.
    while (!bag.isFull()) {
      bag.addItem(bag.createItem(6, (byte) 0, (byte) 0, (byte) 0, false));
    }
    press(LEFT);
    press(FIRE);
    assertTrue("quest item card open", GameData.foundItemOpen);
    // With the bag full, neither Left soft nor Fire takes the item, and the card stays open.
    press(LEFT_SOFT);
    press(FIRE);
    assertTrue("full bag: still open", GameData.foundItemOpen);
    assertFalse(bag.hasKindItem(1));
    press(RIGHT_SOFT);
    assertFalse("closed", GameData.foundItemOpen);
    // tileExtras at the chest's cell holds a 1-based quest item number, so questItems is indexed
    // with that number minus 1.
    assertNotNull("the item stays in the chest", bag.questItems[GameData.tileExtras[2][1] - 1]);

    // Freeing slot 0 makes room; Fire then reopens the card and Left soft takes the item.
    bag.removeItem(0);
    press(FIRE);
    press(LEFT_SOFT);
    assertFalse("taken", GameData.foundItemOpen);
    assertTrue("the quest item is in the bag", bag.hasKindItem(1));
    assertEquals("the chest is gone", 0, GameData.tileFlags[2][1]);
  }
}
