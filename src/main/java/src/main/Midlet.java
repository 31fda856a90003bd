/*
 * Starts the game. The constructor builds one GameScreen canvas and shows it on the display.
 * exitApp runs a garbage collection pass and then asks the platform to destroy the MIDlet.
 */
package src.main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;

public class Midlet extends MIDlet {

  


private Display display = Display.getDisplay(this);
  public GameScreen canvas;

  public Midlet()
  {
    if (this.canvas == null)
        this.canvas = new GameScreen(this);
    this.display.setCurrent(this.canvas);
  }

  public void startApp() {}

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {}

  public void exitApp()
  {
System.out.println("Exit App");
    System.gc();
    notifyDestroyed();
  }
}
