/*
 * Checks that dropping the hero's health to zero shows the death screen, and that Left soft
 * revives him on his checkpoint stage with half his maximum health.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DeathTest extends PlayTest {
  @Test
  public void atZeroHealthTheHeroDiesAndRevivesAtHalfHealthOnHisCheckpointStage() throws Exception {
    newGame();
    press(UP);
    press(FIRE);
    assertTrue(loadsAt(2, 2, 1));
    // player.stage still holds 1 after entering stage 2, since stage 2 does not move the
    // checkpoint.
    assertEquals("stage 2 is no checkpoint", 1, GameState.player.stage);
    // Damage equal to the current hp brings health to exactly zero.
    GameState.player.takeDamage(PlayerStats.hp, false, (byte) 0);
    assertTrue("You Have Died", reaches(new Condition() {
      public boolean holds() {
        return TitleMenu.menuActive && TitleMenu.screen == 8;
      }
    }));
    press(LEFT_SOFT);
    assertTrue("revived at start point 1 of stage 1", loadsAt(1, 3, 1));
    // stats[0] holds the maximum health, so the revive sets hp to its integer half.
    assertEquals("half health", GameState.player.stats[0] / 2, PlayerStats.hp);
    assertTrue(GameState.player.alive);
  }
}
