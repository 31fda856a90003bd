package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Takes quest item 1 from the chest and hands it to the quest NPC at (2,2), then checks the 100
 * gold reward and the quest's status flags. Next it checks that only one of two identical reward
 * helms is worn. Last, it checks that applyQuestResult with a full bag leaves the quest started
 * until a slot is freed.
 */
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
    // blockedTiles at the NPC's cell is true while the quest mark shows.
    assertTrue("the quest NPC (2,2) shows the quest mark", GameData.blockedTiles[2][2]);
    int gold = GameData.gold;
    press(FIRE);
    assertTrue("exchange card open", GameData.exchangeOpen);
    press(LEFT_SOFT);
    assertFalse("card closed", GameData.exchangeOpen);
    assertFalse("item 1 handed in", GameState.icons.hasKindItem(1));
    assertEquals("100 gold reward", gold + 100, GameData.gold);
    assertTrue("quest 1 rewarded", GameState.dialog.isRewarded(1));
    assertFalse("quest 1 no longer active", GameState.dialog.isStarted(1));
    assertFalse("its mark is gone", GameData.blockedTiles[2][2]);

    Inventory bag = GameState.icons;
    bag.buyShopItem((byte) 15); // a quest's reward of shop item 15, given twice
    bag.buyShopItem((byte) 15);
    // The level is set directly so the helm can be worn.
    PlayerStats.level = 7; // the helm's level
    press(RIGHT_SOFT);
    press(RIGHT);
    // Slot 0 holds the portal scroll quest 1 gave, so one Right selects the first helm in slot 1.
    press(LEFT_SOFT);
    assertTrue("the first is worn", bag.equipped[1].index != -1);
    assertEquals("the second stays in the bag", -1, bag.equipped[2].index);
    press(RIGHT_SOFT);

    GameData.questResults = new byte[] {1, 3, 3, 11}; // a quest whose one reward is shop item 11
    GameData.questResultCount = 1;
    // Quest 1 is set back to started and not rewarded, so applyQuestResult runs on the quest
    // result data set just above.
    GameState.dialog.setStatus(1, (byte) 1);
    GameState.dialog.setRewarded(1, false);
    // addItem returns false once the bag is full, which ends the empty loop.
    while (bag.addItem(bag.createItem(6, (byte) 0, (byte) 0, (byte) 0, false))) {
    }
    GameState.dialog.applyQuestResult(1, false);
    assertFalse("no room for the reward", GameState.dialog.isRewarded(1));
    assertTrue("the quest stays open to try again", GameState.dialog.isStarted(1));
    // Slot 15 is freed, and the second applyQuestResult places the reward in it.
    bag.removeItem(15);
    GameState.dialog.applyQuestResult(1, false);
    assertEquals("rewarded once there is room", 7, bag.equipped[15].kind);
    assertFalse(GameState.dialog.isStarted(1));
  }
}
