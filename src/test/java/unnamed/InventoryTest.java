package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Fills the bag with six known items, then opens it and moves the selection with Left and Right.
 * Left soft equips, eats, drinks, or reads each item in turn, and the test checks the resulting
 * health and stat changes. Zero drops the selected item and Right soft closes the bag. Finally the
 * hero is raised to level 3 so the Teleport Scroll, which needs that level, opens the waypoint
 * list.
 */
public class InventoryTest extends PlayTest {
  @Test
  public void rightSoftOpensTheBagLeftSoftEquipsOrUsesZeroDropsRightSoftCloses() throws Exception {
    newGame();
    Inventory bag = GameState.icons;
    // Checks the label for kind 0, index 5 without passing that item to addItem.
    assertEquals("a two-handed weapon", "Spear", bag.createItem(0, (byte) 5, (byte) 0, (byte) 0, false).label);
    bag.addItem(bag.createItem(0, (byte) 0, (byte) 0, (byte) 0, false));   // 0: Dagger (level 1)
    bag.addItem(bag.createItem(6, (byte) 0, (byte) 0, (byte) 0, false));   // 1: Apple, heals 3 * 5
    bag.addItem(bag.createItem(3, (byte) 1, (byte) 0, (byte) 0, false));   // 2: Minor Health, a timed bonus
    bag.addItem(bag.createItem(7, (byte) 0, (byte) 0, (byte) 0, false));   // 3: Scroll of Healing, full health
    bag.addItem(bag.createItem(9, (byte) 20, (byte) 11, (byte) 0, false)); // 4: a lasting +20 health
    bag.addItem(bag.createItem(7, (byte) 1, (byte) 0, (byte) 0, false));   // 5: Teleport Scroll (level 3)
    // 40 damage leaves room for the apple's and the scroll's heals to show.
    GameState.player.takeDamage(40, false, (byte) 0);

    press(RIGHT_SOFT);
    assertTrue("the bag is open", GameData.bagOpen);
    // The first Left soft wears the dagger, setting its equipped index to 8, and the second takes
    // it off, setting it to -1.
    press(LEFT_SOFT);
    assertEquals("worn", 8, bag.equipped[0].index);
    press(LEFT_SOFT);
    assertEquals("taken off", -1, bag.equipped[0].index);

    press(RIGHT);
    int hp = PlayerStats.hp;
    press(LEFT_SOFT);
    // The apple's heal is 3 * 5 = 15.
    assertEquals("the apple heals", hp + 15, PlayerStats.hp);
    assertNull("and is eaten", bag.equipped[1]);

    press(RIGHT);
    int wisdom = GameState.player.stats[10];
    press(LEFT_SOFT);
    // While it runs, the Minor Health bonus is held in slot 2 of the bag screen and raises
    // stats[10] by 15.
    assertEquals("the timed bonus runs", 2, GameState.bagScreen.heldSlot);
    assertEquals(wisdom + 15, GameState.player.stats[10]);

    press(RIGHT);
    press(LEFT_SOFT);
    assertEquals("full health", GameState.player.stats[0], PlayerStats.hp);

    press(RIGHT);
    int max = GameState.player.stats[0];
    press(LEFT_SOFT);
    assertEquals("lasting +20 health", max + 20, GameState.player.stats[0]);
    // A used item leaves its slot null, while a worn item that is taken off stays in the bag with
    // index -1.
    assertNull(bag.equipped[4]);

    // Consumed slots stay empty rather than shifting, so four Lefts move from slot 4 back to slot
    // 0, which Zero then drops.
    press(LEFT);
    press(LEFT);
    press(LEFT);
    press(LEFT);
    press(ZERO);
    assertNull("0 dropped the boots", bag.equipped[0]);
    press(RIGHT_SOFT);
    assertFalse("closed", GameData.bagOpen);

    // 150 experience reaches level 3; the level-ups run in the game loop, so the test waits for
    // them.
    GameState.player.gainExp(150);
    assertTrue(reaches(new Condition() {
      public boolean holds() {
        return PlayerStats.level == 3;
      }
    }));
    press(RIGHT_SOFT);
    // Five Rights from slot 0 select slot 5, the Teleport Scroll.
    for (int i = 0; i < 5; i++) {
      press(RIGHT);
    }
    press(LEFT_SOFT);
    // Using the scroll closes the bag, opens the waypoint list, and consumes the item.
    assertTrue("the portal opens the waypoint list", GameData.waypointListOpen);
    assertFalse(GameData.bagOpen);
    assertNull(bag.equipped[5]);
  }
}
