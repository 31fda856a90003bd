/*
 * Holds the game's shared screens, images, fonts and sprite sheets, and draws each frame from
 * them. Setup is split across loadImages, initCore, initMenu, loadFonts and initScreens, which
 * fill the static and instance fields that render and its helpers read later, so render must not
 * run before them. initMenu reads game data built in initCore, so initCore must come first. render
 * shows the first full-screen view whose GameData flag is set, otherwise the playfield, then
 * resets the clip and paints the flash layer. The lower HUD band sits at fixed pixel positions
 * shifted down by yOffset.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameState
{
	/**
	 * A value of 0 makes initMenu load menu-buttons-ch.png; any other value loads
	 * menu-buttons-en.png.
	 */
	public static byte language = 1;
	public static GameData game;
	public static MapView level;
	public static UnitManager monsters;
	public static PlayerStats player;
	public static ActionController battle;
	public static TextBox effects;
	public Font font;
	public AnimatedSprite cursorSprite;
	private Image menuButtons;
	public LevelScreen menu;
	public Image[] frameImages = new Image[4];
	public Image titleBase;
	public static BagScreen bagScreen;
	public TradeScreen store;
	public StatsScreen dialogs;
	public Image hudImage;
	public Image scrollImage;
	public GameScreen host;
	public static AnimatedSprite smallFont;
	public static AnimatedSprite hurtFont;
	public static AnimatedSprite healFont;
	public static AnimatedSprite stunnedIcon;
	public AnimatedSprite frameCorners;
	public Image[] healthBars = new Image[2];
	public static QuestHandler dialog;
	public static GameTables resources;
	public static Inventory icons;
	public TitleMenu mapView;
	/**
	 * Added to the y of the HUD, button bar, target panel and bottom frame pieces; it starts at 0
	 * and nothing here changes it.
	 */
	public int yOffset = 0;
	public MidiPlayer scene;

	public GameState(GameScreen gameHolder)
	{
		host = gameHolder;
		// The TextBox is created first because TitleMenu receives it, and render paints its flash
		// last.
		effects = new TextBox();
		mapView = new TitleMenu(effects, this);
		// The MIDP constants 0, 0 and 8 are the system face, plain style and small size.
		font = Font.getFont(0, 0, 8);
	}

	public void loadImages()
	{
		for (int i = 0; i < frameImages.length; i++)
		{
			// Loads frame-0.png to frame-3.png; drawFrame places them at the bottom, left, right
			// and top edges.
			frameImages[i] = GameData.loadImage(new StringBuffer().append("/res/ui/frame-").append(i).append(".png").toString());
		}
		hudImage = GameData.loadImage("/res/ui/hud.png");
		titleBase = GameData.loadImage("/res/title/base.png");
		scrollImage = GameData.loadImage("/res/ui/scroll.png");
		// Cut into 20x20 cells; cells 0 to 3 are the four corners drawn by drawFrame.
		frameCorners = new AnimatedSprite(GameData.loadImage("/res/ui/frame.png"), 20, 20);
	}

	public void initCore()
	{
		resources = new GameTables();
		game = new GameData();
		// Sprites are loaded before MapView is built from the same GameData.
		game.loadSprites();
		game.loadQuestData();
		bagScreen = new BagScreen(this);
		dialogs = new StatsScreen(this);
		store = new TradeScreen(this);
		level = new MapView(game, this);
	}

	public void initMenu()
	{
		monsters = new UnitManager();
		GameData.logMessage("Boo");
		// Reads uiFrameIndex and mapSpriteData from game, so initCore must have run; the sheet is
		// cut into 26x26 cells.
		cursorSprite = new AnimatedSprite(GameData.createSprite(1, game.uiFrameIndex, game.mapSpriteData), 26, 26);
		GameData.logMessage("hoo");
		if (language == 0)
		{
			menuButtons = GameData.loadImage("/res/ui/menu-buttons-ch.png");
		}
		else
		{
			menuButtons = GameData.loadImage("/res/ui/menu-buttons-en.png");
		}
		// startGame and drawPlayfield both use this player, so initMenu must run before them.
		scene = new MidiPlayer();
	}

	public void loadFonts()
	{
		menu = new LevelScreen();
		// drawNumber uses cell digit*3+colorType for digits and cell 30+colorType for padding.
		smallFont = new AnimatedSprite(GameData.loadImage("/res/ui/fonts.png"), 5, 7);
		hurtFont = new AnimatedSprite(GameData.loadImage("/res/ui/fonts-hurt.png"), 6, 7);
		healFont = new AnimatedSprite(GameData.loadImage("/res/ui/fonts-heal.png"), 6, 7);
		stunnedIcon = new AnimatedSprite(GameData.loadImage("/res/ui/stunned.png"), 16, 12);
		healthBars[0] = GameData.loadImage("/res/ui/health-bar-r.png");
		healthBars[1] = GameData.loadImage("/res/ui/health-bar-l.png");
		icons = new Inventory(this);
	}

	public void initScreens()
	{
		player = new PlayerStats(this);
		// The ActionController is kept across repeated calls, while player and dialog are replaced
		// each time.
		if (battle == null)
		{
			battle = new ActionController(this);
		}
		dialog = new QuestHandler(this);
	}

	public void startGame()
	{
		GameData.running = true;
		// While loading is true, render shows only the loading screen.
		GameData.loading = true;
		scene.load(1);
	}

	public void render(Graphics g, GameScreen gs)
	{
		g.setFont(font);
		// Each frame shows exactly one view, and the order sets priority: loading, bag, shop,
		// waypoint list, title menu, exchange, found item, stats, then the playfield.
		if (GameData.loading)
		{
			menu.drawLoading(g, this);
		}
		else if (GameData.bagOpen)
		{
			bagScreen.paintInventory(g);
		}
		else if (GameData.shopOpen)
		{
			store.paint(g);
		}
		else if (GameData.waypointListOpen)
		{
			menu.drawLevelSelect(g, this);
		}
		else if (TitleMenu.menuActive)
		{
			mapView.render(g);
		}
		else if (GameData.exchangeOpen)
		{
			battle.drawRequirement(g);
			// Button 11 is offered on the left only when the required item is held; otherwise that
			// slot is blanked.
			if (ActionController.hasRequiredItem())
			{
				drawButtonBar(g, 11, -1, 8);
			}
			else
			{
				drawButtonBar(g, -1, -1, 8);
			}
		}
		else if (GameData.foundItemOpen)
		{
			battle.drawCurrentItem(g);
		}
		else if (GameData.statsOpen)
		{
			dialogs.paintStats(g);
		}
		else
		{
			drawPlayfield(g);
		}
		// Any clip left by the view is undone so the flash can cover the whole screen.
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
		effects.paintFlash(g);
	}

	private void drawPlayfield(Graphics g)
	{
		// selectedItem works here as a frame counter running 0 to 119, so music restarts once
		// every 120 frames, on the frame the counter reads 10.
		if (GameData.soundEnabled && GameData.selectedItem == 10)
		{
			scene.play();
		}
		GameData.selectedItem++;
		if (GameData.selectedItem == 120)
		{
			GameData.selectedItem = 0;
		}
		// The controller updates before anything is painted, so this frame draws its new state.
		battle.update();
		level.paint(g);
		for (int i = 0; i < MapView.viewCols; i++)
		{
			for (int j = 0; j < MapView.viewRows; j++)
			{
				// The player is drawn when the walk reaches column maxLives and row startingLives.
				// It goes before that cell's item or monster, which then paints over it.
				if (i == GameData.maxLives && j == GameData.startingLives)
				{
					player.updateAndDraw(g, this, true, true);
				}
				// -1 marks a visible cell with nothing to draw.
				if (MapView.visibleIndices[i][j] == -1)
				{
					continue;
				}
				byte spriteCode = MapView.getItemAt(MapView.visibleIndices[i][j]);
				// A positive code is drawn from sheet cell code-1. The cell's tile sign picks the
				// renderer: positive uses tileRenderer with a select overlay, negative uses
				// cursorSprite. Either case needs a nonzero marker.
				if (spriteCode > 0)
				{
					if (MapView.getTileAt(MapView.visibleIndices[i][j]) > 0 && MapView.getMarkerAt(MapView.visibleIndices[i][j]) != 0)
					{
						level.tileRenderer.drawBackground(g, level.getScreenX(i, j) - 12, (level.getScreenY(i, j) + 12), spriteCode - 1);
						level.tileRenderer.drawSelect(g, i, j, level.getScreenX(i, j) - 12, (level.getScreenY(i, j) + 12));
					}
					else if (MapView.getTileAt(MapView.visibleIndices[i][j]) < 0 && MapView.getMarkerAt(MapView.visibleIndices[i][j]) != 0)
					{
						cursorSprite.paintSubTile(g, level.getScreenX(i, j) - 25, (level.getScreenY(i, j) - 16), spriteCode - 1);
					}
					continue;
				}
				// negative codes index the monster list
				if (spriteCode >= 0 || !monsters.units[-spriteCode - 1].alive)
				{
					// Code 0 and dead monsters draw nothing.
					continue;
				}
				// For example, code -3 draws units[2], offset 25 left and 21 up from the cell
				// origin.
				monsters.units[-spriteCode - 1].draw(g, level.getScreenX(i, j) - 25, (level.getScreenY(i, j) - 21), this, true, true);
			}
		}
		// Frame, HUD and buttons come after the map so they cover its edges.
		drawFrame(g);
		drawHud(g);
		if (GameData.foundItemOpen)
		{
			GameData.logMessage(new StringBuffer().append("isCollectItem").append(ActionController.canUse).toString());
			// Left slot is blank when the inventory is full and canUse is set, otherwise it shows
			// button 10; the middle shows 4 and the right 8.
			if (icons.isFull() && ActionController.canUse)
			{
				GameData.logMessage("full la");
				drawButtonBar(g, -1, 4, 8);
			}
			else
			{
				drawButtonBar(g, 10, 4, 8);
			}
		}
		else if (GameData.exchangeOpen)
		{
			GameData.logMessage("SHOULDNT BE HERE FOR THE EXCHANGE MENU OPTIONS");
		}
		else
		{
			// Default playfield buttons: 3 left, 5 middle, 9 right.
			drawButtonBar(g, 3, 5, 9);
		}
		if (player.skillUpFlash)
		{
			drawCollectItem(g);
		}
		bagScreen.drawUseProgress(g);
		// A negative tileValue names a monster, units[-tileValue-1], whose portrait, speed and
		// bars fill the target panel while it is alive.
		if (battle.tileValue < 0 && monsters.units[-battle.tileValue - 1].alive)
		{
			drawTargetBars(g);
			g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
			monsters.units[-battle.tileValue - 1].draw(g, 114, (173 + yOffset), this, false, false);
			drawNumber(g, monsters.units[-battle.tileValue - 1].speed, 140, (175 + yOffset), 2, 0, false);
			// The 60-pixel clip starts at x 100 and the bar image starts at 160 - pct*60/100. At
			// 100% the whole bar shows; at 50% it starts at 130, leaving 30 pixels.
			g.setClip(100, (168 + yOffset), 60, 5);
			g.drawImage(healthBars[0], 160 - monsters.units[-battle.tileValue - 1].healthPercent() * 60 / 100, (168 + yOffset), 0);
		}
	}

	/**
	 * Three 17-pixel-high slots: left at x 0 (36 wide), middle at 67 (42), right at 140 (36). -1
	 * fills a slot black, an index of 0 or more shifts the button sheet up by 17 pixels per row,
	 * and values below -1 leave the slot untouched.
	 */
	public void drawButtonBar(Graphics g, int leftIndex, int midIndex, int rightIndex)
	{
		g.setColor(0, 0, 0);
		if (leftIndex == -1)
		{
			g.fillRect(0, (192 + yOffset), 36, 17);
		}
		if (midIndex == -1)
		{
			g.fillRect(67, (192 + yOffset), 42, 17);
		}
		if (rightIndex == -1)
		{
			g.fillRect(140, (192 + yOffset), 36, 17);
		}
		if (leftIndex >= 0)
		{
			g.setClip(0, (192 + yOffset), 36, 17);
			if (leftIndex > 8)
			{
				// Indexes above 8 come from the sheet column the right slot uses; 10 draws at y
				// 192-34, showing row 2.
				g.drawImage(menuButtons, -78, ((192 + yOffset) - (leftIndex - 8) * 17), 0);
			}
			else
			{
				g.drawImage(menuButtons, 0, ((192 + yOffset) - leftIndex * 17), 0);
			}
		}
		if (midIndex >= 0)
		{
			g.setClip(67, (192 + yOffset), 42, 17);
			// The middle column starts at row 4, so midIndex 5 shows its second row.
			g.drawImage(menuButtons, 31, ((192 + yOffset) - (midIndex - 4) * 17), 0);
		}
		if (rightIndex >= 0)
		{
			g.setClip(140, (192 + yOffset), 36, 17);
			g.drawImage(menuButtons, 62, ((192 + yOffset) - (rightIndex - 8) * 17), 0);
		}
		// Later drawing must not inherit the last slot's clip.
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	/**
	 * Types 0 to 3 draw small-font digits 5 pixels apart. Negatives get a 5-pixel minus line,
	 * colored for types 0 to 2, and one less padding place. When prefixZeros is false, missing
	 * places are padded with cell 30+colorType first. Types 4 and 5 draw hurt or heal digits 6
	 * pixels apart with no sign or padding; other types draw nothing.
	 */
	public static void drawNumber(Graphics g, int num, int startX, int startY, int padTo, int colorType, boolean prefixZeros)
	{
		String result = String.valueOf(Math.abs(num));
		if (colorType <= 3)
		{
			if (num < 0)
			{
				switch (colorType)
				{
				case 0:
					g.setColor(224, 126, 238);
					break;
				case 1:
					g.setColor(86, 80, 58);
					break;
				case 2:
					g.setColor(214, 212, 37);
					break;
				}
				g.drawLine(startX, startY + 3, startX + 4, startY + 3);
				startX += 5;
			}
			// For example, num 7 with padTo 2 and type 0 draws one pad cell 30, then digit cell 21
			// five pixels right.
			if (!prefixZeros && result.length() < ((num < 0) ? padTo - 1 : padTo))
			{
				for (int j = 0; j < ((num < 0) ? padTo - 1 : padTo) - result.length(); j++)
				{
					smallFont.paintSubTile(g, startX, startY, 30 + colorType);
					startX += 5;
				}
			}
			for (int i = 0; i < result.length(); i++)
			{
				// Subtracting 48, the code of '0', turns the digit character into its value.
				int digit = result.charAt(i) - 48;
				smallFont.paintSubTile(g, startX + 5 * i, startY, digit * 3 + colorType);
			}
		}
		else if (colorType == 4)
		{
			for (int i = 0; i < result.length(); i++)
			{
				int digit = result.charAt(i) - 48;
				hurtFont.paintSubTile(g, startX + 6 * i, startY, digit);
			}
		}
		else if (colorType == 5)
		{
			for (int i = 0; i < result.length(); i++)
			{
				int digit = result.charAt(i) - 48;
				healFont.paintSubTile(g, startX + 6 * i, startY, digit);
			}
		}
	}

	public static void drawStunned(Graphics g, int posX, int posY, byte frame)
	{
		stunnedIcon.paintSubTile(g, posX, posY, frame);
	}

	/**
	 * Draws two lines of the given length at each corner of a width by height box whose far edges
	 * lie at width-1 and height-1.
	 */
	public void drawCorners(Graphics g, int posX, int posY, int width, int height, int length)
	{
		g.drawLine(posX, posY, posX + length, posY);
		g.drawLine(posX, posY, posX, posY + length);
		g.drawLine(posX + width - 1, posY, (posX + width - 1 - length), posY);
		g.drawLine(posX + width - 1, posY, (posX + width - 1), posY + length);
		g.drawLine(posX, posY + height - 1, posX, posY + height - 1 - length);
		g.drawLine(posX, posY + height - 1, posX + length, posY + height - 1);
		g.drawLine(posX + width - 1, posY + height - 1, posX + width - length - 1, posY + height - 1);
		g.drawLine(posX + width - 1, posY + height - 1, posX + width - 1, posY + height - length - 1);
	}

	public void drawFrame(Graphics g)
	{
		g.drawImage(frameImages[1], 0, 20, 0);
		g.drawImage(frameImages[2], 168, 20, 0);
		g.drawImage(frameImages[3], 20, 0, 0);
		g.drawImage(frameImages[0], 20, (148 + yOffset), 0);
		// Corner cells go bottom-right, top-right, bottom-left, top-left.
		frameCorners.paintSubTile(g, 156, (136 + yOffset), 0);
		frameCorners.paintSubTile(g, 156, 0, 1);
		frameCorners.paintSubTile(g, 0, (136 + yOffset), 2);
		frameCorners.paintSubTile(g, 0, 0, 3);
	}

	public void drawHud(Graphics g)
	{
		g.drawImage(hudImage, 0, (156 + yOffset), 0);
		player.avatar.paintSubTile(g, 57, (199 + yOffset), 0);
		drawNumber(g, GameData.gold, 75, (179 + yOffset), 7, 2, false);
		drawNumber(g, GameData.stage, 79, (170 + yOffset), 2, 0, false);
		drawNumber(g, PlayerStats.level, 25, (175 + yOffset), 2, 0, false);
		drawStaminaBar(g);
		drawExpBars(g);
		g.setClip(16, (168 + yOffset), 60, 5);
		// This bar mirrors the target bar: the image starts at -44 + pct*60/100, so 100% fills x
		// 16 to 76 and 0% lies wholly left of the clip.
		g.drawImage(healthBars[1], -44 + player.getHpPercent() * 60 / 100, (168 + yOffset), 0);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	public void drawStaminaBar(Graphics g)
	{
		int barLength = 50;
		if (PlayerStats.level < 20)
		{
			// Below level 20 the line is half the percentage (60% gives 30 pixels); from level 20
			// it stays at 50.
			barLength = (int)(player.getExpPercent() / 2L);
		}
		g.setColor(222, 125, 231);
		g.drawLine(63, (191 + yOffset), 63 + barLength, (191 + yOffset));
	}

	/**
	 * Each bar is two pixel rows over a 23-pixel grey track filled to pct*23/100, so 50% gives 11.
	 * A second, blue bar for skill 8 appears only when hasPassive is set.
	 */
	public void drawExpBars(Graphics g)
	{
		g.setColor(148, 134, 156);
		g.drawLine(37, (203 + yOffset), 60, (203 + yOffset));
		g.setColor(115, 105, 123);
		g.drawLine(37, (204 + yOffset), 60, (204 + yOffset));
		int expWidth = player.getSkillPercent(player.skillIndex) * 23 / 100;
		g.setColor(239, 24, 24);
		g.drawLine(37, (203 + yOffset), 37 + expWidth, (203 + yOffset));
		g.setColor(173, 0, 0);
		g.drawLine(37, (204 + yOffset), 37 + expWidth, (204 + yOffset));
		if (player.hasPassive)
		{
			g.setColor(148, 134, 156);
			g.drawLine(37, (205 + yOffset), 60, (205 + yOffset));
			g.setColor(115, 105, 123);
			g.drawLine(37, (206 + yOffset), 60, (206 + yOffset));
			expWidth = player.getSkillPercent((byte)8) * 23 / 100;
			g.setColor(8, 106, 207);
			g.drawLine(37, (205 + yOffset), 37 + expWidth, (205 + yOffset));
			g.setColor(0, 77, 56);
			g.drawLine(37, (206 + yOffset), 37 + expWidth, (206 + yOffset));
		}
	}

	public void drawTargetBars(Graphics g)
	{
		g.setColor(148, 134, 156);
		g.drawLine(115, (203 + yOffset), 138, (203 + yOffset));
		g.setColor(115, 105, 123);
		g.drawLine(115, (204 + yOffset), 138, (204 + yOffset));
		// Same layout as drawExpBars but at x 115, using the target monster's ranges; the second
		// row appears only when dodgeRange is positive.
		int statBarLength = monsters.units[-battle.tileValue - 1].attackRange() * 23 / 100;
		g.setColor(239, 24, 24);
		g.drawLine(115, (203 + yOffset), 115 + statBarLength, (203 + yOffset));
		g.setColor(173, 0, 0);
		g.drawLine(115, (204 + yOffset), 115 + statBarLength, (204 + yOffset));
		if (monsters.units[-battle.tileValue - 1].dodgeRange > 0)
		{
			g.setColor(148, 134, 156);
			g.drawLine(115, (205 + yOffset), 138, (205 + yOffset));
			g.setColor(115, 105, 123);
			g.drawLine(115, (206 + yOffset), 138, (206 + yOffset));
			statBarLength = monsters.units[-battle.tileValue - 1].defenseRange() * 23 / 100;
			g.setColor(8, 106, 207);
			g.drawLine(115, (205 + yOffset), 115 + statBarLength, (205 + yOffset));
			g.setColor(0, 77, 56);
			g.drawLine(115, (206 + yOffset), 115 + statBarLength, (206 + yOffset));
		}
	}

	public void drawLoadingTitle(Graphics g)
	{
		g.drawImage(titleBase, 0, (156 + yOffset), 0);
	}

	public void drawMenuBackground(Graphics g)
	{
		g.drawImage(scrollImage, 7, 17, 0);
		g.setClip(7, 80, 160, 60);
		// The second copy is clipped to y 80 to 140, repeating part of the scroll lower down to
		// lengthen it.
		g.drawImage(scrollImage, 7, 70, 0);
		g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
	}

	private void drawCollectItem(Graphics g)
	{
		// Maps skillUpIndex 0 to 8 to gem icon cells; index 0 shows cell 10 and index 8 shows cell
		// 11.
		byte[] gemTypes = new byte[]
		{
				10, 0, 1, 2, 3, 4, 5, 6, 11
		};
		g.setColor(0, 0, 0);
		g.drawRect(77, 134, 21, 12);
		g.setColor(206, 197, 163);
		g.fillRect(78, 135, 20, 11);
		icons.signIcons.paintSubTile(g, 91, 138, 0);
		icons.gemIcons.paintSubTile(g, 79, 136, gemTypes[player.skillUpIndex]);
		// drawPlayfield calls this once per frame, so the timer counts frames, and the flash ends
		// on the frame it reaches 0.
		player.skillUpTimer--;
		if (player.skillUpTimer == 0)
		{
			player.skillUpFlash = false;
		}
	}

	public void update()
	{
		// Releases the MIDI player before the host is told to stop.
		scene.release();
		host.stopGame();
	}
}
