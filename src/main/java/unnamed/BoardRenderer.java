/*
 * Draws a staggered tile map from a grid of cell ids, using image banks filled from GameData's
 * per-cell arrays. buildTileSprites and loadOverlays fill the banks that the draw methods index,
 * and loadMarker sets markerSprite, which drawCell needs for negative tile values; releaseSprites
 * nulls the four banks. MapView decodes each grid id into tile, layer, marker and item values. A
 * positive tile value draws floor content in drawTiles or drawRange, and a negative one draws a
 * marker-sheet frame in drawCell. Screen positions come from tileX and tileY plus offsetX and
 * offsetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BoardRenderer {
    public GameState owner;
    /**
     * Indexed [row][column]; -1 marks an empty cell, and every draw method skips it.
     */
    public int[][] grid;
    public int tileWidth;
    public int tileHeight;
    /**
     * Slot k holds the floor sprite for compact tile value k + 1, as assigned by buildTileSprites.
     */
    private ImageBank tileSprites;
    private ImageBank overlaySprites;
    private ImageBank itemSprites;
    public ImageBank backgroundSprites;
    public AnimatedSprite markerSprite;
    public int offsetX;
    public int offsetY;
    /**
     * Added only to the y of floor tiles, not to the layer, item or select sprites drawn on them.
     */
    public int yShift;
    private AnimatedSprite selectSprite;

    public BoardRenderer(int tileW, int tileH, int[][] tiles, GameState view) {
        // The bank sizes bound the slot indexes each draw may use; buildTileSprites replaces three
        // of these banks.
        tileSprites = new ImageBank(7);
        overlaySprites = new ImageBank(48);
        itemSprites = new ImageBank(24);
        backgroundSprites = new ImageBank(60);
        owner = view;
        tileHeight = tileH;
        tileWidth = tileW;
        grid = tiles;
        selectSprite = new AnimatedSprite(GameData.loadImage("/res/ui/quest-active.png"), 8, 12);
    }

    /**
     * Scans every cell whose tileTypes value is positive. It loads the item and background sprites
     * once per distinct tileKinds or tileFlags value, and rewrites the raw tile type in place as a
     * compact slot 1..7 in order of first appearance. For example, raw types 12, 5, 12 become 1,
     * 2, 1, with tileTypes = {12, 5, 0, ...}. An eighth distinct type finds no free slot and keeps
     * its raw value. Because GameData.tileTypes is rewritten, a second call treats the compact
     * numbers as raw types.
     */
    public void buildTileSprites() {
        int[] tileTypes = new int[7];
        tileSprites = new ImageBank(7);
        backgroundSprites = new ImageBank(60);
        itemSprites = new ImageBank(30);
        for (byte tx = 0; tx < GameData.mapWidth; tx++) {
            for (byte ty = 0; ty < GameData.mapHeight; ty++) {
                if (GameData.tileTypes[tx][ty] > 0) {
                    if (GameData.tileKinds[tx][ty] > 0 && !itemSprites.loaded[GameData.tileKinds[tx][ty] - 1]) {
                        itemSprites.setImage(GameData.createSprite(GameData.tileKinds[tx][ty] - 1, GameState.game.floorDecorFrameIndex, GameState.game.floorDecorSpriteData), GameData.tileKinds[tx][ty] - 1);
                    }
                    if (GameData.tileFlags[tx][ty] > 0 && !backgroundSprites.loaded[GameData.tileFlags[tx][ty] - 1]) {
                        backgroundSprites.setImage(GameData.createSprite(GameData.tileFlags[tx][ty] - 1, GameState.game.floorItemFrameIndex, GameState.game.floorItemSpriteData), GameData.tileFlags[tx][ty] - 1);
                    }
                    // Remap tile types to compact slot numbers (1-based)
                    for (byte k = 0; k < tileTypes.length; k++) {
                        // A match means this raw type already owns slot k.
                        if (GameData.tileTypes[tx][ty] == tileTypes[k]) {
                            GameData.tileTypes[tx][ty] = (byte)(k + 1);
                            break;
                        }
                        // Entries fill in order, so the first zero means no earlier slot matched
                        // and this type claims slot k.
                        if (tileTypes[k] == 0) {
                            tileTypes[k] = GameData.tileTypes[tx][ty];
                            GameData.tileTypes[tx][ty] = (byte)(k + 1);
                            GameData.logMessage(new StringBuffer(String.valueOf(k)).append("  array==").append(tileTypes[k]).append("   ").append(GameData.tileTypes[tx][ty]).toString());
                            break;
                        }
                    }
                }
            }
        }
        GameData.logMessage("oookkk");
        for (byte k = 0; k < tileTypes.length; k++) {
            if (tileTypes[k] > 0) {
                // The sprite is stored at slot k, so drawing with compact value minus one finds
                // it.
                tileSprites.setImage(GameData.createSprite(tileTypes[k] - 1, GameState.game.floorTileFrameIndex, GameState.game.floorTileSpriteData), k);
                GameData.logMessage(new StringBuffer("k==").append(k).append("  ").append(tileTypes[k]).toString());
            }
        }
    }

    /**
     * Starts from an empty bank on each call. It loads a wall-decor sprite once per tileKinds
     * value, and only on cells with a negative tile type.
     */
    public void loadOverlays() {
        overlaySprites = new ImageBank(48);
        for (byte tx = 0; tx < GameData.mapWidth; tx++) {
            for (byte ty = 0; ty < GameData.mapHeight; ty++) {
                if (GameData.tileTypes[tx][ty] < 0 && GameData.tileKinds[tx][ty] > 0 && !overlaySprites.loaded[GameData.tileKinds[tx][ty] - 1]) {
                    overlaySprites.setImage(GameData.createSprite(GameData.tileKinds[tx][ty] - 1, GameState.game.wallDecorFrameIndex, GameState.game.wallDecorSpriteData), GameData.tileKinds[tx][ty] - 1);
                }
            }
        }
    }

    public void releaseSprites() {
        tileSprites = null;
        backgroundSprites = null;
        overlaySprites = null;
        itemSprites = null;
    }

    public void drawBackground(Graphics g, int dst_x, int dst_y, int tile) {
        // Loads the sprite the first time the slot is used, so callers need no earlier build step.
        if (!backgroundSprites.loaded[tile]) {
            backgroundSprites.setImage(GameData.createSprite(tile, GameState.game.floorItemFrameIndex, GameState.game.floorItemSpriteData), tile);
        }
        backgroundSprites.drawImage(g, dst_x, dst_y, tile);
    }

    public void loadMarker() {
        markerSprite = new AnimatedSprite(GameData.createSprite(0, GameState.game.uiFrameIndex, GameState.game.mapSpriteData), 32, 32);
    }

    // Odd rows are shifted by half a tile
    public int tileX(int ty, int tx) {
        if (ty % 2 != 0) {
            return tx * tileWidth + tileWidth / 2;
        }
        return tx * tileWidth;
    }

    /**
     * Each row advances only half a tile height, so rows interleave with the half-width shift in
     * tileX. With tileHeight 30, row 3 sits at y = 45, half a tile right of row 2.
     */
    public int tileY(int ty, int tx) {
        return (ty * tileHeight) / 2;
    }

    public void setOffset(int ox, int oy) {
        offsetX = ox;
        offsetY = oy;
    }

    /**
     * Paints in row-major order, so later rows overlap earlier ones. For each cell it draws the
     * floor, then the layer item, then the item with its select highlight. drawCell then runs for
     * every position, including empty ones, and draws content only for negative tiles.
     */
    public void drawTiles(Graphics g) {
        for (int y = 0; y < grid.length; y++) {
            for (int x = 0; x < grid[y].length; x++) {
                if (grid[y][x] != -1 && MapView.getTileAt(grid[y][x]) > 0) {
                    g.setClip(0, 0, 400, 400);
                    tileSprites.drawImage(g, offsetX + tileX(y, x) + 15, offsetY + tileY(y, x) + yShift + 18, MapView.getTileAt(grid[y][x]) - 1);
                    if (MapView.getLayerAt(grid[y][x]) > 0) {
                        itemSprites.drawImage(g, offsetX + tileX(y, x) + 15, offsetY + tileY(y, x) + 15, MapView.getLayerAt(grid[y][x]) - 1);
                    }
                    // Items and the select highlight are drawn only where the marker value is 0.
                    if (MapView.getMarkerAt(grid[y][x]) == 0 && MapView.getItemAt(grid[y][x]) > 0) {
                        backgroundSprites.drawImage(g, offsetX + tileX(y, x) + 15, offsetY + tileY(y, x) + 15, MapView.getItemAt(grid[y][x]) - 1);
                        drawSelect(g, y, x, offsetX + tileX(y, x) + 15, offsetY + tileY(y, x) + 15);
                    }
                }
                drawCell(g, y, x);
            }
        }
    }

    public void drawSelect(Graphics g, int y, int x, int dst_x, int dst_y) {
        // Rounds selectedItem down to a multiple of 5, divides by 5 and takes the result mod 4, so
        // each value lasts five counts. Frame 3 is shown as 1, which gives 0, 1, 2, 1. For
        // selectedItem 17: (17 - 2) / 5 = 3, then 3 % 4 = 3, which is shown as frame 1.
        int anim = ((GameData.selectedItem - (GameData.selectedItem % 5)) / 5) % 4;
        if (MapView.isMarkedAt(grid[y][x])) {
            selectSprite.paintSubTile(g, dst_x - 3, dst_y - 35, anim >= 3 ? 1 : anim);
        }
    }

    /**
     * Draws columns tx1 through tx2 inclusive of one row, like drawTiles but without the select
     * highlight. drawCell runs only for non-empty cells here.
     */
    public void drawRange(Graphics g, int ty, int tx1, int tx2) {
        for (int x = tx1; x < tx2 + 1; x++) {
            if (grid[ty][x] != -1) {
                if (MapView.getTileAt(grid[ty][x]) > 0) {
                    g.setClip(0, 0, 400, 400);
                    tileSprites.drawImage(g, offsetX + tileX(ty, x) + 15, offsetY + tileY(ty, x) + yShift + 18, MapView.getTileAt(grid[ty][x]) - 1);
                    if (MapView.getLayerAt(grid[ty][x]) > 0) {
                        itemSprites.drawImage(g, offsetX + tileX(ty, x) + 15, offsetY + tileY(ty, x) + 15, MapView.getLayerAt(grid[ty][x]) - 1);
                    }
                    if (MapView.getMarkerAt(grid[ty][x]) == 0 && MapView.getItemAt(grid[ty][x]) > 0) {
                        backgroundSprites.drawImage(g, offsetX + tileX(ty, x) + 15, offsetY + tileY(ty, x) + 15, MapView.getItemAt(grid[ty][x]) - 1);
                    }
                }
                drawCell(g, ty, x);
            }
        }
    }

    public void drawAllRows(Graphics g) {
        for (int y = grid.length; y < grid.length; y++) {
            for (int x = 0; x < grid[0].length; x++) {
                drawCell(g, y, x);
            }
        }
    }

    /**
     * Uses the first row's length as the width for every row.
     */
    public void drawRow(Graphics g, int ty) {
        for (int x = 0; x < grid[0].length; x++) {
            drawCell(g, ty, x);
        }
    }

    private void drawCell(Graphics g, int ty, int tx) {
        int id = grid[ty][tx];
        // A tile value of -t selects marker frame t - 1.
        if (id != -1 && MapView.getTileAt(id) < 0) {
            g.setClip(0, 0, 200, 400);
            markerSprite.paintSubTile(g, offsetX + tileX(ty, tx) - 1, offsetY + tileY(ty, tx) - 16, -MapView.getTileAt(id) - 1);
            if (MapView.getLayerAt(id) > 0) {
                g.setClip(0, 0, 400, 400);
                overlaySprites.drawImage(g, offsetX + tileX(ty, tx) + 15, offsetY + tileY(ty, tx) + 13, MapView.getLayerAt(id) - 1);
            }
            if (MapView.getMarkerAt(id) == 0 && MapView.getItemAt(id) > 0) {
                owner.cursorSprite.paintSubTile(g, offsetX + tileX(ty, tx) + 1, offsetY + tileY(ty, tx) - 11, MapView.getItemAt(id) - 1);
            }
        }
    }

    /**
     * Positions come from GameState.level's offsets rather than this renderer's. The marker is
     * painted under whatever clip is already active.
     */
    public void drawCellMarker(Graphics g, int ty, int tx) {
        int id = grid[ty][tx];
        if (id != -1 && MapView.getTileAt(id) < 0) {
            markerSprite.paintSubTile(g, GameState.level.offsetX + tileX(ty, tx) - 17, GameState.level.offsetY + tileY(ty, tx) - 24, -MapView.getTileAt(id) - 1);
            if (MapView.getLayerAt(id) > 0) {
                g.setClip(0, 0, 400, 400);
                overlaySprites.drawImage(g, GameState.level.offsetX + tileX(ty, tx) - 1, GameState.level.offsetY + tileY(ty, tx) + 5, MapView.getLayerAt(id) - 1);
            }
        }
    }
}
