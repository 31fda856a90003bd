/*
 * Runs the 16-slot bag screen. paintInventory draws the items in GameState.icons.equipped as a 4x4
 * grid and frames the selected slot; handleKey turns action codes into selection moves, use or
 * discard; useSelectedItem applies each item kind. A timed boost stays in heldSlot while animTimer
 * counts frames, and drawUseProgress, called once per frame, draws its countdown icon and removes
 * it at expiry. useSlot consumes an item and cancels the countdown when that slot is the held one.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BagScreen {
	
	public GameState renderer;
	
	/**
	 * Index 0..15 into the 4x4 grid in row order: slot = row * 4 + column.
	 */
	public int selectedSlot = 0;
	
	public Image background;
	
	/**
	 * Slot whose timed boost is active, or -1 when none; kept in step with animTimer.
	 */
	public int heldSlot = -1;
	
	/**
	 * Frames elapsed in the active boost, or -1 when no countdown is drawn.
	 */
	public int animTimer = -1;
	
	public BagScreen(GameState r) {
		renderer = r;
		
		background = GameData.loadImage("/res/trade/background.png");
	}

	
	public void paintInventory(Graphics g)
	{
		g.setColor(0, 0, 0);
		g.fillRect(0,158,176,50);
		
		for (int i = 0; i < 5; i++) {
			g.drawImage(background, 0, i * 32, 0);
		}
		
		for (int i = 0; i < 4; i++) {
			for (int m = 0; m < 4; m++) {
				if (GameState.icons.equipped[i * 4 + m] != null) {
					GameState.icons.equipped[i * 4 + m].draw(g, 28 + (32 * m),17+(32*i),GameState.icons, false, false );
				}
				
				// Equipped items (index not -1) and the held boost slot get the light border; the
				// rest get the dark one.
				if (GameState.icons.equipped[i * 4 + m] != null && (GameState.icons.equipped[i * 4 + m].index != -1 | i * 4 + m == heldSlot)) {
					g.setColor(255, 234, 133);
				} else {
					g.setColor(154, 106, 38);
				}
				g.drawRect( 27 + (32 * m),16+(32*i),25,25);
				
				if (i * 4 + m == selectedSlot) {
					// A black frame one pixel inside the white one gives the selection a shadow.
					g.setColor(0, 0, 0);
					renderer.drawCorners(g,26+(32*m),15+(32*i),28,28,6);
					g.setColor(255, 255, 255);
					renderer.drawCorners(g,25+(32*m),14+(32*i),30,30,8);
				}
			}
		}
		
		renderer.drawFrame(g);
		
		if (GameState.icons.equipped[selectedSlot] != null) {
			// Slots 8..15 are the lower two rows, so their card is drawn at y 7; cards for rows 0
			// and 1 go at y 78, below those rows.
			if (selectedSlot > 7) {
				GameState.icons.drawItemCard(g, GameState.icons.equipped[selectedSlot], 7, 7, false, 0);
			} else {
				GameState.icons.drawItemCard(g, GameState.icons.equipped[selectedSlot], 7, 78, false, 0);
			}
		}
		
		GameState.player.drawStats(g);
		
		renderer.drawButtonBar(g, 0, 4, 8);
	}
	
	public void reset() {
		animTimer = -1;
		heldSlot = -1;
	}
	
	/**
	 * The first byte also heals five per point at once, e.g. 4 heals 20, and animTimer = 0 starts
	 * the countdown that drawUseProgress runs.
	 */
	public void loadInventory(byte bonuses[]) {
		GameState.player.setEquipBonus(bonuses);
		
		GameState.player.recalcStats();
		
		if (bonuses[0] > 0) {
			GameState.player.heal(bonuses[0] * 5);
		}
		
		animTimer = 0;
	}
	
	public void drawUseProgress(Graphics g) {
		// Expires after getPotionDuration() * 30 frames, e.g. 600 for a duration of 20: the bonus
		// array is zeroed and the held slot consumed.
		if (animTimer > GameState.player.getPotionDuration() * 30 && heldSlot > -1) {
			GameState.player.setEquipBonus(new byte[16]);
			
			useSlot(heldSlot);
			
			heldSlot = -1;
			animTimer = -1;
		} else if (animTimer > -1) {
			
			g.setColor(206, 197, 163);
			
			// In the last ten duration units the box turns white on odd 20-frame blocks: for
			// duration 20, frames 301 to 319 are white, 320 to 339 plain, and so on.
			if (animTimer > (GameState.player.getPotionDuration() - 10) * 30 && heldSlot > -1 && ((animTimer - (animTimer % 20)) / 20) % 2 == 1) {
				g.setColor(255, 255, 255);
			}
			
			g.fillRect(62, 134, 12, 12);
			g.setColor(0, 0, 0);
			g.drawRect(62, 134, 12, 12);
			
			g.setColor(86, 80, 58);
			GameState.icons.gemIcons.paintSubTile(g, 64, 136, 14);
			
			animTimer++;
		}
		
	}
	
	public void useSelectedItem() {
		
		// Empty slots and items whose variant exceeds the player level do nothing; the stat items
		// below use negative variants.
		if (GameState.icons.equipped[selectedSlot] == null || GameState.icons.equipped[selectedSlot].variant > PlayerStats.level) return;
		
		switch (GameState.icons.equipped[selectedSlot].kind) {
				case 0:
				case 1:
				case 2:
					
					// An index of -1 marks an unequipped item, so this toggles equip state.
					if (GameState.icons.equipped[selectedSlot].index == -1) {
						GameState.icons.tryEquip(selectedSlot);
					} else {
						GameState.icons.unequipItem(selectedSlot);
					}
				
				break;
				case 3:
					switch (GameState.icons.equipped[selectedSlot].arg) {
						case 0:
						case 1:
							
							// Re-using the held boost does nothing; this break also skips
							// emptySlot.
							if (heldSlot == selectedSlot) {
								break;
							} else if (heldSlot == -1) { // nothing held
								loadInventory(GameState.icons.equipped[selectedSlot].data);
								heldSlot = selectedSlot;
							} else {
								// useSlot consumes the old boost and, since that slot is heldSlot,
								// resets the timer before the new boost is loaded.
								useSlot(heldSlot);
								heldSlot = selectedSlot;
								
								loadInventory(GameState.icons.equipped[selectedSlot].data);
							}
							
							// The slot is emptied but stays heldSlot until drawUseProgress
							// consumes it at expiry.
							GameState.icons.emptySlot(heldSlot);
							
							break;
						case 2:
							// Variants -6 to -1 each give one permanent stat gain; any other
							// variant is still consumed with no gain.
							switch (GameState.icons.equipped[selectedSlot].variant) {
								case -6:
									GameData.logMessage("BASE STRENGTH INCREASED BY 3");
									GameState.player.bonusStrength += 3;
								break;
							
								case -5:
									GameData.logMessage("BASE DEXTERITY INCREASED BY 3");
									GameState.player.bonusAgility += 3;
								break;
								
								case -4:
									GameData.logMessage("BASE HEALTH INCREASED BY 30");
									GameState.player.bonusHp += 30;
								break;
								
								case -3:
									GameData.logMessage("BASE STRENGTH INCREASED BY 2");
									GameState.player.bonusStrength += 2;
								break;
							
								case -2:
									GameData.logMessage("BASE DEXTERITY INCREASED BY 2");
									GameState.player.bonusAgility += 2;
								break;
								
								case -1:
									GameData.logMessage("BASE HEALTH INCREASED BY 20");
									GameState.player.bonusHp += 20;
								break;
								
								default:
								break;
							}
							
							GameState.player.recalcStats();
							
							useSlot(selectedSlot);

							break;
					}
					
					break;
				case 6:
					// Heals five per point of the item's first data byte.
					GameState.player.heal(GameState.icons.equipped[selectedSlot].data[0] * 5);
					useSlot(selectedSlot);
				break;
				case 7:
					switch (GameState.icons.equipped[selectedSlot].arg) { // item type
						case 0:
							GameState.player.healFull();
							useSlot(selectedSlot);
							// Language 0 selects the first message and any other value the English
							// one.
							if (GameState.language == 0) {
								GameState.effects.showFlash(100, 5, "生命全满");
							} else {
								GameState.effects.showFlash(100, 5, "Full Health restored");
							}
							break;
						case 1:
							// Closes the bag, opens the waypoint list and sets the current level
							// to 1.
							GameData.waypointListOpen = true;
							GameData.bagOpen = false;
							
							useSlot(selectedSlot);
							
							GameData.currentLevel = 1;
							
							break;
					}
					
					break;
		}
		
		
	}
	
	public void moveSelection(int x) {
		if (x == -1 || x == 1) {
			// Adding 16 keeps the sum non-negative before %, since Java's % keeps the sign: from
			// slot 0, -1 gives 15.
			selectedSlot = (selectedSlot + x + 16) % 16;
		}
		
		if (x == -2 || x == 2) {
			// A step of 2 moves four slots, one row, wrapping between top and bottom: slot 1 with
			// -2 gives (1 - 4 + 16) % 16 = 13.
			selectedSlot = (selectedSlot + (x * 2) + 16) % 16;
		}
	}
	
	public void resetPending() {
		GameData.bagOpen = false;
	}
	
	public boolean useSlot(int slot) {
		
		GameState.icons.removeItem(slot);
		GameState.player.recalcStats();
		

		// Consuming the held slot cancels its countdown.
		if (heldSlot == slot) {
			animTimer = -1;
			heldSlot = -1;
		}
		
		return true;
	}
	
	public boolean handleKey(int a) {
		
		// 8192 uses and 16384 closes; 2222 discards the selected item; 2 and 64 move a row up or
		// down; 4 and 32 move a slot left or right. Unknown codes return false.
		switch (a) {
			case 8192:
				useSelectedItem();
			return true;
			case 16384:
				resetPending();
			return true;
			case 2:
				moveSelection(-2);
			return true;
			case 32:
				moveSelection(1);
			return true;
			case 2222:
				useSlot(selectedSlot);
			return true;
			case 4:
				moveSelection(-1);
			return true;
			case 64:
				moveSelection(2);
			return true;
		}
		
		return false;
	}
}
