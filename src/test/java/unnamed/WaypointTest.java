package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Earns the portal scroll from quest 1 and uses the waypoint on stage 1 to reload that stage. It
 * then goes to stage 2 and reads the scroll from the bag to load stage 1 again.
 */
public class WaypointTest extends PlayTest {
  @Test
  public void theWaypointOrAPortalScrollOpensTheListAndFireLoadsAnUnlockedStage() throws Exception {
    newGame();
    // The next presses take the quest item and hand it to the NPC, as in QuestTest.
    press(LEFT);
    press(FIRE);
    press(FIRE);
    press(DOWN);
    press(LEFT);
    press(FIRE);
    press(LEFT_SOFT);
    assertEquals("quest 1 also gave a portal scroll", 7, GameState.icons.equipped[0].kind);

    // From there, Down, Left, and Fire reach and use the waypoint.
    press(DOWN);
    press(LEFT);
    press(FIRE);
    assertTrue("waypoint list open", GameData.waypointListOpen);
    // flags[0] holds whether stage 1 is unlocked, which the list shows in white.
    assertTrue("stage 1 unlocked (white)", GameData.flags[0]);
    assertFalse(GameData.flags[1]);
    // Fire loads the selected stage 1 and places the hero at start point 1.
    press(FIRE);
    assertTrue("stage 1 reloaded, hero at start point 1", loadsAt(1, 3, 1));

    press(UP);
    press(FIRE);
    assertTrue("through the door", loadsAt(2, 2, 1));
    GameState.player.gainExp(150); // as for five kills: the portal scroll needs level 3
    assertTrue(reaches(new Condition() {
      public boolean holds() {
        return PlayerStats.level == 3;
      }
    }));
    // Slot 0 holds the portal scroll, so Left soft reads it right after the bag opens.
    press(RIGHT_SOFT);
    assertTrue("inventory open", GameData.bagOpen);
    press(LEFT_SOFT);
    assertTrue("the portal scroll opened the list", GameData.waypointListOpen);
    assertFalse(GameData.bagOpen);
    press(FIRE);
    assertTrue("stage 1 loaded", loadsAt(1, 3, 1));
  }
}
