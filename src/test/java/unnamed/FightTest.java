package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Walks the hero next to the first two monsters of stage 1 and attacks with Fire. It checks the
 * kill's experience, its drop, and the level-up that the second kill brings. faceUnit compares the
 * monster's cell with the hero's cell (itemMarkX, itemMarkY) after every press, so it follows
 * monsters that move.
 */
public class FightTest extends PlayTest {
  /** Walks next to the unit and turns to it (a press toward a monster only turns the hero). */
  static void faceUnit(Unit u) throws InterruptedException {
    // The search is capped at 40 presses and returns without a signal, so a monster it never
    // reaches shows up in the later assertions.
    for (int i = 0; i < 40; i++) {
      int dx = u.gridX - GameData.itemMarkX, dy = u.gridY - GameData.itemMarkY;
      // When the two are adjacent, exactly one of dx and dy is nonzero, so dir points straight at
      // the monster.
      int dir = dx < 0 ? LEFT : dx > 0 ? RIGHT : dy < 0 ? UP : DOWN;
      if (Math.abs(dx) + Math.abs(dy) == 1) {
        press(dir);
        // The loop ends once the battle state's tileValue turns negative; otherwise it keeps
        // pressing toward the monster.
        if (GameState.battle.tileValue < 0) {
          return;
        }
      } else {
        // Sideways moves are taken only below row 4. For example, at y = 2 with the monster at dx
        // = 1, dy = 3, the hero presses DOWN.
        press(dx != 0 && GameData.itemMarkY > 4 ? dir : dy < 0 ? UP : DOWN); // the corridor runs down
      }
    }
  }

  @Test
  public void fireAttacksTheMonsterAKillGivesExpALevelAndADrop() throws Exception {
    newGame();
    for (int i = 0; i < 4; i++) {
      press(DOWN);
    }
    final Unit first = GameState.monsters.units[0];
    final Unit second = GameState.monsters.units[1];
    faceUnit(first);
    GameState.player.stats[9] = 50; // luck: the kill's drop roll (10 + 2 * 50 percent) always hits
    press(FIRE);
    assertTrue("the monster dies", reaches(new Condition() {
      public boolean holds() {
        return !first.alive;
      }
    }));
    // A single kill at level 1 gives 30 experience.
    assertEquals("30 exp", 30, GameState.player.exp);
    // A tileFlags value of 1 on the dead monster's cell marks the drop lying there.
    assertEquals("a drop lies on its cell", 1, GameData.tileFlags[first.gridX][first.gridY]);
    int gold = GameData.gold;
    // The hero still faces that cell, so Fire opens the drop's card and a second Fire takes it,
    // which also clears the cell's flag.
    press(FIRE);
    assertTrue("the drop's card", GameData.foundItemOpen);
    press(FIRE);
    assertTrue("gold taken", GameData.gold > gold);
    assertEquals(0, GameData.tileFlags[first.gridX][first.gridY]);

    faceUnit(second);
    press(FIRE);
    assertTrue("its health bar falls", reaches(new Condition() {
      public boolean holds() {
        return second.healthPercent() < 100;
      }
    }));
    // The second kill brings exp to 60. The level-up keeps the 10 over, which puts the level-2
    // threshold at 50.
    assertTrue("the second kill reaches the threshold", reaches(new Condition() {
      public boolean holds() {
        return !second.alive && PlayerStats.level == 2;
      }
    }));
    assertEquals("60 exp: level 2, 10 over", 10, GameState.player.exp);
    assertFalse(GameData.foundItemOpen);
  }
}
