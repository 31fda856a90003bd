/*
 * Draws a scrolling tiled map through two off-screen images that take turns as the shown and the
 * hidden buffer. redrawTiles fills the shared static visibleIndices grid with linear map indices
 * (column times mapHeight plus row, or -1 outside the map); that grid is the array handed to the
 * BoardRenderer built in the constructor. Each drawFrame renders into the hidden buffer by drawing
 * newly exposed edge tiles and copying the shown buffer shifted one tile step, then swaps which
 * buffer paint shows. The static accessors turn an index back into a cell of GameData's per-tile
 * arrays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapView
{
    /**
     * Position at which paint draws the active buffer; reset restores these starting values and
     * each scrollView step moves them by one tile step.
     */
    public int offsetX = -6;
    public int offsetY = 0;
    public BoardRenderer tileRenderer;
    private Image bufferA;
    private Image bufferB;
    private Graphics graphicsA;
    private Graphics graphicsB;
    /**
     * redrawTiles fills two screen columns per pass over viewCols / 2 passes, so with an odd count
     * the last column would never be filled.
     */
    public static int viewCols = 22;
    public static int viewRows = 7;
    /**
     * 0 means paint shows bufferA and 1 means bufferB; drawFrame always renders into the other
     * one.
     */
    private int activeBuffer = 0;
    /**
     * Static and replaced by each constructor call, so every MapView uses the grid created last.
     */
    public static int[][] visibleIndices;
    public static int bufferWidth = 188;
    public static int bufferHeight = 165;
    public WallMask scrollState;
    public GameState game;

    public MapView(GameData gd, GameState gv)
    {
        game = gv;
        visibleIndices = new int[viewCols][viewRows];
        // The renderer gets this same array object, so later fills by redrawTiles reach it without
        // passing the array again.
        tileRenderer = new BoardRenderer(32, 16, visibleIndices, game);
        tileRenderer.loadMarker();
        scrollState = new WallMask();
        if (bufferA == null)
        {
            bufferA = Image.createImage(bufferWidth, bufferHeight);
        }
        if (bufferB == null)
        {
            bufferB = Image.createImage(bufferWidth, bufferHeight);
        }
        graphicsA = bufferA.getGraphics();
        graphicsB = bufferB.getGraphics();
        tileRenderer.setOffset(-16, -8);
    }

    public void refresh()
    {
        scrollState.setSize(GameData.mapWidth, GameData.mapHeight);
        redrawTiles();
    }

    public void reset()
    {
        offsetX = -6;
        offsetY = 0;
        // The full clip is set first so a clip left by earlier drawing cannot restrict the fills.
        graphicsA.setClip(0, 0, bufferA.getWidth(), bufferA.getHeight());
        graphicsB.setClip(0, 0, bufferB.getWidth(), bufferB.getHeight());
        graphicsA.setColor(0, 0, 0);
        graphicsA.fillRect(0, 0, bufferA.getWidth(), bufferA.getHeight());
        graphicsB.fillRect(0, 0, bufferB.getWidth(), bufferB.getHeight());
        // The whole view is drawn into bufferA only, and activeBuffer 0 makes paint show it.
        tileRenderer.drawTiles(graphicsA);
        tileRenderer.drawAllRows(graphicsA);
        activeBuffer = 0;
    }

    public void redrawTiles()
    {
        // Pass i fills screen columns 2i and 2i+1; both start on map row startRow + i, the odd one
        // a map column further right. Example with start (4, 9): column 0 begins at (4, 9), column
        // 1 at (5, 9), column 2 at (5, 10).
        int startColumn = getStartColumn();
        int startRow = getStartRow();
        for (int i = 0; i < viewCols / 2; i++)
        {
            fillVisibleColumn(startColumn + i, startRow + i, 2 * i, visibleIndices);
            fillVisibleColumn(startColumn + i + 1, startRow + i, 2 * i + 1, visibleIndices);
        }
    }

    /**
     * Subtracts startingLives and half of maxLives from itemMarkX, rounding the half up when
     * startingLives is odd. Example with itemMarkX 10 and maxLives 7: startingLives 3 gives 10 - 3
     * - 4 = 3, and startingLives 2 gives 10 - 2 - 3 = 5.
     */
    public int getStartColumn()
    {
        if (GameData.startingLives % 2 == 0)
            return GameData.itemMarkX - GameData.startingLives - GameData.maxLives / 2;
        return GameData.itemMarkX - GameData.startingLives - (GameData.maxLives + 1) / 2;
    }

    /**
     * Here the half of maxLives always rounds down: itemMarkY 10, startingLives 3 and maxLives 7
     * give 10 + 3 - 3 = 10.
     */
    public int getStartRow()
    {
        return GameData.itemMarkY + GameData.startingLives - GameData.maxLives / 2;
    }

    // draws the scrolled view into the back buffer, then swaps buffers
    public void drawFrame(int offsetX, int offsetY)
    {
        // The two arguments shadow the offset fields and are passed on to scrollView as scroll
        // directions; after the swap, paint shows the buffer just drawn.
        if (activeBuffer == 0)
        {
            scrollView(graphicsB, bufferA, offsetX, offsetY);
        }
        else if (activeBuffer == 1)
        {
            scrollView(graphicsA, bufferB, offsetX, offsetY);
        }
        activeBuffer = 1 - activeBuffer;
    }

    public void clearGraphics(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.setClip(0, 0, bufferWidth, bufferHeight);
        g.fillRect(0, 0, bufferWidth, bufferHeight);
    }

    public void scrollView(Graphics graphics, Image image, int dx, int dy)
    {
        // Only (-1,0), (1,0), (0,-1) and (0,1) draw anything; any other pair leaves the target
        // cleared to black. Each step copies the old picture 16 pixels sideways and 8 up or down
        // and moves the offset fields the opposite way, so the copied tiles stay at the same
        // screen position.
        clearGraphics(graphics);
        int stepX = 16;
        int stepY = 8;
        // The copy lands at (16, 8), so tiles drawn before it stay visible only in the left 16 and
        // top 8 pixels it leaves uncovered.
        if ((dx == -1) && (dy == 0))
        {
            tileRenderer.drawRange(graphics, 0, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, 1, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, 2, 0, viewRows - 1);
            tileRenderer.drawRow(graphics, 3);
            for (int col = 3; col < viewCols; col++) tileRenderer.drawRange(graphics, col, 0, 1);
            // The clip is set to the whole buffer so the copy is not cut off by any clip the tile
            // drawing left behind.
            graphics.setClip(0, 0, bufferWidth, bufferHeight);
            graphics.drawImage(image, stepX, stepY, 0);
            offsetX -= stepX;
            offsetY -= stepY;
        }
        else if ((dx == 1) && (dy == 0))
        {
            // Tiles drawn before the copy show only where the copy, placed 16 left and 8 up,
            // leaves the right and bottom strips uncovered; the last three columns are drawn after
            // it and so paint over the copy.
            for (int col = 0; col < viewCols - 2; col++) tileRenderer.drawRange(graphics, col, viewRows - 2, viewRows - 1);
            graphics.setClip(0, 0, bufferWidth, bufferHeight);
            graphics.drawImage(image, -stepX, -stepY, 0);
            tileRenderer.drawRange(graphics, viewCols - 3, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, viewCols - 2, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, viewCols - 1, 0, viewRows - 1);
            offsetX += stepX;
            offsetY += stepY;
        }
        else if ((dy == -1) && (dx == 0))
        {
            tileRenderer.drawRange(graphics, 0, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, 1, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, 2, 0, viewRows - 1);
            tileRenderer.drawRow(graphics, 3);
            for (int col = 3; col < viewCols; col++) tileRenderer.drawRange(graphics, col, viewRows - 2, viewRows - 1);
            graphics.setClip(0, 0, bufferWidth, bufferHeight);
            graphics.drawImage(image, -stepX, stepY, 0);
            offsetX += stepX;
            offsetY -= stepY;
        }
        else if ((dy == 1) && (dx == 0))
        {
            for (int col = 0; col < viewCols - 2; col++) tileRenderer.drawRange(graphics, col, 0, 1);
            graphics.setClip(0, 0, bufferWidth, bufferHeight);
            graphics.drawImage(image, stepX, -stepY, 0);
            tileRenderer.drawRange(graphics, viewCols - 3, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, viewCols - 2, 0, viewRows - 1);
            tileRenderer.drawRange(graphics, viewCols - 1, 0, viewRows - 1);
            offsetX -= stepX;
            offsetY += stepY;
        }
    }

    // fills one diagonal column of map indices; -1 marks positions outside the map
    private void fillVisibleColumn(int startL, int start, int x, int[][] indices)
    {
        // Row r maps to map cell (startL + r, start - r). With mapHeight 20, cell (3, 5) becomes 3
        // * 20 + 5 = 65, which getTileAt splits back into 65 / 20 = 3 and 65 % 20 = 5.
        for (int row = 0; row < viewRows; row++)
        {
            if ((startL + row < 0) || (start - row < 0) || (startL + row >= GameData.mapWidth) || (start - row >= GameData.mapHeight))
            {
                indices[x][row] = -1;
            }
            else
            {
                indices[x][row] = (startL + row) * GameData.mapHeight + start - row;
            }
        }
    }

    /**
     * Moves where paint places the buffer without redrawing it.
     */
    public void shiftOffset(int dx, int dy)
    {
        offsetX += dx;
        offsetY += dy;
    }

    /**
     * Returns 0 for any index outside 0 to mapWidth * mapHeight - 1, including the -1 written for
     * off-map view cells; the five accessors below use the same guard and split, and isMarkedAt
     * returns false instead of 0.
     */
    public static byte getTileAt(int index)
    {
        if (isInBounds(index))
        {
            return GameData.tileTypes[(index / GameData.mapHeight)][(index % GameData.mapHeight)];
        }
        return 0;
    }

    public static byte getLayerAt(int index)
    {
        if (isInBounds(index))
        {
            return GameData.tileKinds[(index / GameData.mapHeight)][(index % GameData.mapHeight)];
        }
        return 0;
    }

    public static byte getItemAt(int index)
    {
        if (isInBounds(index))
        {
            return GameData.tileFlags[(index / GameData.mapHeight)][(index % GameData.mapHeight)];
        }
        return 0;
    }

    public static byte getZoneAt(int index)
    {
        if (isInBounds(index))
        {
            return GameData.tileExtras[(index / GameData.mapHeight)][(index % GameData.mapHeight)];
        }
        return 0;
    }

    public static boolean isMarkedAt(int index)
    {
        if (isInBounds(index))
        {
            return GameData.blockedTiles[(index / GameData.mapHeight)][(index % GameData.mapHeight)];
        }
        return false;
    }

    public static byte getMarkerAt(int index)
    {
        if (isInBounds(index))
        {
            return GameData.seenTiles[(index / GameData.mapHeight)][(index % GameData.mapHeight)];
        }
        return 0;
    }

    public static boolean isInBounds(int x)
    {
        if ((x < 0) | (x >= GameData.mapWidth * GameData.mapHeight))
            return false;
        return true;
    }

    public void paint(Graphics g)
    {
        // A fixed 176 by 200 area is blacked out before the buffer is drawn at the current offset,
        // so whatever the shifted buffer leaves uncovered shows black.
        g.setClip(0, 0, 200, 300);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 176, 200);
        if (activeBuffer == 0)
        {
            g.drawImage(bufferA, offsetX, offsetY, 0);
        }
        else
        {
            g.drawImage(bufferB, offsetX, offsetY, 0);
        }
    }

    /**
     * Odd rows are pushed right by half a tile width. Example with tileWidth 32 and offsetX -6:
     * row 1, column 2 gives -6 + 64 + 16 + 16 - 5 = 85.
     */
    public int getScreenX(int row, int col)
    {
        int shift = row % 2 == 0 ? 0 : tileRenderer.tileWidth / 2;
        return offsetX + col * tileRenderer.tileWidth + shift + tileRenderer.tileWidth / 2 - 5;
    }

    /**
     * Each row moves down half a tile height: with tileHeight 16 and offsetY 0, row 3 gives 0 + 24
     * - 5 = 19.
     */
    public int getScreenY(int row, int col)
    {
        return offsetY + row * (tileRenderer.tileHeight / 2) - 5;
    }
}
