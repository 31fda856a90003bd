package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Builds a game state with a reached waypoint and a quest item, then saves it from the pause menu
 * and restarts. It then loads the save and checks that gold, level, experience, bag size, the
 * waypoint flag, and the quest bytes match the values read before the save. The quest bytes are
 * cloned so that later play cannot change the copy.
 */
public class SaveLoadTest extends PlayTest {
  static Condition inPlay = new Condition() {
    public boolean holds() {
      return !GameData.loading && !TitleMenu.menuActive;
    }
  };

  /**
   * Presses Down and then waits until the hero stands on row y, since his step may still be under
   * way when press returns.
   */
  static void stepTo(final int y) throws InterruptedException {
    press(DOWN);
    reaches(new Condition() {
      public boolean holds() {
        return GameData.itemMarkY == y;
      }
    });
  }

  @Test
  public void saveFromThePauseMenuThenLoadRestoresHeroBagAndQuests() throws Exception {
    newGame();
    // The first three presses take the quest item, as in QuestTest.
    press(LEFT);
    press(FIRE);
    press(FIRE);
    press(RIGHT);
    press(FIRE);
    press(FIRE);
    stepTo(2);
    stepTo(3);
    // Left and Fire open the waypoint list, which marks flags[0], and Right soft closes it.
    press(LEFT);
    press(FIRE);
    press(RIGHT_SOFT);
    assertTrue("waypoint reached, quest item in the bag", GameData.flags[0] && GameState.icons.hasKindItem(1));
    int gold = GameData.gold, level = PlayerStats.level, exp = GameState.player.exp, items = GameState.icons.itemCount;
    byte[] quests = (byte[]) GameData.questData.clone();

    // The following presses open the pause menu and write the save.
    press(LEFT_SOFT);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    press(FIRE);
    // Exactly one record in the GameRecord store shows that the save was written.
    RecordStore store = RecordStore.openRecordStore("GameRecord", false);
    assertEquals(1, store.getNumRecords());
    store.closeRecordStore();

    // The next three presses restart the game; the assertion checks this through an empty bag and
    // a cleared waypoint flag.
    press(DOWN);
    press(FIRE);
    press(FIRE);
    assertTrue("restarted", reaches(inPlay) && GameState.icons.itemCount == 0 && !GameData.flags[0]);

    // These presses load the save from the pause menu.
    press(LEFT_SOFT);
    press(DOWN);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    press(FIRE);
    assertTrue(reaches(inPlay));
    assertTrue(GameData.gameInProgress);
    assertEquals(1, GameData.stage);
    assertEquals(gold, GameData.gold);
    assertEquals(level, PlayerStats.level);
    assertEquals(exp, GameState.player.exp);
    assertEquals(items, GameState.icons.itemCount);
    assertTrue(GameState.icons.hasKindItem(1));
    assertTrue(GameData.flags[0]);
    // Comparing the whole quest byte array catches any quest status lost in the save and load.
    assertArrayEquals(quests, GameData.questData);
    assertFalse(GameData.loading);
  }
}
