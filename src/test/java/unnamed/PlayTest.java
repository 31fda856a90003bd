package unnamed;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;

import src.main.Midlet;

/** Starts the MIDlet in MicroEmulator's Headless host, as the phone does, and presses its keys. */
public abstract class PlayTest {
  /**
   * MIDP key codes as MicroEmulator reports them; ZERO is the character code of '0'.
   */
  static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, ZERO = 48;
  static GameScreen canvas;

  @BeforeClass
  public static void startMidlet() throws Exception {
    Thread host = new Thread(new Runnable() {
      public void run() {
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "src.main.Midlet"});
      }
    });
    // A daemon thread, so the emulator does not keep the JVM alive after the tests.
    host.setDaemon(true);
    host.start();
    // Waits up to 400 * 50 ms = 20 s for the MIDlet's canvas.
    for (int i = 0; i < 400 && canvas == null; i++) {
      Thread.sleep(50);
      if (MIDletBridge.getCurrentMIDlet() instanceof Midlet) {
        canvas = ((Midlet) MIDletBridge.getCurrentMIDlet()).canvas;
      }
    }
  }

  /** Splash screens, then Down on the cover (English), then the loading bar up to the title menu. */
  static void toTitleMenu() throws InterruptedException {
    reaches(new Condition() {
      public boolean holds() {
        // Frame 25 of the cover screen's transition.
        return TitleMenu.screen == -2 && TitleMenu.transitionFrame == 25;
      }
    });
    press(DOWN);
    reaches(new Condition() {
      public boolean holds() {
        return TitleMenu.screen == 0;
      }
    });
  }

  /** Start on the title menu, then waits until the level has loaded. */
  static void newGame() throws InterruptedException {
    toTitleMenu();
    press(FIRE);
    reaches(new Condition() {
      public boolean holds() {
        return !GameData.loading && !TitleMenu.menuActive;
      }
    });
  }

  /**
   * A frame is taken as 40 ms.
   */
  static void frames(int n) throws InterruptedException {
    Thread.sleep(n * 40L);
  }

  /**
   * Holds the key for 3 frames, releases it, then waits for any queued attack to finish.
   */
  static void press(int code) throws InterruptedException {
    canvas.keyPressed(code);
    frames(3);
    canvas.keyReleased(code);
    frames(3);
    reaches(new Condition() { // a step under way ends before the next key
      public boolean holds() {
        return GameState.battle == null || !GameState.battle.attackQueued;
      }
    });
  }

  interface Condition {
    boolean holds();
  }

  /** Waits up to ten seconds for the game to reach a state. */
  static boolean reaches(Condition c) throws InterruptedException {
    // 250 frames of 40 ms each gives about ten seconds.
    for (int i = 0; i < 250; i++) {
      if (c.holds()) {
        return true;
      }
      frames(1);
    }
    // One last check after the wait.
    return c.holds();
  }

  /** Waits until stage s has loaded with the hero on cell (x, y). */
  static boolean loadsAt(final int s, final int x, final int y) throws InterruptedException {
    return reaches(new Condition() {
      public boolean holds() {
        return !GameData.loading && GameData.stage == s && GameData.itemMarkX == x && GameData.itemMarkY == y;
      }
    });
  }

  /** The state of the game's music player (javax.microedition.media.Player: 400 STARTED). */
  static int music() {
    return canvas.renderer.scene.players[0].getState();
  }

  /** On the title menu: Options, Sound On, then Start; waits for play. */
  static void newGameWithSound() throws InterruptedException {
    toTitleMenu();
    press(DOWN);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    press(FIRE);
    press(FIRE);
    reaches(new Condition() {
      public boolean holds() {
        return !GameData.loading && !TitleMenu.menuActive;
      }
    });
  }

  /**
   * True while the first music player is STARTED.
   */
  static Condition musicPlays = new Condition() {
    public boolean holds() {
      return music() == javax.microedition.media.Player.STARTED;
    }
  };
}
