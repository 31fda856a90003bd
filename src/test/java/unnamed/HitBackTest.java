package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HitBackTest extends PlayTest {
  @Test
  public void aMonsterNextToTheHeroTakesItsTurnAndHitsHim() throws Exception {
    newGame();
    for (int i = 0; i < 4; i++) {
      press(DOWN);
    }
    final Unit monster = GameState.monsters.units[0];
    FightTest.faceUnit(monster);
    reaches(new Condition() {
      public boolean holds() {
        return !GameState.player.showDamageNumber;
      }
    });
    final int before = PlayerStats.hp;
    assertTrue("it attacks (a hit or a miss shows the hero's damage number)", reaches(new Condition() {
      public boolean holds() {
        return GameState.player.showDamageNumber;
      }
    }));
    assertTrue("the hero's health fell by the hit", PlayerStats.hp <= before - GameState.player.incomingDamage);
  }
}
