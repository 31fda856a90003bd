package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelScreen {
  public static int loadStep = 10;
  public int selected;

  public LevelScreen() {
    this.selected = 0;
  }

  /**
   * 显示加载画面，每次调用执行一步加载
   */
  public void drawLoading(Graphics g, GameState state) {
    GameConfig.logMessage(new StringBuffer("level==").append(GameConfig.stage)
        .toString());
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    g.setColor(255, 255, 255);
    if (GameState.language == 0) {
      g.drawString("加载中....", GameConfig.screenWidth / 2, 50, 17);
    } else {
      g.drawString("Loading...", GameConfig.screenWidth / 2, 50, 17);
    }
    g.drawRect(63, 100, 50, 5);
    switch (loadStep) {
      case 0:
        resetLoading();
        break;
      case 1:
        GameState.map.reset();
        GameState.player.moveAvatar(
          GameState.map.
            tileAt(GameConfig.startX, GameConfig.startY),
          GameState.map.
            tileFlagsAt(GameConfig.startX, GameConfig.startY));
        if (GameState.screen.needsReload) {
          if ((GameState.player.selectedSlot == 1) |
              (GameState.player.selectedSlot == 3)) {
            GameState.player.selectedSlot++;
          } else {
            GameState.player.selectedSlot--;
          }
          GameState.screen.slot = GameState.player.selectedSlot;
        }
        GameConfig.logMessage("11");
        break;
      case 2:
        GameConfig.finishLoad();
        break;
      
      case 3:
        GameState.map.images.resetWalls();
        GameConfig.logMessage("reset wall img");
        break;
      
      case 4:
        GameState.inventory.clearCategories();
        GameConfig.logMessage("trade");
        GameState.map.images.resetFloors();
        GameConfig.logMessage("reset floor img");
        break;
      
      case 5:
        GameState.monsters.reset();
        GameState.inventory.createCaches();
        GameState.inventory.generateQuestItems();
        GameConfig.logMessage("creat all");
        restoreTiles();
        GameState.monsters.loadImages();
        GameConfig.logMessage("monsterimg");
        GameState.quests.reset();
        GameConfig.logMessage("quest reset");
        break;
      
      case 6:
        GameState.quests.markItems();
        GameConfig.logMessage("mark item");
        GameState.monsters.resetPositions();
        GameState.map.images.resetItems();
        GameState.inventory.releaseImages();
        GameConfig.finishLoad();
        break;
      
      case 7:
        GameState.screen.clearPending();
        if (GameConfig.stage < 10) {
          GameState.game.loadLevel(new StringBuffer(
              "/data/level-0").append(GameConfig.stage).append(".dat").
                                   toString());
        } else {
          GameState.game.loadLevel(new StringBuffer(
              "/data/level-").append(GameConfig.stage).append(".dat").toString());
        }
        GameState.map.build();
        GameConfig.logMessage("11loadData");
    }
    g.fillRect(63, 100, 50 - loadStep * 5, 5);

    loadStep--;

    state.drawOverlay(g);
    state.drawHud(g);
  }

  public void restoreTiles() {
    for (int i = 0; i < GameConfig.entryCount; i++) {
      GameConfig.tiles[GameConfig.entries[i * 5 + 1]][GameConfig.entries[i * 5 + 2]] =
          GameConfig.entries[i * 5];
    }
  }

  public void resetLoading() {
    GameConfig.levelLoaded = false;
    loadStep = 8;
  }

  public void drawLevelSelect(Graphics g, GameState state) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
    for (byte i = 0; i < GameConfig.levelUnlocked.length; i = (byte) (i + 1)) {
      if (GameConfig.levelUnlocked[i]) {
        g.setColor(255, 255, 255);
      } else {
        g.setColor(175, 174, 168);
      }
      if (GameState.language == 0) {
        g.drawString(new StringBuffer("地下城")
            .append(GameState.resources.levelNames[i]).append("区").toString(),
                     GameConfig.screenWidth / 2, 10 + 15 * i, 17);
      } else {
        g.drawString(new StringBuffer("Level ")
            .append(GameState.resources.levelNames[i]).toString(),
                     GameConfig.screenWidth / 2, 10 + 15 * i, 17);
      }
    }
    g.drawImage(state.menu.cursorImage, 20, 10 + 15 * this.selected, 0);
    state.drawOverlay(g);
    state.drawHud(g);
    state.drawButtons(g, -1, -1, 8);
  }

  private void moveSelection(int delta) {
    this.selected = ((this.selected + GameConfig.levelUnlocked.length + delta) % GameConfig.
                     levelUnlocked.length);
  }

  public void confirmLevel() {
    if (GameConfig.levelUnlocked[this.
        selected]) {
      GameConfig.stage =
          GameState.resources.levelNames[this.selected];
      GameConfig.needsRedraw = false;
      GameState.player.setStage(GameConfig.stage);
      GameConfig.levelLoaded = true;
      this.selected = 0;
    }
  }

  public boolean handleKey(int keyCode, int gameAction) {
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
        GameConfig.needsRedraw = false;
    }
    return true;
  }
}
