/*
 * Runs a 4x4 shop grid with two tabs. Tab 1 lists the current shop's category items for buying;
 * tab 2 shows equipped entries with index -1 and value 0 for selling. handleKey maps key codes to
 * cursor moves, selecting, switching tabs or closing, and select buys or sells at the cursor
 * through GameState.icons. paint draws the background, the cells with a bracketed cursor, the
 * owner's frame and HUD, an item card and a button bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TradeScreen
{
  public final int tabOne = 1;
  public final int tabTwo = 2;
  public final int tabThree = 3;
  public final int tabFour = 4;
  public int selectionLimit;
  public int tab = 1;
  public GameState owner;
  private Image background;
  public int cursor = 0;

  public TradeScreen(GameState view)
  {
    owner = view;
    background = GameData.loadImage("/res/trade/backgroundtrade.png");
  }

  public void paint(Graphics g) {
    // Shop type 7 always paints the sell tab, whatever tab was chosen.
    if (GameData.shopType == 7) tab = 2;
    for (int i = 0; i < 16; i++) {
      g.drawImage(background, 0, i * 10, 0);
    }

    switch (tab)
    {
    case 1:
      for (int row = 0; row < 4; row++) {
        for (int col = 0; col < 4; col++)
        {
          // Slots past the category's size stay empty but keep their outline and can still hold
          // the cursor.
          if (row * 4 + col < GameState.icons.categoryLists[(GameData.shopType - 1)].size()) {
            ((Cell)GameState.icons.categoryLists[(GameData.shopType - 1)].elementAt(row * 4 + col)).draw(g, col * 32 + 28, 17 + row * 32, GameState.icons, false, false);
          }
          if (row * 4 + col == cursor) {
            g.setColor(0, 0, 0);
            owner.drawCorners(g, col * 32 + 26, 15 + row * 32, 28, 28, 6);
            g.setColor(255, 255, 255);
            owner.drawCorners(g, col * 32 + 25, 14 + row * 32, 30, 30, 8);
          }
          g.setColor(175, 174, 168);
          g.drawRect(col * 32 + 27, 16 + row * 32, 25, 25);
        } }
      this.owner.drawFrame(g);
      this.owner.drawHud(g);
      if (cursor < GameState.icons.categoryLists[(GameData.shopType - 1)].size())
      {
        // A cursor in the lower two rows (index 8 to 15) puts the card near the top at y 7; the
        // upper rows put it at y 78.
        if (cursor > 7) GameState.icons.drawItemCard(g, (Cell)GameState.icons.categoryLists[(GameData.shopType - 1)].elementAt(cursor), 7, 7, false, 1); else {
          GameState.icons.drawItemCard(g, (Cell)GameState.icons.categoryLists[(GameData.shopType - 1)].elementAt(cursor), 7, 78, false, 1);
        }
      }
      owner.drawButtonBar(g, 1, 7, 8);
      break;
    case 2:
      for (int row = 0; row < 4; row++) {
        for (int col = 0; col < 4; col++)
        {
          // Only entries with index -1 and value 0 are drawn here, and the same test guards
          // selling in select.
          if ((GameState.icons.equipped[(row * 4 + col)] != null) && (GameState.icons.equipped[(row * 4 + col)].index == -1) && (GameState.icons.equipped[(row * 4 + col)].value == 0)) {
            GameState.icons.equipped[(row * 4 + col)].draw(g, col * 32 + 28, 17 + row * 32, GameState.icons, false, false);
          }

          if (row * 4 + col == cursor) {
            g.setColor(0, 0, 0);
            owner.drawCorners(g, col * 32 + 26, 15 + row * 32, 28, 28, 6);
            g.setColor(255, 255, 255);
            owner.drawCorners(g, col * 32 + 25, 14 + row * 32, 30, 30, 8);
          }
          g.setColor(175, 174, 168);
          g.drawRect(col * 32 + 27, 16 + row * 32, 25, 25);
        } }
      this.owner.drawFrame(g);
      this.owner.drawHud(g);
      if ((GameState.icons.equipped[this.cursor] != null) && (GameState.icons.equipped[this.cursor].index == -1) && (GameState.icons.equipped[this.cursor].value == 0))
      {
        if (this.cursor > 7) {
          GameState.icons.drawItemCard(g, GameState.icons.equipped[this.cursor], 7, 7, false, 2);
        } else {
          GameState.icons.drawItemCard(g, GameState.icons.equipped[this.cursor], 7, 78, false, 2);
        }
      }
      owner.drawButtonBar(g, 2, 6, 8);
    }
  }

  private void moveCursor(int dir)
  {
    switch (tab) {
    case 1:
      // Tabs 1 and 2 wrap over all 16 cells; a tab that matches no case keeps the last limit.
      selectionLimit = 16;
      break;
    case 2:
      selectionLimit = 16;
      break;
    case 3:
      selectionLimit = 2;
    }

    if ((dir == -1) | (dir == 1))
      cursor = (cursor + dir + selectionLimit) % selectionLimit;
    if ((dir == -2) | (dir == 2))
      cursor = (cursor + dir * 2 + selectionLimit) % selectionLimit;
  }

  public void select()
  {
    switch (tab) {
    case 1:
      if (cursor < GameState.icons.categoryLists[(GameData.shopType - 1)].size()) {
        GameState.icons.buyFromCategory(GameData.shopType - 1, cursor);
      }break;
    case 2:
        if ((GameState.icons.equipped[cursor] != null) && (GameState.icons.equipped[cursor].index == -1) && (GameState.icons.equipped[cursor].value == 0)) {
            GameState.icons.sellItem(cursor);
      }
    }
  }

  public void reset()
  {
    // Closing also resets the cursor and tab, so the shop reopens on the buy tab at the first
    // cell.
    GameData.shopOpen = false; cursor = 0; tab = 1; } 

  public boolean handleKey(int code) {
    switch (code) {
    // Codes 4 and 32 step left and right, 2 and 64 move a row, 8192 selects, 2222 toggles between
    // tabs 1 and 2, and 16384 closes. Any other code returns false as unhandled.
    case 4:
      moveCursor(-1);
      return true;
    case 32:
      moveCursor(1);
      return true;
    case 2:
      moveCursor(-2);
      return true;
    case 64:
      moveCursor(2);
      return true;
    case 8192:
      select();
      return true;
    case 2222:
      switch (tab) {
      case 1:
        tab = 2;
        break;
      case 2:
        tab = 1;
        break;
      }
      return true;
    case 16384:
      reset();
      return true;
    }

    return false;
  }
}
