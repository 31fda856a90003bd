/*
 * Drives the title menu's About pages with simulated key presses, then checks their text pages,
 * scrolling, icon grids, and the Right-soft path back to the title menu. Each press waits for any
 * queued step to end, so the assertions can read the shared static game state right after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest extends PlayTest {
  /**
   * Reads the first line held by the shared text box, so call it only once a text page has opened.
   */
  static String firstLine() {
    return (String) GameState.effects.lines.elementAt(0);
  }

  @Test
  public void aboutPagesShowTextAndIconGridsAndStepBack() throws Exception {
    // Two Downs on the title menu select the About entry, and Fire opens its list of pages.
    toTitleMenu();
    press(DOWN);
    press(DOWN);
    press(FIRE);
    HelpMenu about = canvas.renderer.mapView.overlay;
    TextBox text = GameState.effects;
    assertTrue("About pages open", about.isShown());
    // Fire on the first entry opens its text page, whose first line names the web site.
    press(FIRE);
    assertEquals("Publisher", "Web site:", firstLine());
    press(RIGHT_SOFT);
    press(DOWN);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertTrue("Items", firstLine().startsWith("Your back pack"));
    press(DOWN);
    // One Down scrolls by exactly linesPerPage, so scrollOffset equals it, and Up brings it back
    // to 0.
    assertEquals("scrolled down a page", text.linesPerPage, text.scrollOffset);
    press(UP);
    assertEquals(0, text.scrollOffset);
    press(RIGHT_SOFT);
    press(DOWN);
    press(DOWN);
    press(FIRE);
    assertFalse("Weapons: a grid of icons", text.hasText);
    press(DOWN);
    press(FIRE);
    assertTrue(firstLine().startsWith("One-handed sword"));
    press(RIGHT_SOFT);
    press(RIGHT_SOFT);
    // Two Right-soft presses step back to the entry list; Up from the first entry then wraps to
    // the last one, the Icons grid.
    press(UP);
    press(FIRE);
    assertFalse("Up from the first of seven entries wraps to Icons, a grid", text.hasText);
    press(RIGHT);
    press(FIRE);
    assertTrue("the seventh icon: attack speed", firstLine().startsWith("This indicates your attack spe"));
    press(RIGHT_SOFT);
    press(RIGHT_SOFT);
    assertTrue("back on the first page", about.isShown());
    press(RIGHT_SOFT);
    assertFalse("About pages closed", about.isShown());
    // Screen 0 is the title menu, as StartTest also checks.
    assertEquals(0, TitleMenu.screen);
  }
}
