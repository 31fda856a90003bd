package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QuestTest extends PlayTest {
  @Test
  public void handingTheQuestItemToTheNpcGivesTheRewardAndEndsTheQuest() throws Exception {
    newGame();
    press(LEFT);
    press(FIRE);
    press(FIRE);
    assertTrue("quest item 1 taken from the chest", GameState.icons.hasKindItem(1));
    press(DOWN);
    press(LEFT);
    assertTrue("the quest NPC (2,2) shows the quest mark", GameData.blockedTiles[2][2]);
    int gold = GameData.playerMaxHp;
    press(FIRE);
    assertTrue("exchange card open", GameData.gameOver);
    press(LEFT_SOFT);
    assertFalse("card closed", GameData.gameOver);
    assertFalse("item 1 handed in", GameState.icons.hasKindItem(1));
    assertEquals("100 gold reward", gold + 100, GameData.playerMaxHp);
    assertTrue("quest 1 rewarded", GameState.dialog.isRewarded(1));
    assertFalse("quest 1 no longer active", GameState.dialog.isStarted(1));
    assertFalse("its mark is gone", GameData.blockedTiles[2][2]);
  }
}
