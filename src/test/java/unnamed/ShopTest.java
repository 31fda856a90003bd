package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Opens the merchant's armour shop and buys its first ware with exactly enough gold. It checks
 * that a second purchase is refused, then sells the ware and closes the shop.
 */
public class ShopTest extends PlayTest {
  @Test
  public void theMerchantsShopBuysSellsAndCloses() throws Exception {
    newGame();
    press(DOWN);
    // At (3,2), RIGHT only turns the hero toward the merchant's blocking cell, so Fire talks to
    // him.
    press(RIGHT);
    press(FIRE);
    assertTrue("shop open", GameData.shopOpen);
    assertEquals("armour shop", 2, GameData.shopType);
    Cell ware = (Cell) GameState.icons.categoryLists[1].elementAt(0);
    GameData.gold = ware.price; // the stock is random: just enough gold for the first ware
    press(LEFT_SOFT);
    assertEquals("paid for it", 0, GameData.gold);
    assertTrue("in the bag", GameState.icons.equipped[0] == ware);

    // With 0 gold left, a second Left soft shows the flash text and adds nothing to slot 1.
    press(LEFT_SOFT);
    assertEquals("Need gold", GameState.effects.flashText);
    assertNull("nothing more bought", GameState.icons.equipped[1]);

    // Zero switches the shop to the sell tab, numbered 2.
    press(ZERO);
    assertEquals("sell tab", 2, canvas.renderer.store.tab);
    // Left soft sells the ware in slot 0 for a price above 0.
    press(LEFT_SOFT);
    assertTrue("sold for gold", GameData.gold > 0);
    assertNull("gone from the bag", GameState.icons.equipped[0]);

    press(RIGHT_SOFT);
    assertFalse("shop closed", GameData.shopOpen);
  }
}
