package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatsTest extends PlayTest {
  @Test
  public void zeroOpensTheStatsRightSoftOrZeroClosesThem() throws Exception {
    newGame();
    press(ZERO);
    assertTrue("stats screen shown", GameData.showingMenu);
    press(RIGHT_SOFT);
    assertFalse(GameData.showingMenu);
    assertFalse("right soft in the stats did not open the bag", GameData.paused);
    press(ZERO);
    assertTrue(GameData.showingMenu);
    press(ZERO);
    assertFalse(GameData.showingMenu);
  }
}
