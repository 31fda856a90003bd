/*
 * Drives the start-up sequence and every menu screen from the static screen id. render draws the
 * current screen. handleKey routes keys to moveSelection and confirmSelection, which change
 * selectedIndex and screen; setScreen is the usual switch and returns the cursor to the first
 * option. screen, selectedIndex, transitionFrame and menuActive are static and shared;
 * ActionController sets screen 0 and menuActive when leaving the map. On screen -2,
 * transitionFrame counts down from 51, loading resources at fixed frames and pausing at 25 until a
 * language is chosen. A shown HelpMenu overlay takes over both drawing and keys.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleMenu
{
	/**
	 * True while the menu owns the screen; cleared when play starts or resumes.
	 */
	public static boolean menuActive;
	public static int selectedIndex = 0;
	/**
	 * MIDP constants: system face, bold style, small size.
	 */
	private Font font = Font.getFont(0, 1, 8);
	/**
	 * Start-up frame counter for screen -2. It counts down to -25 but holds at 25.
	 */
	public static int transitionFrame = 51;
	/**
	 * Screen ids: -3 loading text, -2 start-up, 0 main or in-game menu, 2 save, 3 load, 4 restart,
	 * 6 pause, 8 death, 9 sound, 10 message, 11 exit prompt.
	 */
	public static int screen = -2;
	/**
	 * Indexed by GameState.language: row 0 is Chinese, row 1 English. The order must match the
	 * selectedIndex cases in confirmSelection.
	 */
	public String[][] menuItems = { { "开始游戏", "载  入", "关  于", "设  置", "退  出" }, { "Start", "Load", "About", "Options", "Exit" } };
	/**
	 * Used instead of menuItems once a game is in progress.
	 */
	public String[][] pauseMenuItems = { { "返回游戏", "重新开始", "保  存", "载  入", "关  于", "设  置", "退  出" }, { "Continue", "Restart", "Save", "Load", "About", "Options", "Exit" } };
	/**
	 * Requests one full redraw; render clears it after drawing any screen.
	 */
	public boolean needsRepaint = false;
	private Image coverImage;
	private Image logoImage;
	private Image titleImage;
	public Image arrowLeft;
	private Image arrowRight;
	public HelpMenu overlay;
	public Image moveImage;
	public TextBox dialogBox;
	public GameState game;
	public SaveManager saveSlots;
	
    public TitleMenu(TextBox dialogBox, GameState game)
    {
      this.game = game;
      this.dialogBox = dialogBox;
      menuActive = true;
      GameData.gameInProgress = false;
      this.saveSlots = new SaveManager();
      this.logoImage = GameData.loadImage("/res/logoNew.png");
      this.titleImage = GameData.loadImage("/res/title/title.png");
      this.arrowLeft = GameData.loadImage("/res/title/arrow-l.png");
      this.arrowRight = GameData.loadImage("/res/title/arrow-r.png");
      this.moveImage = GameData.loadImage("/res/yidong.png");
      this.coverImage = GameData.loadImage("/res/cover.png");
      this.overlay = new HelpMenu(dialogBox, game, this.arrowLeft);
}
	
	/**
	 * Draws the overlay if it is shown, otherwise the current screen. On screens above -2 other
	 * than death, a pending repaint first clears to the shared dark background and frame.
	 */
	public void render(Graphics g)
	{
		if (this.overlay.isShown()) 
		{
	         this.overlay.render(g);
	      } 
		else 
		{
			if (screen > -2 && this.needsRepaint && screen != 8) 
			{
				g.setFont(font);
				g.setColor(48, 0, 0);
				g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
				this.game.drawFrame(g);
				this.game.drawLoadingTitle(g);
			}

			switch (screen) 
			{
				case -3:
					if (GameState.language == 0) {
						g.drawString("加载中.....", 30, 10, 20);
					} else {
						g.drawString("Loading...", 30, 10, 20);
					}
				break;
				case -2:
					// Frames above 45 show the movement image and frames 26 to 45 the logo, both
					// on white; anchor 17 is HCENTER|TOP.
					if (transitionFrame > 45) 
			        {
			            g.setColor(255, 255, 255);
			            g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
			            g.drawImage(this.moveImage, GameData.screenWidth / 2, 50, 17);
			         } 
					else if (transitionFrame > 25) 
				     {
				    	 g.setColor(255, 255, 255);
				    	 g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
				    	 g.drawImage(this.logoImage, GameData.screenWidth / 2, GameData.screenHeight / 2 - 26, 17);
				     }

					// Frame 47 loads the game images once, while the splash is still up.
					if (transitionFrame == 47) 
					{
						this.game.loadImages();
					}

					// At 25 the counter stops, because of the decrement guard below, and the cover
					// waits for moveSelection to pick a language.
					if (transitionFrame == 25) 
					{
				        g.drawImage(this.coverImage, 0, 0, 0);
				        this.game.drawFrame(g);
				        this.game.drawLoadingTitle(g);
				     }

					if (transitionFrame < 25) 
					{
				        g.setColor(48, 0, 0);
				        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
				        this.game.drawFrame(g);
				        this.game.drawLoadingTitle(g);
				        this.game.drawMenuBackground(g);
				         // Frames 24 down to 1 show a loading bar. Each listed frame runs one
				         // start-up step, and frame 24 drops the splash images after their last
				         // use.
				         if (transitionFrame > 0) 
				         {
				        	 g.drawImage(this.titleImage, 88, 55, 17);
				        	 g.setColor(255, 255, 255);
				        	if (GameState.language == 0) 
				        	{
				        		g.drawString("加载中....", GameData.screenWidth / 2, 100, 17);
				        	} 
				        	else 
				        	{
				        		g.drawString("Loading...", GameData.screenWidth / 2, 100, 17);
				        	}

				        	g.drawRect(63, 120, 50, 5);
				        	switch (transitionFrame) 
				            {
				               case 5:
				            	   this.game.initScreens();
				            	   break;
				               case 12:
				            	   this.game.loadFonts();
				            	   break;
				               case 16:
				            	  this.game.initMenu();
				          			break;
				               case 20:
				            	   this.game.initCore();
				            	   break;
				               case 24:
				            	   if (this.coverImage != null) 
				            	   {
				            		   this.coverImage = null;
				            	   }
				            	   if (this.moveImage != null) 
				            	   {
				            		   this.moveImage = null;
				            	   }
				            	   if (this.logoImage != null) 
				            	   {
				            		   this.logoImage = null;
				            	   }
				            	   GameData.pauseFrame();
				            }

				        	// The bar grows as the frame falls: frame 24 fills 2 px and frame 1
				        	// fills 48 of the 50.
				        	g.fillRect(63, 120, 50 - transitionFrame * 2, 5);
				        } else {
				        	// Frames 0 down to -25 slide the title up one pixel a frame, from y 55
				        	// to 30, its main-menu position.
				        	if (transitionFrame <= 0) 
				        	{
				        		g.drawImage(this.titleImage, 88, 55 + transitionFrame, 17);
				        	}
				        }
				     }

				     // Skipping the decrement at 25 is what holds the language prompt on screen.
				     if (transitionFrame > -25 && transitionFrame != 25) 
				     {
				        --transitionFrame;
				     }

				     // At -25 the sequence ends on the main menu.
				     if (transitionFrame == -25) 
				     {
				        this.setScreen(0);
				     }
				break;
				case 0:
					this.game.drawMenuBackground(g);
			        g.setColor(0, 0, 0);
			        int i;
			        if (!GameData.gameInProgress) 
			        {
			        	g.drawImage(this.titleImage, 88, 30, 17);
			         
			        	// Rows are 17 px apart starting at y 50, with both arrows on the selected
			        	// row.
			        	for (i = 0; i < this.menuItems[GameState.language].length; ++i) 
			        	{
			        		if (i == selectedIndex) 
				            {
			        			g.setColor(116, 6, 6);
				            } else {
				            	g.setColor(86, 80, 58);
				            }

			        		g.drawString(this.menuItems[GameState.language][i], 88, i * 17 + 50, 17);
			        		g.drawImage(this.arrowLeft, 35, selectedIndex * 17 + 50, 20);
			        		g.drawImage(this.arrowRight, 130, selectedIndex * 17 + 50, 20);
			        	}
			        } 
			        else
			        {
			        	// The in-game menu starts higher, at y 23, to fit seven entries.
			        	for (i = 0; i < this.pauseMenuItems[GameState.language].length; ++i) 
			        	{
			        		if (i == selectedIndex) 
				            {
			        			g.setColor(116, 6, 6);
				            } 
			        		else
					        {
			        			g.setColor(86, 80, 58);
					        }

			        		g.drawString(this.pauseMenuItems[GameState.language][i], 88, i * 17 + 23, 17);
			        		g.drawImage(this.arrowLeft, 35, selectedIndex * 17 + 23, 20);
			        		g.drawImage(this.arrowRight, 130, selectedIndex * 17 + 23, 20);
			        	}
			        }
				break;
				case 2:
					g.setColor(255, 255, 255);
		             if (GameState.language == 0) 
		             {
		            	 g.drawString("保    存", GameData.screenWidth / 2, 90, 17);
		            	 g.drawString("返    回", GameData.screenWidth / 2, 120, 17);
		             } 
		             else 
		             {
		            	 g.drawString("Save", GameData.screenWidth / 2, 90, 17);
		            	 g.drawString("Back", GameData.screenWidth / 2, 120, 17);
		             }
		             // Two-option screens set options 30 px apart from y 90, so the arrow's y is
		             // 90 + 30 * selectedIndex.
		             g.drawImage(this.arrowLeft, 60, 90 + selectedIndex * 30, 20);
				break;
				case 3:
					g.setColor(255, 255, 255);
		            if (GameState.language == 0) 
		            {
		            	g.drawString("载    入", GameData.screenWidth / 2, 90, 17);
		            	g.drawString("返    回", GameData.screenWidth / 2, 120, 17);
		            } else {
		            	g.drawString("Load", GameData.screenWidth / 2, 90, 17);
		            	g.drawString("Back", GameData.screenWidth / 2, 120, 17);
		            }

		            g.drawImage(this.arrowLeft, 60, 90 + selectedIndex * 30, 20);
				break;
				case 4:
					g.setColor(255, 255, 255);
		            if (GameState.language == 0) 
		            {
		            	g.drawString("重新开始", GameData.screenWidth / 2, 90, 17);
		            	g.drawString("返    回", GameData.screenWidth / 2, 120, 17);
		            } else {
		            	g.drawString("Restart", GameData.screenWidth / 2, 90, 17);
		            	g.drawString("Back", GameData.screenWidth / 2, 120, 17);
		            }

		            g.drawImage(this.arrowLeft, 60, 90 + selectedIndex * 30, 20);
				break;
				case 6:
					 g.setFont(Font.getFont(0, 1, 16));
				      g.setColor(255, 255, 255);
				      String pauseText = GameState.language == 0?"游戏暂停":"PAUSE";
				      g.drawString(pauseText, GameData.screenWidth / 2, GameData.screenHeight / 2, 17);
				break;
				case 8:
					// Drawn only when a repaint is pending. The background clear above skips
					// screen 8, so the text goes over what is already shown.
					if (this.needsRepaint) 
					{
						g.setColor(255, 255, 255);
						String msg = GameState.language == 0?"你挂了":"You Have Died";
						g.drawString(msg, GameData.screenWidth / 2, GameData.screenHeight / 2, 17);
						msg = GameState.language == 0?"按左软键复活":"press left soft key";
						g.drawString(msg, GameData.screenWidth / 2, GameData.screenHeight / 2+20, 17);
						
					}
				break;
				case 9:
					g.setColor(255, 255, 255);
					if (GameState.language == 0) 
					{
						  g.drawString("声音", GameData.screenWidth / 2, 60, 17);
						  g.drawString("开", GameData.screenWidth / 2, 90, 17);
						  g.drawString("关", GameData.screenWidth / 2, 120, 17);
					} else {
						  g.drawString("Sound", GameData.screenWidth / 2, 60, 17);
						  g.drawString("On", GameData.screenWidth / 2, 90, 17);
						  g.drawString("Off", GameData.screenWidth / 2, 120, 17);
					}
					g.drawImage(this.arrowLeft, 60, 90 + selectedIndex * 30, 20);
				break;
				case 10:
					this.game.drawMenuBackground(g);
					this.dialogBox.paintText(g, 5, 20);
					g.drawString(GameState.language == 0?"确认":"OK", GameData.screenWidth / 2, 120, 17);
				    g.drawImage(this.arrowLeft, 60, 120, 20);
				break;
				case 11:
					this.game.drawMenuBackground(g);
					this.dialogBox.paintText(g, 5, 20);
					String exitText = GameState.language == 0?"退出游戏":"exit";
				    g.drawString(exitText, GameData.screenWidth / 2, 17 + 86, 17);
				    String continueText = GameState.language == 0?"继续游戏":"continue";
				    g.drawString(continueText, GameData.screenWidth / 2, 120, 17);
				    // Exit options are 17 px apart starting at y 103.
				    g.drawImage(this.arrowLeft, 50, 17 + 86 + selectedIndex * 17, 20);
				break;
				default:
					break;
			}
			this.needsRepaint = false;
		}
	}
	
	/**
	 * Opens a message screen: flag 1 gives the OK-only screen 10, and any other flag gives the
	 * exit/continue prompt 11. selectedIndex is left as it was.
	 */
	public void showMessage(String text, int flag) 
	{
		menuActive = true;
		if (flag == 1) 
		{
			screen = 10;
		}
		else 
		{
			screen = 11;
		}
		this.dialogBox.setText(text, 155, 7);
	}
	
	/**
	 * On the paused start-up frame, -1 picks Chinese and 1 English; the title image is swapped to
	 * match and the countdown resumes. Otherwise the cursor moves and wraps within the screen's
	 * option count: index 0 moved by -1 on the five-item menu gives (0 - 1 + 5) % 5 = 4.
	 */
	public void moveSelection(int dir) 
	{
		if (screen == -2 && transitionFrame == 25) 
		{
			if (dir == -1) 
			{
				this.titleImage = GameData.loadImage("/res/title/title.png");
				GameState.language = 0;
				--transitionFrame;
				return;
			}
	         
			if (dir == 1) 
			{
				this.titleImage = GameData.loadImage("/res/title/title_en.png");
				GameState.language = 1;
				--transitionFrame;
				return;
			}
		}
		 // Counts must match the number of rows render draws for each screen.
		 int optionCount = 1;
		 switch(screen)
		 {
		 case 0:
			 if (GameData.gameInProgress)
			 {
				 optionCount = 7;
			 }
			 else
			 {
				 optionCount = 5;
			 }
			 break;
		 case 2:
			 optionCount = 2;
			 break;
		 case 3:
			 optionCount = 2;
			 break;
		 case 4:
			 optionCount = 2;
			 break;
		 case 5:
			 optionCount = 1;
			 break;
		 case 9:
			 optionCount = 2;
			 break;
		 case 11:
			 optionCount = 2;
			 break;
		 default:
			 optionCount = 1;
			 break;
		 }
		 selectedIndex = (selectedIndex + dir + optionCount) % optionCount;
		 this.needsRepaint = true;
	}
	
   /**
    * Acts on selectedIndex for the current screen; every path ends by requesting a repaint.
    */
   public void confirmSelection() 
   {
		switch(screen)
		{
		case 0:
			// In-game order: continue, restart, save, load, about, options, exit.
			if (GameData.gameInProgress)
			{
				switch(selectedIndex)
				{
				case 0:
					resetSelection();
				break;
				case 1:
					setScreen(4);
				break;
				case 2:
					setScreen(2);
				break;
				case 3:
					 setScreen(3);
				break;
				case 4:
					 openAbout();
				break;
				case 5:
					 setScreen(9);
				break;
				case 6:
					this.game.update();
				break;
				}
			}
			else
			{
				// Title order: start, load, about, options, exit.
				switch(selectedIndex)
				{
				case 0:    
			        startGame();
				break;
				case 1:
					 setScreen(3);
				break;
				case 2:
					openAbout();
				break;
				case 3:
					 setScreen(9);
				break;
				case 4:
					 this.game.update();
				break;
				}
			}
		break;
		case 2:
			switch(selectedIndex)
			{
			case 0:
		          this.saveSlots.save();
		          setScreen(0);
			break;
			case 1:
		          setScreen(0);
			break;
			}
		break;
		case 3:
			switch(selectedIndex)
			{
			case 0:
	              // resetGame runs before load, and again when load returns false, before the
	              // failure message.
	              if (this.saveSlots.hasSave()) 
	              {
	                  GameState.game.resetGame();
	                  if (!this.saveSlots.load())
	                  {
	                      GameState.game.resetGame();
	                      dialogBox.showFlash(100, 5, GameState.language == 0 ? "无存档":"cannot load game");
	                      break;
	                  }
	                  
	                  // After a successful load, items and stats are rebuilt before play starts
	                  // and the menu hides.
	                  GameData.gameInProgress = true;
	                  setScreen(-3);
	                  GameState.icons.rebuildItems();
	                  GameState.player.recalcStats();
	                  this.game.startGame();
	                  TitleMenu.menuActive = false;
	               } 
	               else 
			       {
					   dialogBox.showFlash(100, 5, GameState.language == 0 ? "无存档":"cannot load game");
			       }
			break;
			case 1:
				setScreen(0);
			break;
			}
		break;
		case 4:
			switch(selectedIndex)
			{
			case 0:
		          startGame();
			break;
			case 1:
		          setScreen(0);
			break;
			}
		break;
		case 6:
			resetSelection();
		break;
		case 7:
			setScreen(0);
		break;
		case 8:			
	        // Respawn on the player's stage at level 1, with half health and no experience.
	        GameData.stage = GameState.player.stage;
	        GameData.currentLevel = 1;
	        GameState.player.restoreHalfHp();
	        GameState.player.exp = 0;
	        GameData.loading = true;
	        GameState.battle.reset();
	        resetSelection();
		break;
		case 9:
			switch(selectedIndex)
			{
			case 0:
				 // Either choice returns to the main menu right after setting the sound flag.
				 GameData.soundEnabled = true;
			break;
			case 1:
				 GameData.soundEnabled = false;
			break;
			}
			setScreen(0);
		break;
		case 10:
			resetSelection();
			this.dialogBox.clearText();
		break;
		case 11:
			switch(selectedIndex)
			{
			case 0:
				 // Exit ends the game in progress, so the menu shows the title entries again.
				 GameData.gameInProgress = false;
				 setScreen(0);
			break;
			case 1:
				resetSelection();
			break;
			}
			this.dialogBox.clearText();
		break;
		}
      this.needsRepaint = true;
   }
	
	  /**
	   * Starts a fresh game and shows the loading text while it is set up.
	   */
	  public void startGame() 
	  {
		  GameData.gameInProgress = true;
		  TitleMenu.screen = -3;
		  GameState.game.resetGame();
		  this.game.startGame();
		  TitleMenu.menuActive = false;
		  this.needsRepaint = true;
	   }
	  
	  /**
	   * Hides the menu and returns the cursor to the top; used to resume play.
	   */
	  public void resetSelection() 
	  {
		  menuActive = false;
		  selectedIndex = 0;
	   }
	  public void openAbout() 
	  {
		  this.overlay.show();
	  }
	  public void setScreen(int id) 
	  {
		  screen = id;
		  selectedIndex = 0;
		  this.needsRepaint = true;
	  }
	  
	/**
	 * The overlay gets keys first. Otherwise pad 2 and 64 move the cursor up and down, and 256 and
	 * 8192 confirm. On the death screen only 8192 confirms. Every key counts as handled.
	 */
	public boolean handleKey(int key, int pad) 
	{
		if (this.overlay.isShown()) 
		{
			return this.overlay.handleKey(key, pad);
		} 
		else 
		{
			switch(pad)
		  	{
		  		case 2:
		  			moveSelection(-1);
				break;
		  		case 64:
		  			moveSelection(1);
		  		break;
		  		case 256:
		  			if (screen != 8) 
			  		{
			  			confirmSelection();
			  		}			  		
		  		break;
		  		case 8192:
		  			confirmSelection();
		  		break;
		  		default:
	  		    break;
		  	}
			return true;
		}
	}
}
