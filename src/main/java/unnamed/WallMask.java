/*
 * Encodes, in place in GameData.tileTypes, which neighbours of each open tile are open.
 */
package unnamed;

public class WallMask {

	public byte width;
	public byte height;
	
	public void setSize(byte x, byte y) {
		width = x;
		height = y;
		for (int m = 0; m < width; m++) {
			for (int i = 0; i < height; i++) {
				computeCell(m, i);
			}
		}
	}
	
	private void computeCell(int x, int y) {
		int off = 0;
		
		if (GameData.tileTypes[x][y] <= 0) {
			off |= neighborWall(x, y - 1, 1);
			off |= neighborWall(x + 1, y, 2);
			off |= neighborWall(x, y + 1, 4);
			off |= neighborWall(x - 1, y, 8);
			
			// Wall bits (up 1, right 2, down 4, left 8) are inverted so set bits mean open;
			// off-map counts as open.
			off = 15 - off;
			
			setCell(x, y, (byte)off);
		}
	}
	
	private int neighborWall(int x, int y, int mask) {
		if (x < 0 || x >= width || y < 0 || y >= height) {
			return 0;
		}
		return GameData.tileTypes[x][y] > 0 ? mask : 0;
	}
	
	public void setCell(int x, int y, byte b) {
		// Stores -b-1, so 0..15 become -1..-16 and the cell stays open for later neighbour checks:
		// walls above and left give 9, inverted 6, stored -7.
		GameData.tileTypes[x][y] = (byte)(-b-1);
	}
	 
}
