/*
 * Holds the game's shared state and loads its binary resources: static fields carry the current
 * map, level counters, open-screen flags and quest tables, while instance fields keep raw sprite
 * blobs and the {offset, length} tables that cut single images out of them. All loading reads
 * class-path resources through getResourceAsStream. loadQuestData fills the quest and monster
 * tables, loadSprites fills each blob in full, and loadLevel replaces every map array from one
 * level file. createSprite then builds an image from a blob and its table, and the static random
 * helpers serve weighted and percentage rolls. resetGame restores starting values and reloads the
 * quest data.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class GameData {

    /**
     * One shared generator feeds nextRandom, so every roll made by the helpers below draws from
     * the same sequence.
     */
    public static Random random = new Random();

    /**
     * resetGame swaps in a new array, so all eight entries are false again after each reset.
     */
    public static boolean[] flags = new boolean[8];

    public static int screenWidth = 176;
    public static int screenHeight = 208;

    public static boolean soundEnabled = false;
    public static int targetFps = 60;
    public static int threshold = 150;

    /**
     * loadLevel rebuilds this as a fresh all-zero width-by-height grid on every load, indexed
     * [x][y] like the other tile grids.
     */
    public static byte[][] seenTiles;
    /**
     * tileTypes, tileKinds, tileFlags and tileExtras take the four bytes of each tile, in that
     * order, from the level file.
     */
    public static byte[][] tileTypes;
    public static byte[][] tileKinds;
    public static byte[][] tileFlags;
    public static byte[][] tileExtras;
    /**
     * loadLevel allocates this grid all false and reads nothing into it; this class never sets any
     * entry.
     */
    public static boolean[][] blockedTiles;
    /**
     * Flat record arrays filled by loadLevel: 3 bytes per monster, start point and item mark, and
     * 5 bytes per exit point.
     */
    public static byte[] monsterPositions;
    public static byte[] startPoints;
    public static byte[] exitPoints;
    public static byte[] itemMarks;

    /**
     * Width and height are read as unsigned bytes and then cast, so only file values 0 to 127 stay
     * positive and can size the grids.
     */
    public static byte mapWidth;
    public static byte mapHeight;
    public static byte mapTheme;
    public static int monsterCount;
    public static int startPointCount;
    public static int exitPointCount;
    public static int itemMarkCount;

    /**
     * Numbering starts at 1; loadLevel uses currentLevel - 1 to choose which start-point record
     * sets itemMarkX and itemMarkY.
     */
    public static int currentLevel = 1;

    /**
     * Each blob is sized to end exactly where its frame table ends: for example, the last
     * itemFrameIndex entry {26636, 351} reaches 26987, and the last uiFrameIndex entry {3000, 541}
     * reaches 3541 in mapSpriteData.
     */
    public byte[] mapSpriteData = new byte[3541];
    public byte[] floorTileSpriteData = new byte[5843];
    public byte[] monsterSpriteData = new byte[11300];
    public byte[] wallDecorSpriteData = new byte[9670];
    public byte[] floorDecorSpriteData = new byte[3986];
    public byte[] floorItemSpriteData = new byte[13473];
    public byte[] questItemSpriteData = new byte[13499];
    public byte[] itemSpriteData = new byte[26987];

    // Each entry is {offset, length} of one image inside a sprite data blob.
    public int[][] questItemFrameIndex = {
            {0, 326},{326, 330},{656, 349},{1005, 339},{1344, 333},{1677, 345},
            {2022, 326},{2348, 333},{2681, 345},{3026, 338},{3364, 418},{3782, 414},
            {4196, 393},{4589, 466},{5055, 442},{5497, 330},{5827, 414},{6241, 342},
            {6583, 307},{6890, 346},{7236, 390},{7626, 346},{7972, 328},{8300, 429},
            {8729, 407},{9136, 375},{9511, 364},{9875, 444},{10319, 493},{10812, 398},
            {11210, 269},{11479, 382},{11861, 388},{12249, 377},{12626, 428},{13054, 445}
    };
    /**
     * Entries are contiguous, with each offset equal to the previous offset plus its length (0 +
     * 327 = 327, then 327 + 392 = 719), so changing one image's length shifts every later offset.
     */
    public int[][] itemFrameIndex = {
            {0, 327},{327, 392},{719, 380},{1099, 392},{1491, 437},{1928, 453},
            {2381, 415},{2796, 459},{3255, 413},{3668, 420},{4088, 428},{4516, 433},
            {4949, 425},{5374, 453},{5827, 445},{6272, 486},{6758, 467},{7225, 470},
            {7695, 410},{8105, 423},{8528, 398},{8926, 418},{9344, 368},{9712, 371},
            {10083, 409},{10492, 334},{10826, 356},{11182, 389},{11571, 345},{11916, 350},
            {12266, 367},{12633, 401},{13034, 421},{13455, 373},{13828, 420},{14248, 487},
            {14735, 438},{15173, 356},{15529, 362},{15891, 406},{16297, 332},{16629, 345},
            {16974, 345},{17319, 352},{17671, 377},{18048, 407},{18455, 418},{18873, 432},
            {19305, 407},{19712, 380},{20092, 392},{20484, 441},{20925, 457},{21382, 460},
            {21842, 494},{22336, 503},{22839, 490},{23329, 359},{23688, 378},{24066, 419},
            {24485, 348},{24833, 350},{25183, 362},{25545, 397},{25942, 397},{26339, 297},
            {26636, 351}
    };
    /**
     * Four images that together span mapSpriteData, which is read from "/res/m.f".
     */
    public int[][] uiFrameIndex = {
            {0, 1098},{1098, 800},{1898, 1102},{3000, 541}
    };
    public int[][] floorItemFrameIndex = {
            {0, 206},{206, 225},{431, 196},{627, 196},{823, 323},{1146, 303},
            {1449, 307},{1756, 283},{2039, 236},{2275, 255},{2530, 257},{2787, 234},
            {3021, 291},{3312, 225},{3537, 262},{3799, 317},{4116, 241},{4357, 221},
            {4578, 327},{4905, 326},{5231, 324},{5555, 286},{5841, 312},{6153, 291},
            {6444, 173},{6617, 173},{6790, 247},{7037, 168},{7205, 196},{7401, 199},
            {7600, 241},{7841, 340},{8181, 200},{8381, 177},{8558, 195},{8753, 201},
            {8954, 186},{9140, 185},{9325, 186},{9511, 177},{9688, 235},{9923, 253},
            {10176, 184},{10360, 184},{10544, 183},{10727, 185},{10912, 173},{11085, 170},
            {11255, 181},{11436, 178},{11614, 180},{11794, 196},{11990, 181},{12171, 219},
            {12390, 175},{12565, 158},{12723, 160},{12883, 178},{13061, 144},{13205, 268}
    };
    public int[][] floorDecorFrameIndex = {
            {0, 179},{179, 228},{407, 153},{560, 174},{734, 169},{903, 199},
            {1102, 150},{1252, 151},{1403, 147},{1550, 155},{1705, 154},{1859, 146},
            {2005, 172},{2177, 166},{2343, 171},{2514, 172},{2686, 168},{2854, 169},
            {3023, 171},{3194, 166},{3360, 144},{3504, 147},{3651, 161},{3812, 174}
    };
    public int[][] floorTileFrameIndex = {
            {0, 247},{247, 259},{506, 247},{753, 242},{995, 271},{1266, 269},
            {1535, 228},{1763, 214},{1977, 241},{2218, 228},{2446, 231},{2677, 269},
            {2946, 214},{3160, 228},{3388, 231},{3619, 247},{3866, 250},{4116, 269},
            {4385, 250},{4635, 236},{4871, 214},{5085, 228},{5313, 259},{5572, 271}
    };
    /**
     * 36 frames whose last entry, 10968 + 332, ends at 11300, the size of monsterSpriteData.
     */
    public int[][] monsterFrameIndex = {
            {0, 274},{274, 298},{572, 346},{918, 291},{1209, 392},{1601, 261},
            {1862, 337},{2199, 254},{2453, 278},{2731, 240},{2971, 316},{3287, 334},
            {3621, 319},{3940, 320},{4260, 362},{4622, 290},{4912, 270},{5182, 275},
            {5457, 260},{5717, 328},{6045, 347},{6392, 282},{6674, 295},{6969, 349},
            {7318, 300},{7618, 327},{7945, 296},{8241, 348},{8589, 297},{8886, 373},
            {9259, 372},{9631, 313},{9944, 353},{10297, 317},{10614, 354},{10968, 332}
    };
    /**
     * 48 frames ending at 9482 + 188 = 9670, the size of wallDecorSpriteData.
     */
    public int[][] wallDecorFrameIndex = {
            {0, 273},{273, 258},{531, 259},{790, 252},{1042, 166},{1208, 166},
            {1374, 187},{1561, 260},{1821, 178},{1999, 172},{2171, 260},{2431, 171},
            {2602, 245},{2847, 348},{3195, 240},{3435, 184},{3619, 236},{3855, 182},
            {4037, 231},{4268, 285},{4553, 215},{4768, 147},{4915, 164},{5079, 144},
            {5223, 194},{5417, 242},{5659, 187},{5846, 184},{6030, 223},{6253, 170},
            {6423, 167},{6590, 208},{6798, 168},{6966, 190},{7156, 177},{7333, 177},
            {7510, 181},{7691, 181},{7872, 181},{8053, 181},{8234, 177},{8411, 177},
            {8588, 176},{8764, 176},{8940, 176},{9116, 176},{9292, 190},{9482, 188}
    };

    /**
     * Returns an index with probability weight/total. For example, with weights {2, 5, 3} the
     * total is 10; a roll of 6 passes accum 2, then reaches accum 7 > 6, so index 1 is returned.
     */
    public static byte pickWeightedIndex(byte[] weights) {
        int total = 0;
        for (byte i = 0; i < weights.length; i++) {
            total += weights[i];
        }

        // The roll is below total, so with positive weights some running sum always exceeds it.
        int roll = nextRandom(total);
        int accum = 0;
        for (byte i = 0; i < weights.length; i++) {
            accum += weights[i];
            if (roll < accum) {
                return i;
            }
        }
        // Reached when no running sum passes the roll, as with all-zero weights, where total 0
        // makes nextRandom return 0 and no accum exceeds 0.
        return -1;
    }

    /**
     * Both ends are inclusive: randomInRange(3, 5) calls nextRandom(3), which gives 0 to 2, so the
     * result is 3 to 5; if max is below min, the result is min.
     */
    public static int randomInRange(int min, int max) {
        return min + nextRandom(max - min + 1);
    }

    /**
     * Returns 0 for a non-positive bound; otherwise it takes the remainder of the absolute value
     * of a raw int by max.
     */
    public static int nextRandom(int max) {
        if (max <= 0) {
            return 0;
        }

        return Math.abs(random.nextInt()) % max;
    }

    /**
     * With nextRandom(100) yielding 0 to 99, a percent of 30 succeeds on the 30 rolls 0 to 29.
     */
    public static boolean rollPercent(int percent) {
        if (nextRandom(100) < percent) {
            return true;
        }
        return false;
    }

    /**
     * Restores the new-game values (250 gold, 3 starting lives, maximum 10, level and stage 1,
     * item mark at 8,8, all panels closed), resets the shared GameState objects, and reloads the
     * quest tables from resources.
     */
    public void resetGame() {
        gold = 250;
        dirty = false;
        score = 0;
        itemMarkX = 8;
        itemMarkY = 8;
        stage = 1;
        maxLives = 10;
        startingLives = 3;
        currentLevel = 1;
        bagOpen = false;
        shopType = 0;
        shopOpen = false;
        statsOpen = false;
        GameState.icons.resetSlots();
        GameState.icons.rebuildItems();
        // Quest arrays are replaced with newly read copies, so any progress stored in them is lost
        // on reset.
        loadQuestData();
        flags = null;
        flags = new boolean[8];
        waypointListOpen = false;
        GameState.player.reset();
        GameState.bagScreen.reset();
    }

    /**
     * Each table file starts with a count header; the record bytes that follow are read into a
     * flat array of count × record size: 5 bytes per quest item, 4 per quest, condition and
     * result, and 16 per monster type.
     */
    public void loadQuestData() {
        logMessage("in");
        questItemCount = readDataCount("/data/quest-items.dat", false);
        questItems = new byte[questItemCount * 5];
        // Offset 2 skips the two-byte count header so the record bytes start at index 0.
        readResourceInto("/data/quest-items.dat", 2, questItems.length, questItems);
        logMessage("/data/quest-items.dat");

        questCount = readDataCount("/data/quests.dat", false);
        questData = new byte[questCount * 4];
        readResourceInto("/data/quests.dat", 2, questData.length, questData);
        logMessage("/data/quests.dat");

        questConditionCount = readDataCount("/data/quest-conditions.dat", false);
        logMessage("/data/quest-conditions.dat");
        questConditions = new byte[questConditionCount * 4];
        readResourceInto("/data/quest-conditions.dat", 2, questConditions.length, questConditions);

        questResultCount = readDataCount("/data/quest-results.dat", false);
        questResults = new byte[questResultCount * 4];
        readResourceInto("/data/quest-results.dat", 2, questResults.length, questResults);
        logMessage("/data/quest-results.dat");

        // The monster file has a one-byte count, so the records start at offset 1 and at most 255
        // types can be listed.
        monsterTypeCount = readDataCount("/data/monsters.dat", true);
        monsterStats = new byte[monsterTypeCount * 16];
        readResourceInto("/data/monsters.dat", 1, monsterStats.length, monsterStats);
        logMessage("/data/monsters.dat");
    }

    /**
     * Returns null when the resource cannot be read, after printing the stack trace, so callers
     * receive null rather than an exception.
     */
    public static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Every progress and error message in this class passes through here and is printed only while
     * logEnabled is true.
     */
    public static void logMessage(String msg) {
        if (logEnabled) {
            System.out.println(msg);
        }
    }

    /**
     * Looks up {offset, length} for the ID and decodes that slice of the blob; for example, ID 1
     * with itemFrameIndex decodes bytes 327 to 718. Out-of-range IDs log an error and return null.
     */
    public static Image createSprite(int imageID, int[][] sizes, byte[] data) {
        if ((imageID > -1) & (imageID < sizes.length)) {
            return Image.createImage(data, sizes[imageID][0], sizes[imageID][1]);
        }
        logMessage("ImageID Error");
        return null;
    }

    // The count header is either one byte, or two bytes read as hundreds and remainder.
    private int readDataCount(String path, boolean singleByte) {
        // Both bytes are read even when singleByte is set. In two-byte mode the bytes 3 and 25
        // give 3 × 100 + 25 = 325. If reading fails, unread slots stay 0.
        int[] values = new int[2];
        InputStream stream = null;
        try {
            stream = getClass().getResourceAsStream(path);
            values[0] = stream.read();
            values[1] = stream.read();
        } catch (IOException e) {
            logMessage(new StringBuffer().append("read ").append(path).append(" error").toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    logMessage(new StringBuffer().append("read ").append(path).append(" pass").toString());
                } catch (IOException e) {
                }
            }
        }
        if (singleByte) {
            return values[0];
        }
        return values[0] * 100 + values[1];
    }

    /**
     * Skips the header bytes, then makes one read call into buffer starting at index 0, so length
     * must not exceed buffer.length. Errors are only logged, and the stream is closed in every
     * case.
     */
    public void readResourceInto(String path, int offset, int length, byte[] buffer) {
        InputStream stream = null;
        try {
            stream = getClass().getResourceAsStream(path);
            if (offset != 0) {
                stream.skip(offset);
            }
            stream.read(buffer, 0, length);
        } catch (IOException e) {
            logMessage(new StringBuffer().append("read ").append(path).append(" error").toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    logMessage(new StringBuffer().append("read ").append(path).append(" pass").toString());
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Each blob is read whole from offset 0; this must run before createSprite is given any of
     * these arrays, or it would decode all-zero bytes.
     */
    public void loadSprites() {
        readResourceInto("/res/m.f", 0, mapSpriteData.length, mapSpriteData);
        readResourceInto("/res/floorTile.f", 0, floorTileSpriteData.length, floorTileSpriteData);
        readResourceInto("/res/monster.f", 0, monsterSpriteData.length, monsterSpriteData);
        readResourceInto("/res/walldecor.f", 0, wallDecorSpriteData.length, wallDecorSpriteData);
        readResourceInto("/res/floordecor.f", 0, floorDecorSpriteData.length, floorDecorSpriteData);
        readResourceInto("/res/flooritem.f", 0, floorItemSpriteData.length, floorItemSpriteData);
        readResourceInto("/res/questitem.f", 0, questItemSpriteData.length, questItemSpriteData);
        readResourceInto("/res/item.f", 0, itemSpriteData.length, itemSpriteData);
    }

    /**
     * Asks for garbage collection and then sleeps 40 ms; an interrupted sleep is ignored.
     */
    public static void pauseFrame() {
        System.gc();
        try {
            Thread.sleep(40);
        } catch (Exception e) {
        }
    }

    /**
     * Level layout: width, height, three ignored bytes, the four record counts and the theme, then
     * four bytes per tile, then the monster, start-point, exit and item-mark records in that
     * order. All of these replace the static map fields.
     */
    public void loadLevel(String path) {
        InputStream stream = null;
        try {
            logMessage("begin");
            stream = getClass().getResourceAsStream(path);
            mapWidth = (byte) stream.read();
            mapHeight = (byte) stream.read();
            // These three header bytes are read only to move past them.
            stream.read();
            stream.read();
            stream.read();
            monsterCount = stream.read();
            startPointCount = stream.read();
            exitPointCount = stream.read();
            itemMarkCount = stream.read();
            mapTheme = (byte) stream.read();
            tileTypes = null;
            tileKinds = null;
            tileFlags = null;
            tileExtras = null;
            tileTypes = new byte[mapWidth][mapHeight];
            tileKinds = new byte[mapWidth][mapHeight];
            tileFlags = new byte[mapWidth][mapHeight];
            tileExtras = new byte[mapWidth][mapHeight];
            blockedTiles = new boolean[mapWidth][mapHeight];
            // Tiles are stored column by column, with x in the outer loop and y in the inner one,
            // so a 2×2 map lists (0,0), (0,1), (1,0), (1,1).
            for (int i = 0; i < mapWidth; i++) {
                for (int j = 0; j < mapHeight; j++) {
                    tileTypes[i][j] = (byte) stream.read();
                    tileKinds[i][j] = (byte) stream.read();
                    tileFlags[i][j] = (byte) stream.read();
                    tileExtras[i][j] = (byte) stream.read();
                }
            }
            monsterPositions = null;
            // Each record array is sized from its header count times its record size, so these
            // reads must follow the tile loop in this exact order.
            monsterPositions = new byte[monsterCount * 3];
            stream.read(monsterPositions, 0, monsterPositions.length);
            logMessage("monsterData");
            if (startPoints != null) {
                startPoints = null;
            }
            startPoints = new byte[startPointCount * 3];
            stream.read(startPoints, 0, startPoints.length);
            logMessage("startpoint");
            if (exitPoints != null) {
                exitPoints = null;
            }
            exitPoints = new byte[exitPointCount * 5];
            stream.read(exitPoints, 0, exitPoints.length);
            logMessage("exitpoint");
            if (itemMarks != null) {
                itemMarks = null;
            }
            itemMarks = new byte[itemMarkCount * 3];
            stream.read(itemMarks, 0, itemMarks.length);
            // Prints each item-mark byte to standard output directly, without checking logEnabled.
            for (int i = 0; i < itemMarks.length; i++) {
                System.out.print(new StringBuffer().append(itemMarks[i]).append("  ").toString());
            }
            logMessage("itemMarkData");
            if (startPoints != null) {
                // Takes bytes 1 and 2 of the current level's start-point record; level 2 reads
                // indices 4 and 5, which needs at least currentLevel start points in the file.
                itemMarkX = startPoints[(currentLevel - 1) * 3 + 1];
                itemMarkY = startPoints[(currentLevel - 1) * 3 + 2];
            }
            if (seenTiles != null) {
                seenTiles = null;
            }
            seenTiles = new byte[mapWidth][mapHeight];
            logMessage("load data over");
        } catch (IOException e) {
            logMessage(new StringBuffer().append("read ").append(path).append(" error").toString());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static int gold;
    public static int itemMarkY;
    public static int itemMarkX;
    public static int stage = 1;
    public static int score;
    public static boolean bagOpen = false;
    public static boolean foundItemOpen;
    public static boolean exchangeOpen;
    public static int turnCount;
    public static boolean loading;
    public static int shopType = 0;
    public static boolean shopOpen = false;

    public static boolean waypointListOpen = false;
    public static boolean statsOpen = false;

    public static int questItemCount;
    public static int questCount;
    public static int questConditionCount;
    public static int questResultCount;
    public static int monsterTypeCount;

    /**
     * Flat record tables filled by loadQuestData, with sizes set by the counts above.
     */
    public static byte[] questItems;
    public static byte[] questData;
    public static byte[] questConditions;
    public static byte[] questResults;
    /**
     * Unlike the other quest tables this is an instance field, filled with 16 bytes per monster
     * type.
     */
    public byte[] monsterStats;

    public static boolean gameInProgress;
    public static boolean dirty;

    /**
     * resetGame sets these to 10 and 3.
     */
    public static int maxLives;
    public static int startingLives;
    public static boolean running = true;
    public static int selectedItem = 0;
    /**
     * Turning this off silences logMessage but not the item-mark printing in loadLevel.
     */
    public static boolean logEnabled = true;

}
