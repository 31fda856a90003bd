/*
 * Runs a paged in-game help screen: a main list of seven topics, a weapon grid and a stat-icon
 * grid, where choosing an item opens a scrolling description in the shared TextBox. Input enters
 * through handleKey, which maps key-state bits to moveSelection, activate or back, and render
 * draws whatever page and text state those calls left behind. Three fields drive everything: page
 * picks the layout, selectedIndex the highlighted entry, and showingText whether the TextBox
 * covers the page and takes the arrow keys for scrolling. Every text table is indexed first by
 * GameState.language, with row 0 holding the escaped-string set and row 1 the English one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpMenu {
   /**
    * Set by show and cleared only by back, when it is pressed on the main page with no text open.
    */
   private boolean shown = false;
   /**
    * Index into the current page's entries. openTab resets it to 0 so it stays within the new
    * page's count, and activate uses it directly as an index into the description tables.
    */
   private int selectedIndex = 0;
   /**
    * Current layout: 0 is the main topic list, 2 the weapon grid and 3 the stat-icon grid. render
    * also has a case 1 that paints only the TextBox.
    */
   private int page = 0;
   
   /**
    * Sheet of arrow frames. render draws frame 1 or 0 for the upper arrow and frame 3 or 2 for the
    * lower one, depending on whether the TextBox can scroll that way.
    */
   public AnimatedSprite scrollArrows;

   /**
    * Topic labels for page 0, one row per language. Both rows must keep seven entries in the same
    * order, because activate maps indexes 0 to 6 to fixed actions and uses 5 and 6 to open the
    * weapon and icon pages.
    */
   private String[][] tabNames = {
         { "\u8fd0\u8425\u5546", "\u5f00\u53d1\u5546", "\u63a7\u5236", "\u5546\u5e97\u4e0e\u80cc\u5305", "\u4efb\u52a1",
               "\u6b66\u5668", "\u56fe\u6807" },
         { "Publisher", "Credits", "Controls", "Items", "Quests", "Weapons", "Icons" } };

   /**
    * Eight weapon texts per language, matching the eight slots on page 2. Their order must follow
    * the icons drawn there, since activate reads the entry at selectedIndex.
    */
   private String[][] weaponDescriptions = { {
         "\u5315\u9996\uff0c\u653b\u51fb\u901f\u5ea6\u5feb\uff0c\u53ef\u662f\u653b\u51fb\u5f3a\u5ea6\u8f83\u4f4e\u3002",
         "\u5355\u624b\u5251\uff0c\u5355\u624b\u6b66\u5668", "\u9524\u5b50\uff0c\u5355\u624b\u6b66\u5668",
         "\u65a7\u5b50\uff0c\u5355\u624b\u6b66\u5668",
         "\u53cc\u624b\u5251\uff0c\u53cc\u624b\u6b66\u5668\uff0c\u4e0d\u53ef\u4ee5\u540c\u65f6\u4f7f\u7528\u76fe\u724c",
         "\u77db\uff0c\u53cc\u624b\u6b66\u5668\uff0c\u4e0d\u53ef\u4ee5\u540c\u65f6\u4f7f\u7528\u76fe\u724c",
         "\u53cc\u624b\u65a7\uff0c\u53cc\u624b\u6b66\u5668\uff0c\u4e0d\u53ef\u4ee5\u540c\u65f6\u4f7f\u7528\u76fe\u724c",
         "\u65e0\u88c5\u5907\uff0c\u653b\u51fb\u901f\u5ea6\u5f88\u5feb\uff0c\u4f46\u53ea\u80fd\u4ea7\u751f\u5f88\u5c0f\u7684\u4f24\u5bb3" },
         {
               "Dagger. A fast one-handed weapon but with low damage.",
               "One-handed sword. Fast weapon with a fairly good damage range.",
               "Mace. More damage than a sword, but slightly slower to use.",
               "Axe. This deals the most damage for a one-handed weapon, but is also the slowest to use.",
               "Two-handed sword. High damage and reasonably fast attack speed but requires two hands and means you cannot use a shield.",
               "Spear. High damage and moderate attack speed but requires two hands and means you cannot use a shield.",
               "Polearm. This weapon does the most damage compared to other weapons of a same level requirement, but is also the slowest and requires both hands.",
               "Un-armed. Fastest attack in the game, but will do very little damage." } };

   /**
    * Eighteen stat texts per language, one for each statIcons sub-tile drawn on page 3 and in the
    * same order. moveSelection wraps at 18, so every index that reaches this table is in range.
    */
   private String[][] statDescriptions = { {
         "\u751f\u547d\uff1a\u4eba\u7269\u7684\u8840\u503c\uff0c\u5f53\u751f\u547d\u4e3a0\u65f6\uff0c\u4eba\u7269\u6b7b\u4ea1\uff0c\u6b7b\u4ea1\u540e\u7ecf\u9a8c\u503c\u53d8\u4e3a0",
         "\u6700\u5c0f\u4f24\u5bb3\uff1a\u6b66\u5668\u7684\u6700\u5c0f\u4f24\u5bb3\u503c",
         "\u6700\u5927\u4f24\u5bb3\uff1a\u6b66\u5668\u7684\u6700\u5927\u4f24\u5bb3\u503c",
         "\u529b\u91cf\uff1a\u80fd\u591f\u5f71\u54cd\u5230\u4eba\u7269\u7684\u653b\u51fb",
         "\u654f\u6377\uff1a\u80fd\u591f\u5f71\u54cd\u5230\u4eba\u7269\u7684\u8eb2\u907f\u51e0\u7387\u548c\u547d\u4e2d\u7387",
         "\u9632\u5fa1\uff1a\u5bf9\u602a\u7269\u653b\u51fb\u7684\u62b5\u6297\u6548\u679c\uff0c\u9632\u5fa1\u8d8a\u9ad8\uff0c\u62b5\u6297\u8d8a\u9ad8",
         "\u653b\u51fb\u901f\u5ea6\uff1a\u4eba\u7269\u653b\u51fb\u7684\u52a8\u4f5c\u7684\u65f6\u95f4\uff0c\u901f\u5ea6\u8d8a\u5feb\uff0c\u653b\u51fb\u52a8\u4f5c\u7528\u65f6\u8d8a\u5c11",
         "\u5438\u8840\uff1a\u5438\u6536\u602a\u7269\u7684\u4f24\u5bb3\uff0c\u8865\u5145\u5230\u4eba\u7269\u8eab\u4e0a",
         "\u4f24\u5bb3\u53cd\u5f39\uff1a\u602a\u7269\u653b\u51fb\u4eba\u7269\u65f6\u7684\u4f24\u5bb3\u6309\u4e00\u5b9a\u6bd4\u7387\u53cd\u4f5c\u7528\u4e0e\u602a\u7269",
         "\u5e78\u8fd0\uff1a\u51b3\u5b9a\u602a\u7269\u6389\u843d\u7269\u54c1\u7684\u51e0\u7387",
         "\u751f\u547d\u56de\u590d\uff1a\u63d0\u9ad8\u751f\u547d\u56de\u590d\u901f\u5ea6",
         "\u836f\u7269\u6301\u4e45\uff1a\u836f\u7269\u4f5c\u7528\u7684\u6301\u7eed\u65f6\u95f4",
         "\u9ebb\u75f9\uff1a\u5bf9\u602a\u7269\u9020\u6210\u7684\u653b\u51fb\u6548\u679c\uff0c\u4f7f\u602a\u7269\u505c\u6b62\u5bf9\u4f60\u653b\u51fb",
         "\u7206\u51fb\uff1a\u5982\u679c\u8fd9\u4e2a\u56fe\u6807\u51fa\u73b0\u5728\u5c4f\u5e55\u4e0b\u65b9\uff0c\u8bf4\u660e\u4ea7\u751f\u4e00\u6b21\u7206\u51fb\uff0c\u5e76\u4ea7\u751f\u66f4\u591a\u7684\u4f24\u5bb3\u503c",
         "\u4ef7\u683c\uff1a\u7269\u54c1\u4e70\u5356\u7684\u4ef7\u503c",
         "\u7269\u54c1\u7b49\u7ea7\uff1a\u53ea\u6709\u73a9\u5bb6\u8fbe\u5230\u8fd9\u4e2a\u7b49\u7ea7\uff0c\u624d\u80fd\u591f\u4f7f\u7528\u6b64\u7269\u54c1",
         "\u5355\u624b\u6b66\u5668\uff1a\u4f7f\u7528\u8fd9\u4ef6\u6b66\u5668\u7684\u540c\u65f6\u53ef\u4ee5\u88c5\u5907\u76fe\u724c",
         "\u53cc\u624b\u6b66\u5668\uff1a\u4f7f\u7528\u8fd9\u4ef6\u6b66\u5668\u4e0d\u53ef\u4ee5\u540c\u65f6\u88c5\u5907\u76fe\u724c" },
         {
               "This indicates your health, or how an item affects your maximum health.",
               "This indicates your minimum attack damage, or how an item affects it.",
               "This indicates your maximum attack damage, or how an item affects it.",
               "This indicates your strength, or how an item affects it. Your strength value also afects the amount of damage you can do",
               "This indicates your dexterity, or how an item affects it. Having a high value for dexterity means you can dodge more attacks.",
               "This indicates your defence value, or how an item affects it. Your defence value will reduce the amount of damage you sutain. If this icon flashes at the bottom of your screen during combat, it means you have just made a 'critical block' and have blocked extra damage.",
               "This indicates your attack speed, or how an item affects it. The higher your attack speed, the quicker your attacks.",
               "This indicates how much life you can leech from successful attacks on monsters.",
               "This indicates what percentage of any damage you block will be returned to the monster which attacked you.",
               "This indicates how lucky you are. The higher the value, the more chance you have of finding treasure on slain monsters.",
               "This indicates how many points of lost health are regained every couple of seconds.",
               "This indicates how long the effects of a magic potion will last for.",
               "This indicates the percentage chance you have of stunning a monster each time you manage to inflict damage.",
               "If this icon flashes at the bottom of your screen during combat, it means you have just made a 'critical attack' and have done extra damage.",
               "This icon represents gold or the price of an item or object.",
               "This icon (underneath the item picture) indicates a level requirement that the object might have. If your character level is not high enough, you will not be able to use the item.",
               "This indicates that a weapon is one-handed, and can be used in conjunction with a shield.",
               "This indicates that a weapon is two-handed, and may not be used in conjunction with a shield." } };

   public TextBox textBox;
   public GameState frame;

   private Image cursorImage;
   /**
    * True while a description covers the page. While it is set, moveSelection only scrolls,
    * activate does nothing, and back clears the text instead of leaving the page.
    */
   private boolean showingText = false;

   public HelpMenu(TextBox tb, GameState frame, Image cursorImage) {
      this.frame = frame;

      this.textBox = tb;

      this.cursorImage = cursorImage;

      scrollArrows = new AnimatedSprite(GameData.loadImage("/res/ui/scroll-arrows.png"), 11, 6);
   }

   /**
    * Only makes the menu visible. Page and selection keep whatever values back or openTab last
    * set, which after leaving from the main page is page 0 with index 0.
    */
   public void show() {
      shown = true;
   }

   public boolean isShown() {
      return shown;
   }

   /**
    * Repaints the whole screen on each call: a dark red fill, then the shared frame, title and
    * menu background, then either the open description or the current page's layout.
    */
   public void render(Graphics g) {
      g.setColor(0x30, 0, 0);
      g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

      this.frame.drawFrame(g);
      this.frame.drawLoadingTitle(g);
      this.frame.drawMenuBackground(g);

      // With text open, the page layout is skipped and the method returns early, so the
      // description and its two scroll arrows are the only content over the background.
      if (showingText) {
         g.setColor(0, 0, 0);
         textBox.paintText(g, 5, 0 + 20);
         this.frame.drawButtonBar(g, -2, -2, 8);

         // The upper arrow uses frame 1 when there is text above and frame 0 otherwise. The lower
         // arrow at y 130 uses frames 3 and 2 in the same way.
         scrollArrows.paintSubTile(g, GameData.screenWidth / 2, 20, textBox.canScrollUp() ? 1 : 0);
         scrollArrows.paintSubTile(g, GameData.screenWidth / 2, 130, textBox.canScrollDown() ? 3 : 2);

         return;
      }

      
      this.frame.drawButtonBar(g, 11, -2, 8);

      switch (page) {
      case 0:
         g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

         g.setColor(0, 0, 0);
         // Rows are 17 pixels apart starting at y 20, so topic 3 is drawn at y 71. The selected
         // row gets the red colour, and the cursor sits on that row at x 35.
         for (int i = 0; i < tabNames[GameState.language].length; i++) {
            if (i == selectedIndex)
               g.setColor(0x74, 6, 6);
            else
               g.setColor(0x56, 0x50, 0x3a);

            g.drawString(tabNames[GameState.language][i], 88, 0 + 20 + i * 17, Graphics.TOP | Graphics.HCENTER);
            g.drawImage(cursorImage, 35, selectedIndex * 17 + 20, Graphics.TOP | Graphics.LEFT);
         }
         break;
      case 1:
         g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);

         g.setColor(0x56, 0x50, 0x3a);
         // Page 1 draws only whatever text the TextBox currently holds, with no cursor or arrows.
         textBox.paintText(g, 2, 0 + 15);
         break;
      case 2:
         g.setColor(0x56, 0x50, 0x3a);
         // Seven weapon icons are laid out in two columns of four rows. The column is j / 4 with
         // 80 pixels per column and the row is j % 4 with 17 pixels per row, so j = 5 lands at
         // (110, 37).
         for (int j = 0; j < 7; j++) {
            GameState.icons.gemIcons.paintSubTile(g, 30 + (j / 4) * 80, 20 + (17 * (j % 4)), j);
         }

         // The eighth slot, at column 1 row 3 (110, 71), shows sub-tile 8 rather than 7, so
         // selection index 7 pairs with that tile.
         GameState.icons.gemIcons.paintSubTile(g, 110, 71, 8);
         // The cursor uses the same grid arithmetic, placed 10 pixels left of the icon.
         g.drawImage(cursorImage, 20 + (selectedIndex / 4) * 80, 20 + (17 * (selectedIndex % 4)), 0);
         break;
      case 3:
         g.setColor(0x56, 0x50, 0x3a);

         // Eighteen stat icons are laid out in three columns of six rows, with columns 55 pixels
         // apart. For j = 14 that gives column 2, row 2, drawn at (140, 64).
         for (int j = 0; j < 18; j++) {
            GameState.icons.statIcons.paintSubTile(g, 30 + (j / 6) * 55, 30 + (17 * (j % 6)), j);
         }
         
         g.drawImage(cursorImage, 20 + (selectedIndex / 6) * 55, 30 + (17 * (selectedIndex % 6)), 0);
         break;
      }

   }

   // dir: -1 up, 1 down, -2 left, 2 right
   public void moveSelection(int dir) {
      // With text open, up and down scroll the TextBox by the same direction value, and left and
      // right are ignored.
      if (showingText) {
         if (dir == 1 || dir == -1)
            textBox.scroll(dir);

         return;
      }

      int count;
      switch (page) {
      case 0:
         // main tab
         count = tabNames[GameState.language].length;
         if (dir == -1 | dir == 1) {
            // Adding count before the modulo keeps the result non-negative. With seven topics,
            // moving up from 0 gives (0 - 1 + 7) % 7 = 6, which wraps to the last entry.
            selectedIndex = (selectedIndex + dir + count) % count;
         }
         break;
      case 2:
         // weapons
         count = 8;

         if (dir == -1 | dir == 1) {
            selectedIndex = (selectedIndex + dir + count) % count;
         }
         if (dir == -2 | dir == 2) {
            // dir / 2 turns left and right into -1 and +1, so a horizontal move jumps a whole
            // column of four. From index 1, right gives (1 + 4 + 8) % 8 = 5 and left gives (1 - 4
            // + 8) % 8 = 5, so both move to the other column.
            selectedIndex = (selectedIndex + (dir / 2) * 4 + count) % count;
         }
         break;
      case 3:
         // icons
         count = 18;

         if (dir == -1 | dir == 1) {
            selectedIndex = (selectedIndex + dir + count) % count;
         }
         if (dir == -2 | dir == 2) {
            // The same column jump applies with six rows, and it wraps past the last column. For
            // example, index 14 moving right gives (14 + 6 + 18) % 18 = 2, which is back in the
            // first column.
            selectedIndex = (selectedIndex + (dir / 2) * 6 + count) % count;
         }
         break;
      // Page 1 and any other page ignore movement.
      default:
         break;
      }
   }

   /**
    * Acts on the highlighted entry. On the main page, topics 0 to 4 open a fixed text chosen by
    * language, and topics 5 and 6 switch to the weapon or icon grid; on those grids, the entry's
    * description opens in the TextBox.
    */
   public void activate() {
      if (showingText) {
         // text is shown, nothing to select
         return;
      }

      switch (page) {
      case 0:
         // main page
         switch (selectedIndex) {
         case 0:
            // Language 0 gets the escaped-string text and any other value gets the English one;
            // the same pattern repeats for each topic below.
            if(GameState.language == 0){
               showText("\u793a\u4f8b\u53d1\u884c\u5546\u4ee3\u7406\u53d1\u884c/n\u53d1\u884c\u5546\u7f51\u7ad9: /nwww.publisher.example/n\u5ba2\u670d\u7535\u8bdd\uff1a000-0000000/n\u5ba2\u670dE-mail\uff1a/n  support@publisher.example/n");
            }else
               showText("Web site:/n http://www.publisher.example/nTelephone:/n 000-0000000/nE-mail:/n support@publisher.example/n");
            break;
         case 1:
            if(GameState.language == 0){
               showText("\u793a\u4f8b\u5f00\u53d1\u5546/n\u5f00\u53d1\uff1aExampleStudio/n\u7f51\u5740\uff1a/nwww.studio.example");
            }else
               showText("Created by ExampleStudio/nwww.studio.example/n/nDesign & graphics by:/n Alex Doe/n/nProgramming by:/n Sam Roe/n Jordan/n/nAdditional art by:/n Casey Poe/n Morgan Moe/n Taylor.");
            break;
         case 2:
            if(GameState.language == 0){
               showText("\u65b9\u5411\u952e & 2,4,6,8 & 1,3,7,9:\u63a7\u5236\u79fb\u52a8/n5\u952e:\u653b\u51fb\u654c\u4eba\uff0c\u68c0\u67e5\u5b9d\u7bb1/n\u5de6\u53f3\u8f6f\u952e\u548c0\u952e\u4e3a\u83dc\u5355\u4e2d\u7684\u9009\u62e9\u952e\uff0c\u53c2\u7167\u6e38\u620f\u4e2d\u7684\u6307\u793a");
            }else
               showText("Arrow pad or 2,4,6,8 or 1,3,7,9 for player movement./n/nFire or 5 to attack or interact with objects./n/nLeft and Right softkeys and '0' are used for the menus and their functions are shown in game.");
            
            break;
         case 3:
            if(GameState.language == 0){
               showText("\u5728\u5546\u5e97\u91cc\u4f60\u53ef\u4ee5\u9009\u62e9\u4f60\u559c\u6b22\u7684\u4e1c\u897f\uff0c\u8981\u6ce8\u610f\u4ef7\u683c\u54e6\u3002\u80cc\u5305\u7684\u5b58\u50a8\u7269\u54c1\u4e3a16\u4e2a\uff0c\u8fb9\u6846\u4e3a\u4eae\u9ec4\u8272\u7684\u7269\u54c1\u4e3a\u5df2\u88c5\u5907\u7684\u7269\u54c1");
            }else
               showText("Your back pack can carry up to 16 items some of which can be worn (select item using up/down/left/right and click 'use' - the left softkey. Worn items will have a different colour border to the icon./n'0' will drop/destroy an item./n/nYou can buy or sell items from the NPC trandesmen, '0' will toggle between the 'buy' and 'sell' screens once you have the shop screen. You cannot sell items you are wearing, they need to be unequipped first. You can not sell quest items. Selling items to the appropriate traders (eg apples to the food vendor) will get you a slightly better sales price.");
            break;
         case 4:
            if(GameState.language == 0){
               showText("一些npc需要任务物品才可以进行到下一步的线索，有的门也需要用钥匙打开，这些任务物品你你可以在宝箱和怪物身上获得");
            }else
               showText("There are many NPCs in the multitude of levels in the game. Some are tradesmen that will sell various items, some require you to give them something for which they may or may not reward you with another item. If an NPC requires an item, a picture of it will be shown when you activate him, and if there is any reward for giving him this item, that too will be shown. If you have the item to give the NPC, the left softkey will confirm the exchange of items./nThe same method is use for other objects that you can interact with, eg doors. A picture of the required key will be shown when you try and open the door or gate. Some doors and gates however are opened by other means, such as switches or levers.");
            break;
         case 5:
            // Opening a grid resets the selection to 0, so the cursor starts on the first icon.
            openTab(2);
            break;
         case 6:
            openTab(3);
            break;
         default:
            break;
         }
         break;
      case 2:
         // selectedIndex is at most 7 here because moveSelection wraps at 8, which matches the
         // eight weapon entries.
         showText(weaponDescriptions[GameState.language][selectedIndex]);
         break;
      case 3:
         showText(statDescriptions[GameState.language][selectedIndex]);
         break;
      default:
         break;
      }
   }

   /**
    * Loads the text into the shared TextBox, then sets the flag that switches render,
    * moveSelection and activate into text mode.
    */
   private void showText(String t) {
      textBox.setText(t, 155, 1 + 6);
      showingText = true;
   }

   /**
    * Steps back one level. An open description is closed first; otherwise a grid page returns to
    * the main list, and on the main list the menu hides itself and resets to page 0.
    */
   private void back() {
      if (showingText) {
         textBox.clearText();
         showingText = false;
         return;
      }

      switch (page) {
      case 0:
         shown = false;
         openTab(0);
         break;
      case 2:
         openTab(0);
         break;
      case 3:
         openTab(0);
         break;
      default:
         break;
      }
   }

   /**
    * Clears any leftover text and resets the selection so it is valid for the new page's entry
    * count. It leaves showingText unchanged.
    */
   public void openTab(int page) {
      textBox.clearText();

      this.page = page;
      this.selectedIndex = 0;
   }

   /**
    * Dispatches on keyState alone and ignores key; fire and the left softkey both activate. It
    * always returns true, including for unlisted states, which do nothing.
    */
   public boolean handleKey(int key, int keyState) {
      switch (keyState) {
      case 32: // right
         moveSelection(2);
         break;
      case 4: // left
         moveSelection(-2);
         break;
      case 64: // down
         moveSelection(1);
         break;
      case 2: // up
         moveSelection(-1);
         break;
      case 8192: // left softkey
         activate();
         break;
      case 256: // fire
         activate();
         break;
      case 16384: // right softkey
         back();
         break;
      }
      return true;
   }

}
