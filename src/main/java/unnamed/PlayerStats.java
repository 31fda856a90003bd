/*
 * Holds the player's level, experience, hit points and sixteen combat stats, and draws the avatar
 * along with its damage, heal, experience, level-up and item popups. recalcStats rebuilds stats in
 * a fixed order: per-level base values, then each equipped item from GameState.icons, then
 * equipBonus, then values derived from strength and agility, then clamping to statBounds.
 * updateAndDraw runs once per frame and handles death and auto-revive, regeneration, level-ups,
 * animation sequence choice and popups. takeDamage and attack roll combat results and train
 * skillLevels as they go. level, expNeeded, hp and useAltSlots are static, so every instance
 * shares them; reset must run before any stat-dependent call, because stats and skillLevels stay
 * null until then.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerStats {

	public Image levelUpImage = GameData.loadImage("/res/title/level-up.png");
	public Image expImage = GameData.loadImage("/res/exp.png");
	public Image bagImage;
	public int deathTimer = 20; // delay for game over
	public static int level = 1;
	public final int levelCap = 20;
	public int exp = 0;
	public static int expNeeded = 50;
	public int skillLevels[];
	public byte skillIndex = 1;
	public boolean hasPassive = false;
	public int stage = 1;
	public static int hp = 50;

	/**
	 * Column indexes shared by stats, baseStats, statBounds and equipBonus.
	 */
	public final int idxHp = 0,idxMinDamage = 1,idxMaxDamage = 2,idxStrength = 3;
	public final int idxAgility = 4,idxDefense = 5,idxAttackSpeed = 6,idxLeech = 7;
	public final int idxDamageReturn = 8,idxLuck = 9,idxRegen = 10,idxPotionDuration = 11;
	public final int idxStun = 12,idxAttackSpeedBonus = 13,idxMinDamageBonus = 14,idxMaxDamageBonus = 15;
	/**
	 * Each row is {base, per level}, and computeStats sets stat = base + level * perLevel. At
	 * level 3, for example, HP is 50 + 3*10 = 80 and agility is 2 + 3*1 = 5.
	 */
	private byte baseStats[][]={{50,10},{1,0},{2,0},{1,1},{2,1},{0,0},
			{20,0},{0,0},{0,0},{0,0},{0,0},{30,0},
			{0,0},{0,0},{0,0},{0,0}};
	
	public int selectedSlot = 0;
	/**
	 * Each row is one animation sequence of two frames, with the length taken from slotSizes.
	 * initSlots adds the rows in order, so the row index is the sequence number that updateSlots
	 * passes to setSequence.
	 */
	public int[][] slotTable = {
		{0,1},
		{3,4},
		{6,7},
		{9,10},
		{0,2},
		{3,5},
		{6,8},
		{9,11}
	};
	/**
	 * Indexed by level - 1, so a level-1 player needs 50 exp and a level-20 player needs 10000.
	 */
	public int[] expTable = {50,100,200,300,400,550,700,900,1200,1600,
		2000,2500,3000,3500,4000,4500,5500,6500,7500,10000,999999};
	public int[] slotSizes = {2,2,2,2,2,2,2,2};

	public boolean alive = true;
	public byte[] equipBonus = new byte[16];

	/**
	 * Each row is {min, max} for the stat at the same index. These are applied only at the end of
	 * recalcStats, after every bonus has been added.
	 */
	public final int[][] statBounds = {
		{1, 999},   // MaxHp
		{0, 999},   // MinDamage
		{0, 999},   // MaxDamage
		{0, 99},    // Strength
		{0, 99},    // Agility
		{0, 99},    // Defense
		{1, 99},    // AttackSpeed
		{0, 99},    // Leech
		{0, 99},    // DamageReturn
		{-9, 99},   // Luck
		{0, 99},    // Regen
		{9, 99},    // PotionDuration
		{0, 99},    // Stun
		{-9, 99},   // AttackSpeedBonus
		{-9, 99},   // MinDamageBonus
		{-9, 99}    // MaxDamageBonus
	};
	public int[] stats;
	public int bonusAgility;
	public int levelUpFrames = 8;
	public boolean showLevelUp = false;
	public int expPopupFrames = 0;
	public boolean showExpPopup = false;
	public int expPopupValue;
	private int tickCounter = 0;
	public int bonusStrength;
	public int bonusHp;
	/**
	 * One row per number drawStats prints: rows 0-15 are stats, row 16 is hp and row 17 is level.
	 * Each row is {x, y, value passed as drawNumber's fifth argument}.
	 */
	public int statLayout[][] = {
			{48,154,3},{121,154,3},{141,154,3},
			{20,166,2},{45,166,2},{69,166,2},
			{87,154,2},{124,166,2},{94,166,2},
			{45,179,2},{20,179,2},{69,179,2},
			{154,166,2},{94,179,2},{124,179,2},{154,179,2},
			{28,154,3},{110,192,2}
	};
	/**
	 * When set, updateSlots uses sequences 4-7 and slotActive entries 5-8 in place of 0-3 and 1-4.
	 */
	public static boolean useAltSlots = false;

	public final int initialPhase = 0;
	public boolean showDamageNumber = false;
	public int damageX;
	public int damageY;
	public int damageAmount;
	public int damageTimer = 10;
	public boolean showGain = false;
	public int gainX;
	public int gainY;
	public int gainAmount;
	public int gainTimer = 10;
	public int itemPopupFrames = 0;
	public int itemPopupIcon = 0;
	public int incomingDamage;
	public int reflectedDamage;
	public byte hitFlash = 0;
	public int lastDamage = 0;
	public AnimatedSprite avatar;
	public boolean skillUpFlash = false;
	public int skillUpTimer = 30;
	public byte skillUpIndex = 0;


	/**
	 * expImage is reloaded here, which overrides the field initializer: language 0 gets the
	 * alternate image. The avatar sprite comes from GameState.game, not from the parameter.
	 */
	public PlayerStats(GameState game) {
		avatar = new AnimatedSprite(20, 17);
		avatar.setOffset(20, 18);
		initSlots(slotTable, slotSizes);
		avatar.setImage(GameData.createSprite(2, GameState.game.uiFrameIndex, GameState.game.mapSpriteData));
		if (GameState.language == 0) {
			expImage = GameData.loadImage("/res/expcn.png");
		} else {
			expImage = GameData.loadImage("/res/exp.png");
		}
		bagImage = GameData.loadImage("/res/trade/bag-base.png");
	}
	
	/**
	 * Allocates stats and skillLevels, then respawn recomputes everything from level 1.
	 * skillLevels has nine entries: the ones indexed by skillIndex belong to weapons, and entry 8
	 * is trained by trainEnergy.
	 */
	public void reset() {
		level = 1;
		exp = 0;
		skillIndex = 0;
		hasPassive = false;
		stage = 1;
		skillLevels = new int[9];
		bonusAgility = 0;
		bonusStrength = 0;
		bonusHp = 0;
		showLevelUp = false;
		showExpPopup = false;
		showDamageNumber = false;
		showGain = false;
		alive = true;
		stats = new int[16];
		stats[6] = 20;
		hitFlash = 0;
		respawn();
	}
	
	/**
	 * Clears any equipBonus, so only gear and base values count. healFull then shows the HP
	 * regained as a gain popup.
	 */
	public void respawn() {
		alive = true;
		equipBonus = new byte[16];
		recalcStats();
		healFull();
	}
	
	public void setEquipBonus(byte[] equipBonus) {
		this.equipBonus = equipBonus;
	}

	public void healFull() {
		if (hp < this.stats[0]) {
			showGainPopup(this.stats[0] - hp);
		}
		hp = this.stats[0];
	}

	public void restoreHalfHp() {
		hp = this.stats[0] / 2;
	}

	/**
	 * Also clears lastDamage, hasPassive and skillIndex. recalcStats sets the last two again from
	 * equipped gear, so skillIndex stays 0 when no weapon is worn.
	 */
	public void computeStats(int level) {
		for (int i = 0; i < 16; i++) {
			this.stats[i] = this.baseStats[i][0] + (level * this.baseStats[i][1]);
		}
		this.stats[3] += this.bonusStrength;
		this.stats[4] += this.bonusAgility;
		this.stats[0] += this.bonusHp;
		expNeeded = expTable[level - 1];
		lastDamage = 0;
		hasPassive = false;
		skillIndex = 0;
	}

	/**
	 * The popup shows only what was actually restored. With hp 45, max 50 and amount 10, it shows
	 * 5 and hp is capped at 50.
	 */
	public void heal(int amount) {
		if (amount > 0) {
			if (hp + amount > this.stats[0]) {
				showGainPopup(this.stats[0] - hp);
			} else {
				showGainPopup(amount);
			}
			hp += amount;
			if (hp > this.stats[0]) {
				hp = this.stats[0];
			}
		}
	}

	/**
	 * Integer percent: exp 25 of 50 gives 50. This divides by expNeeded, so it needs expNeeded to
	 * be nonzero.
	 */
	public long getExpPercent() {
		return 100 * exp / expNeeded;
	}

	public int getHpPercent() {
		return 100 * hp / this.stats[0];
	}

	/**
	 * Skills cap at level * 5, so this reaches 100 at the cap: 20 * 10 / 2 = 100 at level 2.
	 */
	public int getSkillPercent(byte index) {
		return (20 * this.skillLevels[index]) / level;
	}

	public void recalcStats() {
		deathTimer = 20;
		// Starts from fresh base values. Every later step adds on top, so calling this twice does
		// not stack bonuses.
		computeStats(level);
		// apply gear stats
		Cell item;
		for (int slot = 0; slot < 16; slot++) {
			item = GameState.icons.getSlotItem(slot);
			if (item != null) {
				// Counts items that have a non-negative index, plus kind-7 items with arg 3 whose
				// variant does not exceed the player's level.
				if (item.index >= 0 || (item.kind == 7 && item.arg == 3 && item.variant <= PlayerStats.level)) {
					switch(item.kind) {
						case 0: // weapon
							// weapons replace the base attack speed with their own value
							this.stats[6] = item.data[6];
							// Weapon arg plus one, which keeps skillLevels[0] for fighting with no
							// weapon.
							skillIndex = GameState.icons.equipped[slot].arg;
							skillIndex++;
							break;
						case 1:	// equipment
							if (item.arg == 4) {
								hasPassive = true;
							}
						default: break;
					}
					// give bonuses
					for (int i = 0; i < 16; i++) {
						if (i == idxHp) {
							// Item HP is stored in steps of five: data 2 adds 10 max HP.
							this.stats[i] += (item.data[i] * 5);
						} else if (i != idxAttackSpeed) {	// gear doesn't add to attack speed
							this.stats[i] += item.data[i];
						}
					}
				}
			}
		}
		// apply bonus stats
		for (int i = 0; i < 16; i++) {
			if (i == idxHp) {
				this.stats[i] += (equipBonus[i] * 5);
			} else {
				this.stats[i] += equipBonus[i];
			}
		}
		// now apply derived bonuses/penalties
		this.stats[1] += this.stats[idxStrength] / 4; //min damage
		this.stats[2] += this.stats[idxStrength] / 3; //max damage
		this.stats[5] += this.stats[idxAgility] / 2; //defense
		// percentage bonuses to min damage, max damage and attack speed
		this.stats[1] = (this.stats[1] * (100 + this.stats[idxMinDamageBonus]) / 100); // bonus min damage
		this.stats[2] = (this.stats[2] * (100 + this.stats[idxMaxDamageBonus]) / 100); // bonus max damage
		this.stats[6] = (this.stats[6] * (100 + this.stats[idxAttackSpeedBonus]) / 100); // bonus attack speed

		for (int i = 0; i < 16; i++) {
			if (this.stats[i] > this.statBounds[i][1]) {
				this.stats[i] = this.statBounds[i][1];
			}
			if (this.stats[i] < this.statBounds[i][0]) {
				this.stats[i] = this.statBounds[i][0];
			}
		}
		// Clamping and percent bonuses can push min above max. Raising max keeps randomInRange in
		// attack given ordered bounds.
		if (this.stats[1] > this.stats[2]) {
			this.stats[2] = this.stats[1];
		}
	}

	public void showLevelUp() {
		// drawLevelUp counts this down one per frame, so the image rises from y-3 to y-14 over 12
		// frames.
		levelUpFrames = 12;
		showLevelUp = true;
	}

	public void drawLevelUp(Graphics g) {
		if (levelUpFrames > 0) {
			g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			g.drawImage(levelUpImage, avatar.x, avatar.y - 15 + levelUpFrames, 0);
			levelUpFrames--;
		}
		if (levelUpFrames == 0) {
			showLevelUp = false;
		}
	}

	/**
	 * At level 20 no exp is gained and any running popup is cancelled.
	 */
	public void gainExp(int amount) {
		if (level < 20) {
			showExpPopup = true;
			expPopupFrames = 20;
			expPopupValue = amount;
			exp += amount;
		} else {
			showExpPopup = false;
			expPopupFrames = 0;
		}
	}

	public int getPotionDuration() {
		return stats[idxPotionDuration];
	}

	public int getAttackSpeed() {
		return stats[idxAttackSpeed];
	}

	public int getLuck() {
		return stats[idxLuck];
	}

	public int getAgility() {
		return stats[idxAgility];
	}

	public int getStunChance() {
		return stats[idxStun];
	}

	public void drawExpPopup(Graphics g, GameState buffer) {
		if (expPopupFrames > 0) {
			g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			// Same rising motion as the level-up image over 20 frames, with the number drawn seven
			// pixels above the image.
			g.drawImage(expImage, avatar.x, avatar.y - 15 + expPopupFrames, 0);
			GameState.drawNumber(g, expPopupValue, avatar.x, avatar.y - 22 + expPopupFrames, 1, 4, true);
			expPopupFrames--;
		}
		if (expPopupFrames == 0) {
			showExpPopup = false;
		}
	}

	public void levelUp() {
		showLevelUp();
		level++;
		// Leftover exp carries over: with 60 of 50 at level 1, the player becomes level 2 with 10
		// of 100. updateAndDraw calls this at most once per frame, so large gains level up across
		// several frames.
		exp -= expNeeded;
		expNeeded = expTable[level - 1];
		recalcStats();
		// Refills hp directly, so no heal popup appears.
		hp = this.stats[0];
	}

	public void updateAndDraw(Graphics g, GameState buffer, boolean drawPopups,
			boolean drawGains) {
		if (alive && hp <= 0) {
			// check for revive item
			int slot = GameState.icons.findSlot(7, 2, -1, false);
			if (slot >= 0 && level >= 4) {	// auto-revive
				healFull();
				GameState.bagScreen.useSlot(slot);
				showItemPopup(0, 20);
			} else {
				alive = false;
			}
		}
		if (!alive) {
			if (deathTimer > 0) { // delay before game over is displayed
				deathTimer--;
			}
			// After 20 frames this opens title screen 8 and restores alive and deathTimer, so the
			// next run starts clean.
			if (deathTimer == 0) {
				TitleMenu.menuActive = true;
				TitleMenu.screen = 8;
				deathTimer = 20;
				showDamageNumber = false;
				alive = true;
			}
		} else {
			tickCounter++;
			// Regen heals stats[10] once every targetFps frames.
			if (tickCounter >= GameData.targetFps) {
				tickCounter = 0;
				heal(this.stats[10]);
			}
			if (level == 20) {
				exp = 0; // unused exp
			}
			if (exp >= expNeeded && level < 20) {
				levelUp();
			}
			updateSlots();
			avatar.paint(g);
			
			// draw cell markers when a neighbouring tile is negative
			if (MapView.getTileAt((GameData.itemMarkX + 1) * GameData.mapHeight + GameData.itemMarkY + 1) < 0
					|| MapView.getTileAt((GameData.itemMarkX * GameData.mapHeight + GameData.itemMarkY + 1)) < 0
					|| MapView.getTileAt(((GameData.itemMarkX + 1) * GameData.mapHeight + GameData.itemMarkY)) < 0) {
				GameState.level.tileRenderer.markerSprite.halfClip = 1;
				GameState.level.tileRenderer.drawCellMarker(g, GameData.maxLives + 2, GameData.startingLives);
				GameState.level.tileRenderer.drawCellMarker(g, GameData.maxLives + 1, GameData.startingLives - 1);
				GameState.level.tileRenderer.drawCellMarker(g, GameData.maxLives + 1, GameData.startingLives);
				GameState.level.tileRenderer.markerSprite.halfClip = 0;
			}
			// The avatar advances its animation only while an attack is queued or alternate
			// sequences are in use.
			if (GameState.battle.attackQueued | useAltSlots) {
				avatar.update();
			}
		}

		if (drawPopups && hitFlash > 0) {
			// Cycles the stunned frame through 0, 1 and 2, changing every three hitFlash steps.
			GameState.drawStunned(g, avatar.x + 2, avatar.y - 10, (byte)((hitFlash / 3) % 3));
		}
		if (drawPopups && showDamageNumber) {
			drawDamagePopup(g, avatar.x - 6, avatar.y - 5, buffer);
		}
		if (drawGains && showGain) {
			drawGainPopup(g, avatar.x - 16, avatar.y - 5, buffer);
		}
		if (itemPopupFrames > 0) {
			drawItemPopup(g);
		}
		if (showExpPopup) {
			drawExpPopup(g, buffer);
		}
		if (showLevelUp) {
			drawLevelUp(g);
		}
	}

	public void drawStats(Graphics g) {
		g.drawImage(bagImage, 0, 151, 0);
		for (int a = 0; a < 18; a++) {
			int val;
			if (a == 16) {
				val = hp;
			} else if (a == 17) {
				val = level;
			} else {
				val = this.stats[a];
			}
			GameState.drawNumber(g, val, statLayout[a][0], statLayout[a][1], statLayout[a][2], 0, false);
		}
		// draws exp bar superimposed over pane
		int p = 100;
		// At level 20 the bar is drawn full. Three stacked rects of different height give it
		// shading, each 29*p/100 wide, so 50% is 14 pixels.
		if (level < 20) {
			p = (int) this.getExpPercent();
		}
		g.setColor(153, 3, 3);
		g.fillRect(37, 192, 29 * p / 100, 7);
		g.setColor(207, 8, 8);
		g.fillRect(37, 193, 29 * p / 100, 4);
		g.setColor(249, 18, 18);
		g.fillRect(37, 194, 29 * p / 100, 1);
	}

	private void drawDamagePopup(Graphics buffer, int x, int y,
			GameState game) {
		// The position is latched only on the first frame. After that the number drifts up one
		// pixel per frame as the timer falls.
		if (damageTimer == 10) {
			damageX = x;
			damageY = y;
		}
		GameState.drawNumber(buffer, damageAmount, damageX + 15, damageY + damageTimer,
				1, 4, true);
		damageTimer--;
		if (damageTimer == 0) {
			showDamageNumber = false;
		}
	}

	/**
	 * Hits that land while the popup is visible are summed into one number. If fewer than five
	 * frames remain, the popup gets five more, so a timer of 3 becomes 8.
	 */
	private void addDamagePopup(int db) {
		if (showDamageNumber) {
			damageAmount += db;
			if (damageTimer < 5) {
				damageTimer += 5; // keep popup visible longer
			}
		} else {
			damageTimer = 10;
			showDamageNumber = true;
			damageAmount = db;
		}
	}

	public void drawGainPopup(Graphics buffer, int x, int y, GameState game) {
		// Same latch-then-rise motion as drawDamagePopup.
		if (gainTimer == 10) {
			gainX = x;
			gainY = y;
		}
		GameState.drawNumber(buffer, gainAmount, gainX + 15, gainY + gainTimer, 1, 5, true);
		gainTimer--;
		if (gainTimer == 0) {
			showGain = false;
		}
	}

	public void showGainPopup(int amount) {
		if (amount > 0) {
			gainTimer = 10;
			showGain = true;
			gainAmount = amount;
		}
	}

  public void showItemPopup(int index, int duration) {
    itemPopupIcon = index;
		// A negative duration means the default of nine frames.
		itemPopupFrames = (duration < 0) ? 9 : duration;
  }

  /**
   * Draws a framed 12x12 box holding a stat icon and uses up one frame. Callers draw it only while
   * itemPopupFrames is positive.
   */
  public void drawItemPopup(Graphics g) {
		g.setColor(206, 197, 163);
		g.fillRect(101, 134, 12, 12);
		g.setColor(0,0,0);
		g.drawRect(101, 134, 12, 12);
		g.setColor(86, 80, 58);
		GameState.icons.statIcons.paintSubTile(g, 102, 135, itemPopupIcon);
		itemPopupFrames--;
  }

	public void initSlots(int sets[][], int seq[]) {
		for (int i = 0; i < sets.length; i++) {
			avatar.addSequence(sets[i], seq[i]);
		}
	}

	public void updateSlots() {
		// While stunned, the avatar is held on frame 0 and no sequence changes.
		if (this.hitFlash > 0) {
			idle();
			return;
		}
		if (!PlayerStats.useAltSlots) {
			switch (selectedSlot) {
			case 1:
				// setSequence is called only when this slot is not already active, so holding a
				// direction doesn't restart the animation every frame.
				if (slotActive[1] == 0) {
					avatar.setSequence(3);
				}
				selectSlot(1);
				break;
			case 2:
				if (slotActive[2] == 0) {
					avatar.setSequence(0);
				}
				selectSlot(2);
				break;
			case 3:
				if (slotActive[3] == 0) {
					avatar.setSequence(2);
				}
				selectSlot(3);
				break;
			case 4:
				if (slotActive[4] == 0) {
					avatar.setSequence(1);
				}
				selectSlot(4);
				break;
			}
		} else {
			switch (selectedSlot) {
			case 1:
				if (slotActive[5] == 0) {
					avatar.setSequence(7);
				}
				selectSlot(5);
				break;
			case 2:
				if (slotActive[6] == 0) {
					avatar.setSequence(4);
				}
				selectSlot(6);
				break;
			case 3:
				if (slotActive[7] == 0) {
					avatar.setSequence(6);
				}
				selectSlot(7);
				break;
			case 4:
				if (slotActive[8] == 0) {
					avatar.setSequence(5);
				}
				selectSlot(8);
				break;
			}
		}
	}

	/**
	 * One-hot marker of the current sequence choice: entries 1-4 are for normal mode and 5-8 for
	 * alternate mode.
	 */
	public int[] slotActive = new int[9];

	private void selectSlot(int slot) {
		for (int i = 0; i < slotActive.length; i++) {
			slotActive[i] = 0;
		}
		slotActive[slot] = 1;
		// Maps alternate slots 5-8 back to the direction values 1-4, so the switches in
		// updateSlots keep matching.
		if (slot > 4) {
			selectedSlot = slot - 4;
		} else {
			selectedSlot = slot;
		}
	}

	public void move(int direction) {
		// battle.action 1-4 picks a diagonal screen shift. Any other value leaves the map still.
		switch (GameState.battle.action) {
		case 1:
			stepMap(2,-1,direction); break;
		case 2:
			stepMap(-2,1,direction); break;
		case 3:
			stepMap(-2,-1,direction); break;
		case 4:
			stepMap(2,1,direction); break;
		default:
			// do nothing
		}
	}

	private void stepMap(int x, int y, int direction) {
		shiftMap(x, y);
		// Only direction 4 moves the item mark by the battle offsets and redraws the level.
		if (direction == 4) {
			GameData.itemMarkX += GameState.battle.offsetX;
			GameData.itemMarkY += GameState.battle.offsetY;
			GameState.level.redrawTiles();
			GameState.level.drawFrame(
					GameState.battle.offsetX,
					GameState.battle.offsetY);
		}
	}

	private void shiftMap(int dx, int dy) {
		// this moves the screen to simulate player movement
		GameState.level.shiftOffset(-dx, -dy);
	}

	public void idle() {
		avatar.setFrame(0);
	}

	public void moveAvatar(int x, int y) {
		// The avatar is drawn six pixels below the requested y.
		avatar.setPosition(x, y + 6);
	}

	public void takeDamage(int damage, boolean enemyHit, byte enemyAccuracy) {
		int blocked = 0;
		int level5 = PlayerStats.level * 5;
		incomingDamage = damage;
		if (enemyHit) {
			// figure out damage reduction, if blocked
			blocked = GameData.nextRandom(this.stats[5]);
			if (hasPassive && blocked > 0) {
				trainEnergy();
				// Second block roll: the chance is skillLevels[8] out of level*25. At level 2 that
				// is nextRandom(50) < skill.
				if (GameData.nextRandom(level5 * 5) < this.skillLevels[8]) {
					blocked += GameData.nextRandom(this.stats[5]); // try twice
					this.showItemPopup(5,-1);
				}
			}
			if (blocked > damage) {
				blocked = damage;
			}
		}
		incomingDamage -= blocked;
		// Reflection uses blocked capped at defense. With blocked 8 and damageReturn 25,
		// reflectedDamage is nextRandom(2).
		if (this.stats[8] > 0) {
			// reflect part of the blocked damage
			if (blocked > this.stats[5]) {
				blocked = this.stats[5];
			}
			reflectedDamage = GameData.nextRandom((blocked * this.stats[8]) / 100);
		}
		if (incomingDamage < 0) {
			incomingDamage = 0;
		}
		hp -= incomingDamage;

		// An enemy hit always shows a popup, even when it is fully blocked and shows 0.
		if (enemyHit || incomingDamage > 0) {
			this.addDamagePopup(incomingDamage);
		}
		// Stun chance is (accuracy + 20) / 3 percent: accuracy 10 gives 10%.
		if (incomingDamage > 0 && GameData.rollPercent((enemyAccuracy + 20) / 3) && enemyHit) {
			hitFlash = 40; // animation
		}
	}

	/**
	 * Heals a random amount between one third of leech% of base and that full amount. With base 40
	 * and leech 25 that is 10, so the heal is randomInRange(3, 10).
	 */
	public void restore(int base) {
		base = (base * this.stats[7]) / 100;
		if (this.stats[7] > 0) {
			this.heal(GameData.randomInRange(base / 3, base));
		}
	}

	public void attack(byte baseAttack, byte enemyDefense) {
		int maxChance = 0;
		int allowance = 0;
		int maxHit = 0;
		int level5 = PlayerStats.level * 5; // cap for all skill values
		int attack5 = baseAttack * 5;
		// Against defense the ceiling is fixed; with no defense the ceiling itself is random. For
		// example, at level 2 with baseAttack 3, defense 5, skill 4 and attack speed 20, maxChance
		// is 35 and allowance is 4 + 10 + 48/5 + 2 = 25, so rolls 0-25 hit.
		if (enemyDefense > 0) {
			maxChance = level5 * 2 + attack5;
			allowance = this.skillLevels[skillIndex]
					+ (attack5 - enemyDefense)
					+ ((this.stats[6] + 4) * PlayerStats.level) / 5
					+ PlayerStats.level;
		} else {
			maxChance = GameData.nextRandom(level5 * 2) + attack5;
			allowance = this.skillLevels[skillIndex]
					+ ((this.stats[6] + 4) * PlayerStats.level) / 5
					+ PlayerStats.level + attack5;
		}
		// roll to hit
		int chance = GameData.nextRandom(maxChance);
		// set to miss
		lastDamage = 0;
		if (chance <= allowance) {
			trainSkill();
			// if hit...
			lastDamage = GameData.randomInRange(this.stats[1], this.stats[2]);
			// Critical chance is skill out of level*25. A critical adds min damage once more and
			// shows icon 13.
			if (GameData.nextRandom(level5 * 5) < this.skillLevels[skillIndex]) {
				lastDamage += this.stats[1]; // max hit bonus
				showItemPopup(13, -1);
			}
		}
	}

	public void trainSkill() {
		int level5 = PlayerStats.level * 5; // max attainable
		// Lower attack speed makes training likelier. At level 2 with speed 20 this is
		// nextRandom(320) < 10 - skill, so gains slow as the skill nears its cap.
		if (GameData.nextRandom(level5 * (this.stats[6] - 4) * 2) < (level5 - this.skillLevels[skillIndex])) {
			this.skillLevels[skillIndex]++;
			if (this.skillLevels[skillIndex] > level5) {
				this.skillLevels[skillIndex] = level5;
			} else {
				this.skillUpFlash = true;
				this.skillUpTimer = 30;
				this.skillUpIndex = skillIndex;
			}
		}
	}
	
	public void trainEnergy() {
		int level5 = PlayerStats.level * 5; // max attainable
		// Same scheme as trainSkill for skillLevels[8], but with a fixed ceiling of level*60.
		if (GameData.nextRandom(level5 * 12) < (level5 - this.skillLevels[8])) {
			this.skillLevels[8]++;
			if (this.skillLevels[8] > level5) {
				this.skillLevels[8] = level5;
			} else {
				this.skillUpFlash = true;
				this.skillUpTimer = 30;
				this.skillUpIndex = 8;
			}
		}
	}
	
	public void setStage(int newStage) {
		// Sets the stage only when GameData.stage equals one of the level thresholds. It is set
		// once per matching entry.
		for (int i = 0; i < GameState.resources.levelThresholds.length; i++) {
			if (GameData.stage == GameState.resources.levelThresholds[i]) {
				stage = newStage;
			}
		}
	}

}
