package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that with sound on, the track plays and starts again after it stops, and that turning
 * sound off in the options keeps it silent.
 */
public class SoundTest extends PlayTest {
  @Test
  public void soundOnPlaysTheTrackAndRestartsItSoundOffStaysSilent() throws Exception {
    newGameWithSound();
    assertTrue("the track readied at the start plays", reaches(musicPlays));
    canvas.renderer.scene.players[0].stop(); // the track ended: the player is back to PREFETCHED
    assertFalse(musicPlays.holds());
    // The game loop finds the stopped player and starts it again within the ten-second wait.
    assertTrue("restarted", reaches(musicPlays));

    press(LEFT_SOFT);
    press(UP);
    press(UP);
    press(FIRE);
    press(DOWN);
    press(FIRE);
    assertFalse("Sound Off", GameData.soundEnabled);
    press(FIRE);
    assertFalse("back in play", TitleMenu.menuActive);
    // 150 frames at 40 ms each give 6 seconds in which the loop would restart the music if sound
    // were still on.
    frames(150);
    assertFalse("silent", musicPlays.holds());
    assertTrue(canvas.thread.isAlive());
  }
}
