package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseExitTest extends PlayTest {
  @Test
  public void exitOnThePauseMenuEndsTheLoopAndTheMidlet() throws Exception {
    newGame();
    press(LEFT_SOFT);
    press(UP);
    press(FIRE);
    assertTrue("the loop ends", reaches(new Condition() {
      public boolean holds() {
        return !canvas.thread.isAlive();
      }
    }));
    assertFalse(GameData.musicOn);
    assertFalse("the MIDlet is destroyed", org.microemu.MIDletBridge.getCurrentMIDlet() instanceof src.main.Midlet);
  }
}
