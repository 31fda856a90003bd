package unnamed;

import org.junit.Test;

/**
 * Opens the pause menu with Left soft, wraps Up to its last entry, Exit, and reuses
 * TitleExitTest's check that the game ends.
 */
public class PauseExitTest extends PlayTest {
  @Test
  public void exitOnThePauseMenuEndsTheLoopAndTheMidlet() throws Exception {
    newGame();
    press(LEFT_SOFT);
    press(UP);
    press(FIRE);
    TitleExitTest.assertTheGameEnds();
  }
}
