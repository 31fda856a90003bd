/*
 * Tracks keys as two bitmasks: keyDown holds keys pressed since the last poll, and keyState holds
 * keys released since then. getAndClearKeys returns keyDown, then drops only the released bits, so
 * a key that is pressed and released between polls is still reported once.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

public abstract class KeyCanvas extends FullCanvas {
  private int keyDown;
  private int keyState;

  /**
   * The argument is ignored, and the superclass no-argument constructor runs.
   */
  public KeyCanvas(boolean suppressKeyEvents) {}

  public int getAndClearKeys() {
    int val = this.keyDown;
    // XOR with 0xFFFFFFFF is a bitwise NOT, so keys still held stay set for the next poll.
    this.keyDown &= (this.keyState ^ 0xFFFFFFFF);
    this.keyState = 0;
    return val;
  }

  public void repaintNow() {
    repaint();
    serviceRepaints();
  }

  public boolean keyPressed(int keyCode, int gameAction) {
    if (gameAction != 0) {
      // KEY_NUM7 and KEY_NUM9 get the fixed bits 0x40 and 0x20. Any other key with a game action
      // maps action n to 1 << n; for example, action 1 gives 2.
      if (keyCode == KEY_NUM7) {
        this.keyDown |= 0x40;
        // Clearing the release bit cancels a pending release, so a quick re-press is not lost at
        // the next poll.
        this.keyState &= 0xFFFFFFBF;
      } else if (keyCode == KEY_NUM9) {
        this.keyDown |= 0x20;
        this.keyState &= 0xFFFFFFDF;
      } else {
        int gameActionBit = 1 << gameAction;
        this.keyDown |= gameActionBit;
        this.keyState &= (gameActionBit ^ 0xFFFFFFFF);
      }
    }
    else if (keyCode == KEY_NUM3)
    {
      this.keyDown |= 2;
      this.keyState &= 0xFFFFFFFD;
    } else if (keyCode == KEY_NUM1)
    {
      this.keyDown |= 4;
      this.keyState &= 0xFFFFFFFB;
    }
    return false;
  }

  // Marks the key as released; the down bit is cleared on the next getAndClearKeys()
  public void markReleased(int keyCode) {
    // The game action is looked up again here so that the release bit matches the bit keyPressed
    // set.
    int gameAction = getGameAction(keyCode);
    if (gameAction != 0) {
      if (keyCode == KEY_NUM7) {
        this.keyState |= 0x40;
      } else if (keyCode == KEY_NUM9) {
        this.keyState |= 0x20;
      } else {
        this.keyState |= 1 << gameAction;
      }
    } else {
      if (keyCode == KEY_NUM3) {
        this.keyState |= 2;
      }
      else if (keyCode == KEY_NUM1) {
        this.keyState |= 4;
      }
    }
  }
}
