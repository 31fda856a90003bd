package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Takes the quest item and steps down, then uses the pause menu. Continue must resume play with
 * the position and the bag kept. Restart, after its confirmation screen, must start a new game
 * with an empty bag and 250 gold.
 */
public class PauseMenuTest extends PlayTest {
  @Test
  public void leftSoftPausesContinueResumesRestartAsksThenStartsANewGame() throws Exception {
    newGameWithSound();
    assertTrue(reaches(musicPlays));
    // Left, then two Fire presses, open the quest chest and take its item, as in QuestTest.
    press(LEFT);
    press(FIRE);
    press(FIRE);
    press(DOWN);
    assertTrue("quest item in the bag, hero a step down", GameState.icons.itemCount == 1 && reaches(new Condition() {
      public boolean holds() {
        return GameData.itemMarkY == 2;
      }
    }));
    // Left soft in play opens the pause menu as screen 0 while gameInProgress stays true, which
    // tells it apart from the title menu.
    press(LEFT_SOFT);
    assertTrue("pause menu", TitleMenu.menuActive && TitleMenu.screen == 0 && GameData.gameInProgress);
    assertFalse("music stopped", musicPlays.holds());
    press(UP);
    // selectedIndex 6 is the last of seven entries, so Up from the first one wraps around.
    assertEquals("seven entries: Up from Continue wraps to Exit", 6, TitleMenu.selectedIndex);
    // Down wraps back to Continue, and Fire resumes play.
    press(DOWN);
    press(FIRE);
    assertFalse("Continue", TitleMenu.menuActive);
    assertEquals(2, GameData.itemMarkY);
    assertEquals(1, GameState.icons.itemCount);
    press(LEFT_SOFT);
    // One Down from Continue selects Restart.
    press(DOWN);
    press(FIRE);
    assertEquals("Restart asks", 4, TitleMenu.screen);
    // Fire confirms the question on screen 4 and starts loading the new game.
    press(FIRE);
    assertTrue(reaches(new Condition() {
      public boolean holds() {
        return !GameData.loading && !TitleMenu.menuActive;
      }
    }));
    assertEquals("new game at start point 1", GameData.startPoints[2], GameData.itemMarkY);
    assertEquals(250, GameData.gold);
    assertEquals("empty bag", 0, GameState.icons.itemCount);
    assertFalse(GameState.icons.hasKindItem(1));
  }
}
