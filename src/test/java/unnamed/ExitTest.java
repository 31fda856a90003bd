/*
 * Checks that the door on stage 1 and the top map edge on stage 2 lead to each other's stage, each
 * time placing the hero on a fixed start cell.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest extends PlayTest {
  @Test
  public void theDoorAndTheMapEdgeLeadToEachOthersStage() throws Exception {
    newGame();
    press(UP);
    press(FIRE);
    assertTrue("the door led to stage 2, start point 1 (2,1)", loadsAt(2, 2, 1));
    // selectedSlot holds the facing direction; 2 is down, as MoveTest also checks.
    assertEquals("came through the door, facing down", 2, GameState.player.selectedSlot);
    press(UP);
    // The first Up only steps onto row 0, and the second Up walks off the edge.
    assertEquals("on the edge cell", 0, GameData.itemMarkY);
    press(UP);
    assertTrue("walking off the map led back to stage 1, start point 1 (3,1)", loadsAt(1, 3, 1));
  }
}
