/*
 * Places monsters on the map and draws their sprites. It reads the monster table as triples of
 * type, level and count. rebuildUnits totals the counts and gathers free tiles per spawn kind with
 * indexPieces. For each unit it then picks a random free tile of that kind, creates the unit there
 * and removes the tile from the pool. initRenderer must run before drawAt, and releaseRenderer
 * drops the images.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class UnitManager
{
  public Unit[] units;
  public int unitCount = 0;
  private ImageBank renderer;
  /**
   * pieceCounts[k] tracks the size of pieceSlots[k] for spawn kind k + 1, and each slot holds an
   * {x, y} pair.
   */
  public byte[] pieceCounts = new byte[6];
  public Vector[] pieceSlots = new Vector[6];

  public void releaseRenderer() {
    renderer = null;
  }

  public void initRenderer() {
    renderer = new ImageBank((byte)6);
    for (byte i = 0; i < GameData.monsterCount; i = (byte)(i + 1)) {
      renderer.setImage(GameData.createSprite(GameData.monsterPositions[(i * 3)] - 1, GameState.game.monsterFrameIndex, GameState.game.monsterSpriteData), i);
    }
  }

  public void drawAt(Graphics g, int index, int x, int y)
  {
    renderer.drawImage(g, x, y, index);
  }

  public UnitManager() {
    for (int i = 0; i < pieceSlots.length; i++)
      pieceSlots[i] = new Vector();
  }

  public void rebuildUnits()
  {
    int slot = 0; unitCount = 0; int total = 0;
    if (units != null) units = null;
    indexPieces();
    for (byte kind = 0; kind < GameData.monsterCount; kind = (byte)(kind + 1))
      for (int i = 0; i < GameData.monsterPositions[(kind * 3 + 2)]; i++)
        total++;
    units = new Unit[total];
    for (byte kind = 0; kind < GameData.monsterCount; kind = (byte)(kind + 1)) {
      for (int j = 0; j < GameData.monsterPositions[(kind * 3 + 2)]; j++)
      {
        // The pick comes from the tiles still pooled for this kind, and removing it afterwards
        // keeps two units off one tile.
        slot = GameData.nextRandom(pieceCounts[kind]);

        createUnit(
          GameData.monsterPositions[(kind * 3)], 
          GameData.monsterPositions[(kind * 3 + 1)], unitCount, 
          (byte[])pieceSlots[kind].elementAt(slot), 
          kind);
        pieceSlots[kind].removeElementAt(slot);
        pieceCounts[kind] = (byte)(pieceCounts[kind] - 1);
        unitCount += 1;
      }
    }
  }

  public int findUnitIndex(int index) {
    // Takes a 1-based entry of the monster table and returns the first unit whose type matches
    // that entry's type, or -1 if none does.
    byte type = GameData.monsterPositions[((index - 1) * 3)];
    for (int i = 0; i < units.length; i++) {
      GameData.logMessage(new StringBuffer("type==").append(units[i].typeId).append("   a==").append(type).toString());
      if (units[i].typeId == type) {
        GameData.logMessage(new StringBuffer("return ==").append(i).toString());
        return i;
      }
    }

    GameData.logMessage("return ==-1");
    return -1;
  }

  public void createUnit(byte type, byte level, int id, byte[] gridPos, byte spriteIndex)
  {
    byte[] stats = new byte[16];
    for (int i = 0; i < 16; i++) {
      // Copies the 16-byte stats row for the 1-based type.
      stats[i] = GameState.game.monsterStats[((type - 1) * 16 + i)];
    }

    // occupied tiles store the unit as -(id + 1)
    GameData.tileFlags[gridPos[0]][gridPos[1]] = (byte)(-id - 1);
    units[id] = new Unit(stats, gridPos[0], gridPos[1], spriteIndex, level);
  }

  public void indexPieces() {
    for (int i = 0; i < 6; i++) {
      pieceCounts[i] = 0;
      if (pieceSlots[i].size() > 0) pieceSlots[i].removeAllElements();
    }
    for (int x = 0; x < GameData.mapWidth; x++)
      for (int y = 0; y < GameData.mapHeight; y++)
      {
        byte kind = GameData.tileExtras[x][y];
        // A tile joins the pool for kind k only if its extra value k is positive, no unit flag is
        // set on it and its tile type is positive.
        if ((kind <= 0) || (GameData.tileFlags[x][y] != 0) || (GameData.tileTypes[x][y] <= 0)) continue; pieceSlots[(kind - 1)].addElement(new byte[] { (byte)x, (byte)y });
        pieceCounts[(kind - 1)] = (byte)(pieceCounts[(kind - 1)] + 1);
      }
  }
}
