package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that choosing Exit on the title menu stops the game loop and destroys the MIDlet;
 * PauseExitTest reuses the same check.
 */
public class TitleExitTest extends PlayTest {
  @Test
  public void exitOnTheTitleMenuEndsTheLoopAndTheMidlet() throws Exception {
    toTitleMenu();
    // Up from Start wraps to Exit, the last entry.
    press(UP);
    press(FIRE);
    assertTheGameEnds();
  }

  /** The game loop ends and the MIDlet is destroyed. */
  static void assertTheGameEnds() throws InterruptedException {
    // The loop thread may take some frames to end, so the check waits for it instead of testing
    // once.
    assertTrue("the loop ends", reaches(new Condition() {
      public boolean holds() {
        return !canvas.thread.isAlive();
      }
    }));
    assertFalse(GameData.running);
    // Once the Midlet is destroyed, MIDletBridge no longer returns it.
    assertFalse("the MIDlet is destroyed", org.microemu.MIDletBridge.getCurrentMIDlet() instanceof src.main.Midlet);
  }
}
