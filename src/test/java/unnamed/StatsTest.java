package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that Zero opens the stats screen in play, and that either Right soft or a second Zero
 * closes it.
 */
public class StatsTest extends PlayTest {
  @Test
  public void zeroOpensTheStatsRightSoftOrZeroClosesThem() throws Exception {
    newGame();
    press(ZERO);
    assertTrue("stats screen shown", GameData.statsOpen);
    press(RIGHT_SOFT);
    assertFalse(GameData.statsOpen);
    // In play, Right soft opens the bag, so closing the stats with it must not also open the bag.
    assertFalse("right soft in the stats did not open the bag", GameData.bagOpen);
    press(ZERO);
    assertTrue(GameData.statsOpen);
    press(ZERO);
    assertFalse(GameData.statsOpen);
  }
}
