/*
 * Runs two screens: a loading screen that does one load step per drawLoading call, and a
 * level-select list. The static loadStep counts down once per call; steps 10 to 8 only draw, step
 * 7 reads the level file, and later steps rebuild caches and renderers down to 0. Selecting an
 * unlocked level sets GameData.loading, which starts the loading screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelScreen {
  /**
   * Static, so the countdown is shared by all instances and survives between loads.
   */
  public static int loadStep = 10;
  public int selected;

  public LevelScreen() {
    this.selected = 0;
  }

  /**
   * 显示加载画面，每次调用执行一步加载
   */
  public void drawLoading(Graphics g, GameState state) {
    GameData.logMessage(new StringBuffer("level==").append(GameData.stage)
        .toString());
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
    g.setColor(255, 255, 255);
    if (GameState.language == 0) {
      g.drawString("加载中....", GameData.screenWidth / 2, 50, 17);
    } else {
      g.drawString("Loading...", GameData.screenWidth / 2, 50, 17);
    }
    g.drawRect(63, 100, 50, 5);
    // The fill grows as loadStep falls: at 10 it is 0 pixels wide, at 4 it is 30, and at 0 it is
    // the full 50.
    g.fillRect(63, 100, 50 - loadStep * 5, 5);
    switch (loadStep) {
      case 0:
        // resetLoading sets 8, and the decrement below makes it 7, so the next load starts
        // straight at the file-reading step.
        resetLoading();
        break;
      case 1:
        GameState.level.reset();
        GameState.player.moveAvatar(
          GameState.level.
            getScreenX(GameData.maxLives, GameData.startingLives),
          GameState.level.
            getScreenY(GameData.maxLives, GameData.startingLives));
        // Once a quest has started, slots 1 and 3 move up by one and the others move down by one
        // (2 becomes 1), and the result is copied into battle.action.
        if (GameState.battle.questStarted) {
          if ((GameState.player.selectedSlot == 1) |
              (GameState.player.selectedSlot == 3)) {
            GameState.player.selectedSlot++;
          } else {
            GameState.player.selectedSlot--;
          }
          GameState.battle.action = GameState.player.selectedSlot;
        }
        GameData.logMessage("11");
        break;
      case 2:
        GameData.pauseFrame();
        break;
      
      case 3:
        GameState.level.tileRenderer.loadOverlays();
        GameData.logMessage("reset wall img");
        break;
      
      case 4:
        GameState.icons.clearCategories();
        GameData.logMessage("trade");
        GameState.level.tileRenderer.buildTileSprites();
        GameData.logMessage("reset floor img");
        break;
      
      case 5:
        GameState.monsters.rebuildUnits();
        GameState.icons.createCaches();
        GameState.icons.generateQuestItems();
        GameData.logMessage("creat all");
        restoreTiles();
        GameState.monsters.initRenderer();
        GameData.logMessage("monsterimg");
        GameState.dialog.processQuests();
        GameData.logMessage("quest reset");
        break;
      
      case 6:
        GameState.dialog.initMarkers();
        GameData.logMessage("mark item");
        GameState.monsters.releaseRenderer();
        GameState.level.tileRenderer.releaseSprites();
        GameState.icons.releaseImages();
        GameData.pauseFrame();
        break;
      
      case 7:
        GameState.battle.clearTile();
        // Stages below 10 are zero-padded to two digits: stage 3 reads "/data/level-03.dat", and
        // stage 12 reads "/data/level-12.dat".
        if (GameData.stage < 10) {
          GameState.game.loadLevel(new StringBuffer(
              "/data/level-0").append(GameData.stage).append(".dat").
                                   toString());
        } else {
          GameState.game.loadLevel(new StringBuffer(
              "/data/level-").append(GameData.stage).append(".dat").toString());
        }
        GameState.level.refresh();
        GameData.logMessage("11loadData");
    }

    // The decrement runs after every step, including 0.
    loadStep--;

    state.drawFrame(g);
    state.drawHud(g);
  }

  public void restoreTiles() {
    // exitPoints stores five entries per point; the first is written into tileExtras at the
    // indices held in the second and third.
    for (int i = 0; i < GameData.exitPointCount; i++) {
      GameData.tileExtras[GameData.exitPoints[i * 5 + 1]][GameData.exitPoints[i * 5 + 2]] =
          GameData.exitPoints[i * 5];
    }
  }

  public void resetLoading() {
    GameData.loading = false;
    loadStep = 8;
  }

  public void drawLevelSelect(Graphics g, GameState state) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
    for (byte i = 0; i < GameData.flags.length; i = (byte) (i + 1)) {
      // Entries whose flag is set are drawn white, and the rest are drawn grey; each label comes
      // from levelThresholds.
      if (GameData.flags[i]) {
        g.setColor(255, 255, 255);
      } else {
        g.setColor(175, 174, 168);
      }
      if (GameState.language == 0) {
        g.drawString(new StringBuffer("地下城")
            .append(GameState.resources.levelThresholds[i]).append("区").toString(),
                     GameData.screenWidth / 2, 10 + 15 * i, 17);
      } else {
        g.drawString(new StringBuffer("Level ")
            .append(GameState.resources.levelThresholds[i]).toString(),
                     GameData.screenWidth / 2, 10 + 15 * i, 17);
      }
    }
    // The arrow uses the same 15-pixel row spacing as the labels.
    g.drawImage(state.mapView.arrowLeft, 20, 10 + 15 * this.selected, 0);
    state.drawFrame(g);
    state.drawHud(g);
    state.drawButtonBar(g, -1, -1, 8);
  }

  private void moveSelection(int delta) {
    // Adding the length before the modulo keeps the result non-negative: with 5 entries, moving -1
    // from 0 gives (0+5-1)%5 = 4.
    this.selected = ((this.selected + GameData.flags.length + delta) % GameData.
                     flags.length);
  }

  public void confirmLevel() {
    // Only flagged entries can be confirmed; others leave everything unchanged.
    if (GameData.flags[this.
        selected]) {
      GameData.stage =
          GameState.resources.levelThresholds[this.selected];
      GameData.waypointListOpen = false;
      GameState.player.setStage(GameData.stage);
      GameData.loading = true;
      this.selected = 0;
    }
  }

  public boolean handleKey(int keyCode, int gameAction) {
    // Any other action value is ignored; the method always returns true. Action 16384 closes the
    // list without loading.
    switch (gameAction) {
      case 2:
        moveSelection(-1);
        break;
      case 64:
        moveSelection(1);
        break;
      case 256:
        confirmLevel();
        break;
      case 16384:
        GameData.waypointListOpen = false;
    }
    return true;
  }
}
