package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks the path from start-up to the title menu, through the splash screens, the language choice
 * on the cover, and the loading bar, which must leave the player and the inventory built.
 */
public class StartTest extends PlayTest {
  @Test
  public void splashesThenLanguageChoiceThenLoadingReachTheTitleMenu() throws Exception {
    assertTrue("the game loop runs", canvas.thread.isAlive());
    toTitleMenu();
    assertEquals("Down on the cover chose English", 1, GameState.language);
    assertEquals(0, TitleMenu.screen);
    assertTrue(TitleMenu.menuActive);
    assertFalse("title menu, not the pause menu", GameData.gameInProgress);
    // menuItems is indexed first by language, then by entry.
    assertEquals("Start", canvas.renderer.mapView.menuItems[GameState.language][TitleMenu.selectedIndex]);
    assertTrue("the loading bar built the game", GameState.player != null && GameState.icons != null);
  }
}
