/*
 * Drives the game from a canvas. A thread started in the constructor loops while GameData.running:
 * it reads the key buffer, dispatches newly pressed keys, repaints through GameState.render and
 * sleeps out the rest of each framePeriod, then exits the MIDlet. dispatchKey sends input to
 * battle when no overlay is open, otherwise to the first open screen in a fixed order. Soft keys,
 * star and zero skip the loop and are dispatched at once from keyPressed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import src.main.Midlet;

public class GameScreen extends KeyCanvas implements Runnable, CommandListener
{
	
	//------------
	private long frameStart = 0;
	private long frameEnd = 0;
	private long frameTime = 0;
	private int fps = 0;
	private int frameCount = 0;
	/**
	 * Start of the current one-second fps window; 0 makes the first frame open a window.
	 */
	private long nextFrame = 0;
	
	/**
	 * Target milliseconds per frame; 35 gives about 28 frames per second.
	 */
	public int framePeriod = 35;
	//------------
	
	//Engine
	public GameState renderer;
	public Midlet midlet;
	

	//threading
	public Thread thread;
	
    //Keyboard buffer
	private int keyFlags = 0;
	/**
	 * mask holds keys already handled and still held, so they are not dispatched again.
	 */
	private int keyMask = 0;
	private int mask = 0;
	private int buffer = 0;
    public void paintGame(Graphics g) 
    { 
		renderer.render(g, this); 
    }

    public void paint( Graphics g )
    {
        paintGame( g );
    }
    
    public GameScreen( Midlet midlet )
    {
    	super( true );
    
    	this.midlet = midlet;
    	
    	if (renderer == null) {
    		renderer = new GameState(this);
    	}
    	
    	resetThread();
    }
    
    public void resetThread()
    {
    	thread = null;
    	startThread();
    }
       
    public void run() 
    {
    	System.out.println("GameCanvas run start");

		while(GameData.running) {
			frameStart = System.currentTimeMillis();
			
			processKeys();
			repaintNow();
			
			frameEnd = System.currentTimeMillis();
			
			frameTime = frameEnd - frameStart;
			
			// A frame slower than framePeriod runs straight into the next one with no sleep.
			if (frameTime < framePeriod) {
				try {
					Thread.sleep(framePeriod - frameTime);
				} catch (InterruptedException e1) {
				}
			}
			
			// fps takes the count of frames from the window just ended.
			if (System.currentTimeMillis() - nextFrame > 1000) {
				nextFrame = System.currentTimeMillis();
				
				fps = frameCount;
				frameCount = 0;
			} else {
				frameCount++;
			}
		}
		
		// Reached once GameData.running is false, for example after stopGame.
		midlet.exitApp();
    }
    
    public void startThread()
    {
        thread = new Thread( this );  
        thread.start();
        
    }
    
    public void hideNotify()
    {
    	renderer.scene.stop();
    	  
    	// Hiding the app mid-game opens title menu screen 6 unless the menu or an overlay is
    	// already showing.
    	if( TitleMenu.menuActive == false && !GameData.bagOpen && !GameData.foundItemOpen && !GameData.exchangeOpen && !GameData.waypointListOpen && !GameData.statsOpen )
    	{
    		TitleMenu.screen = 6;
        	TitleMenu.menuActive = true;
        	if (GameState.effects != null) {
            	GameState.effects.clearFlash();
            }
        }
    }
    
    public void stopGame() {
    	if(GameData.running) {
    		GameData.running = false;
    	}
    }
    
    public void commandAction( Command c, Displayable d )
    {}
    
    private void processKeys()
    {
    	//Get key actions from the keybuffer
    	buffer = getAndClearKeys();
    	
	    // keys already dispatched stay masked until they are released
	    mask &= keyMask ^ buffer;
	    keyMask = buffer & ~mask;
	    keyMask |= keyFlags;

	    // Each direction bit and 256 is offered in turn, and a handled one is masked until
	    // release, so a held key fires once: up held gives keyMask 2 in frame one, then 2 & ~2 = 0
	    // next frame, and mask clears on release.
	    if ((keyMask & 2) != 0 && dispatchKey(keyMask, 2) )
	      clearKey(2);
	    
	    if ((keyMask & 64) != 0 && dispatchKey(keyMask, 64) )
	      clearKey(64);
	    
	    if ((keyMask & 4) != 0 && dispatchKey(keyMask, 4) )
	      clearKey(4);
	    
	    if ((keyMask & 32) != 0 && dispatchKey(keyMask, 32) )
	      clearKey(32);
	    
	    if ((keyMask & 256) != 0 && dispatchKey(keyMask, 256) )
	      clearKey(256);

	    // Action 0 is still sent; only the battle branch acts on it, and the others return false.
	    if (keyMask == 0)
	    	dispatchKey(keyMask, 0);

    }

      public void keyPressed(int keyCode)
  	{
  		// Turns these keys into the codes 8192, 16384, 1111 and 2222 that handleKey methods
  		// compare against.
  		if (keyCode == -6)
  			dispatchKey(keyMask, 8192);
  		if (keyCode == -7)
  			dispatchKey(keyMask, 16384);
  		if (keyCode == KEY_STAR)
  			dispatchKey(keyMask, 1111);
  		if (keyCode == KEY_NUM0)
  			dispatchKey(keyMask, 2222);
  		
  		keyPressed(keyCode, getGameAction(keyCode));
  	}
  	
  	public void keyReleased(int keyCode)
	{
		   	  
    	markReleased( keyCode );
	}
 
    /**
     * keyCode receives the current keyMask, not a device key code.
     */
    public boolean dispatchKey( int keyCode, int action )
    {   	    
		// While loading, all input is swallowed and reported as handled.
		if ( GameData.loading == true )
		{
			return true;
		}
    	
		if ((!TitleMenu.menuActive) && (!GameData.bagOpen) && (!GameData.loading) && (!GameData.shopOpen) && (!GameData.waypointListOpen) && (!GameData.statsOpen))
		{
			//battle handles input
			return GameState.battle.handleKey(keyCode, action);
		}
		
		// Open screens are checked in priority order, title menu first; action 0 never reaches
		// them.
		if (action != 0)
		{
			if (TitleMenu.menuActive)
				return renderer.mapView.handleKey(keyCode, action);
			if (GameData.statsOpen)
				return renderer.dialogs.handleKey(action);
			if (GameData.bagOpen)
				return GameState.bagScreen.handleKey(action);
			if (GameData.shopOpen)
				return renderer.store.handleKey(action);
			if (GameData.waypointListOpen)
				return renderer.menu.handleKey(keyCode, action);
				
			return true;
		}
		return false;
    }   
	
	public void clearKey(int key)
	{
	    // key ^ 0xFFFFFFFF is ~key: drops the key from this frame and from keyFlags, and masks it
	    // until release.
	    keyMask &= (key ^ 0xFFFFFFFF);
	    mask |= key;
	    keyFlags &= (key ^ 0xFFFFFFFF);
	}
	
}
