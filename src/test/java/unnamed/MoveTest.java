package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks that arrow keys turn the hero and step him one cell, that the view keeps his cell in its
 * window, and that walls and the merchant block a step but still turn him.
 */
public class MoveTest extends PlayTest {
  /**
   * The assertions compare this with x * 12 + y for the hero's cell (x, y); for example, the start
   * cell (3,1) gives 3 * 12 + 1 = 37.
   */
  static int heroCellInView() {
    return MapView.visibleIndices[GameData.maxLives][GameData.startingLives];
  }

  @Test
  public void arrowsTurnThenStepTheHeroTheMapFollowsAndWallsAndObjectsBlock() throws Exception {
    newGame();
    assertEquals("start (3,1)", 3 * 12 + 1, heroCellInView());
    press(DOWN);
    assertEquals("facing down", 2, GameState.player.selectedSlot);
    assertEquals("one step down the corridor", 2, GameData.itemMarkY);
    assertEquals("the view scrolled with him", 3 * 12 + 2, heroCellInView());
    press(RIGHT);
    // Facing code 4 is right; the position stays (3,2) because the merchant's cell blocks the
    // step.
    assertEquals("turned to the merchant", 4, GameState.player.selectedSlot);
    assertEquals("the merchant blocks", 3, GameData.itemMarkX);
    press(DOWN);
    press(RIGHT);
    // DOWN steps to (3,3), and RIGHT then meets the wall at (4,3), so the position stays put.
    assertEquals("the wall at (4,3) blocks", 3, GameData.itemMarkX);
    assertEquals(3, GameData.itemMarkY);
    press(DOWN);
    press(DOWN);
    // From (3,3), two DOWN presses reach row 5, one row each, and the view index follows to 3 * 12
    // + 5 = 41.
    assertEquals("facing down, two steps", 5, GameData.itemMarkY);
    assertEquals(3 * 12 + 5, heroCellInView());
  }
}
