package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks the state right after Start: loading has finished, no menu is shown, stage 1 is loaded
 * with its 12-cell width, the hero stands on start point 1 at full health, and the game loop is
 * still running.
 */
public class NewGameTest extends PlayTest {
  @Test
  public void startLoadsTheFirstStageAndShowsPlay() throws Exception {
    newGame();
    assertFalse("loading ended", GameData.loading);
    assertFalse(TitleMenu.menuActive);
    assertTrue("a game is under way", GameData.gameInProgress);
    assertEquals(1, GameData.stage);
    assertEquals("level-01 is 12 cells wide", 12, GameData.mapWidth);
    // Entries 1 and 2 of startPoints are the x and y of start point 1.
    assertEquals("hero at start point 1", GameData.startPoints[1], GameData.itemMarkX);
    assertEquals(GameData.startPoints[2], GameData.itemMarkY);
    assertEquals("full health", GameState.player.stats[0], PlayerStats.hp);
    assertTrue("the loop goes on in play", canvas.thread.isAlive());
  }
}
