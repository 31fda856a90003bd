package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Load on the title menu of a freshly started game: first with no save, then with one. */
public class TitleLoadTest extends PlayTest {
  @Test
  public void loadWithoutSaveSaysSoThenLoadsAnEarlierSave() throws Exception {
    toTitleMenu();
    press(DOWN);
    press(FIRE);
    // The second Fire asks to load; with no save yet, the game only flashes a message and stays on
    // this screen.
    press(FIRE);
    assertEquals("cannot load game", GameState.effects.flashText);
    assertTrue("still on the Load screen", TitleMenu.menuActive && TitleMenu.screen == 3);

    // a save left by an earlier run: a game at 777 gold and level 3, written by the game's SaveManager
    GameState.game.resetGame();
    GameData.gold = 777;
    PlayerStats.level = 3;
    canvas.renderer.mapView.saveSlots.save();

    press(FIRE);
    // Loading takes several frames, so the test waits until loading has ended and the menu has
    // closed.
    assertTrue(reaches(new Condition() {
      public boolean holds() {
        return !GameData.loading && !TitleMenu.menuActive;
      }
    }));
    assertTrue("a game is under way", GameData.gameInProgress);
    // The save was written right after a reset, so it restores stage 1.
    assertEquals(1, GameData.stage);
    assertEquals(777, GameData.gold);
    assertEquals(3, PlayerStats.level);
    assertTrue(canvas.thread.isAlive());
  }
}
