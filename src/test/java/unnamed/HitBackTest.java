package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Checks that a monster next to the hero attacks on its own turn and lowers his health, with no
 * further key pressed after the hero turns to face it.
 */
public class HitBackTest extends PlayTest {
  @Test
  public void aMonsterNextToTheHeroTakesItsTurnAndHitsHim() throws Exception {
    newGame();
    for (int i = 0; i < 4; i++) {
      press(DOWN);
    }
    final Unit monster = GameState.monsters.units[0];
    FightTest.faceUnit(monster);
    // before is final so the anonymous Condition can read it.
    final int before = PlayerStats.hp;
    Condition hurt = new Condition() {
      public boolean holds() {
        return PlayerStats.hp < before;
      }
    };
    boolean hit = false;
    // Up to four waits of ten seconds each give the monster several chances to land a hit.
    for (int i = 0; i < 4 && !hit; i++) { // it strikes every 150 ticks and may miss
      hit = reaches(hurt);
    }
    assertTrue("the hero's health fell by the monster's hit", hit);
  }
}
