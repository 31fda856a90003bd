/*
 * Draws a nine-row skill chart beneath the player's stats overlay and closes, clearing
 * GameData.statsOpen, on 16384 or 2222.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class StatsScreen
{
	public int statValue;
	public int statMax;
	public int statBonus;
	public GameState renderer;

	
	public StatsScreen(GameState r) {
		renderer = r;
	}
	
	
	public void exit()
	{
		GameData.statsOpen = false;
	}
	
	public void paintStats( Graphics g )
	{
		g.setColor(0, 0, 0);
		g.fillRect(0,158,176,50);
		
		g.setColor(206, 197, 163);
		g.fillRect(0,0,176,176);
		
		// Maps row i to its icon tile, e.g. row 0 uses tile 8 and row 8 tile 11.
		byte[] icons = new byte[] {8, 0, 1, 2, 3, 4, 5, 6, 11};
		for(byte i=0; i<=8; i++)
		{
	
			g.setColor(86, 80, 58);
			GameState.icons.gemIcons.paintSubTile(g, 15, 17 + (i * 14), icons[i]);
			
			// These fields are reused as per-row scratch; the bar fill is statValue pixels wide
			// inside a frame 101 pixels wide.
			statValue = GameState.player.getSkillPercent(i);
			statMax = GameState.player.skillLevels[i];
			statBonus = PlayerStats.level * 5;
			
			g.drawRect(26, 18 + (i * 14), 101, 6);
			g.setColor(148, 141, 107);
			g.drawRect(27, 19 + (i * 14), statValue - 1, 4);
			
			g.setColor(86, 80, 58);
			g.fillRect(27, 20 + (i * 14), statValue, 3);
			GameState.drawNumber(g, statMax, 130, 18 + (i * 14), 3, 1, false);
			GameState.icons.signIcons.paintSubTile(g, 146, 19 + (i * 14), 2);
			// The bonus is five per player level, drawn after a sign icon.
			GameState.drawNumber(g, statBonus, 150, 18 + (i * 14), 3, 1, true);
		}
		
		renderer.drawFrame(g);
		GameState.player.drawStats(g);
		renderer.drawButtonBar(g, -1, -1, 8);
		
	}
	
	public boolean handleKey(int a) {

		if (a == 16384 || a == 2222) {
			exit();
			return true;
		}

		return false;
	}
	
}
