package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that hiding the canvas during play stops the music and shows the pause screen (screen 6),
 * and that either Fire or Left soft resumes play.
 */
public class HideTest extends PlayTest {
  @Test
  public void hidingThePlayStopsMusicAndShowsPauseFireOrLeftSoftResumes() throws Exception {
    newGameWithSound();
    assertTrue(reaches(musicPlays));
    // hideNotify is called directly, as the MIDP platform would call it when the game loses the
    // display.
    canvas.hideNotify();
    assertEquals("PAUSE screen", 6, TitleMenu.screen);
    assertTrue(TitleMenu.menuActive);
    assertFalse("music stopped", musicPlays.holds());
    press(FIRE);
    assertFalse("back in play", TitleMenu.menuActive);
    canvas.hideNotify();
    assertTrue(TitleMenu.menuActive);
    press(LEFT_SOFT);
    assertFalse("back in play", TitleMenu.menuActive);
  }
}
