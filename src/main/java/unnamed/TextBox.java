/*
 * Wraps a string into lines of limited pixel width and draws one page of them, plus a short red
 * flash message. setText resets the scroll and appends wrapped lines to the list; clearText
 * empties it. scroll moves by whole pages, and drawLines paints at most linesPerPage lines
 * starting at scrollOffset.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox
{
  private Font font;
  public Vector lines;
  public int flashTimer = 0;
  public int textWidth = 160;
  public int lineHeight;
  public int linesPerPage = 0;
  public int scrollOffset = 0;
  public boolean hasText = false;
  public String flashText;
  public int flashX;
  public int flashY;
 
  public TextBox()
  {
    font = Font.getFont(0, 0, 8);
    lineHeight = font.getHeight();
    lines = new Vector();

    hasText = false;
  }

  public void showFlash(int x, int y, String text)
  {
    // The flash shows for 20 calls of paintFlash, and each call counts down by one.
    flashTimer = 20;
    flashText = text;
    flashX = x;
    flashY = y;
  }

  public void paintFlash(Graphics g) {
    if (flashTimer > 0) {
      if (flashText != null) {
        g.setColor(255, 0, 0);
        g.drawString(flashText, flashX, flashY, 0);
      }
      flashTimer -= 1;
    }
  }

  public void clearFlash() {
    flashTimer = 0;
  }

  public void setText(String text, int textWidth, int linesPerPage) {
    scrollOffset = 0;
    this.textWidth = textWidth; this.linesPerPage = linesPerPage;
    if (text != null)
    {
      wrapText(text, textWidth);
    }
    hasText = true;
  }

  public void paintText(Graphics g, int x, int y) {
    drawLines(g, x, y);
  }
  
  private void drawLines(Graphics g, int x, int y) {
    g.setFont(font);
    g.setColor(86, 80, 58);
    // The loop ends at the end of the list when fewer than a page remain past scrollOffset, and
    // otherwise after linesPerPage lines: with 10 lines, a page of 4 and offset 8, it stops at 10.
    for (int i = scrollOffset; 
           i < (lines.size() - scrollOffset < linesPerPage ? lines.size() : linesPerPage + scrollOffset);
           i++)
    {
      g.drawString((String)lines.elementAt(i), 
      6 + x, y + 6 + (lineHeight + 1) * (i - scrollOffset)
      ,0
      );
    }
  }

  // "/n" in the text forces a line break; other lines wrap at textWidth pixels
  public void wrapText(String text, int textWidth) {
    // Grows a prefix one character at a time. On a "/n" marker it emits the text before the marker
    // and restarts after it. Once the prefix is wider than textWidth, it emits all but the last
    // character and restarts from that character. Setting pos to 0 makes the loop's increment
    // resume at 1 on the shortened text.
    for (int pos = 1; pos <= text.length(); pos++) {
      if ((pos > 1) && (text.substring(pos - 2, pos).equals("/n"))) {
        String savetext = text.substring(0, pos - 2);
        lines.addElement(savetext);
        text = text.substring(pos);
        pos = 0;
      }

      if ((pos != 0) && (font.stringWidth(text.substring(0, pos)) > textWidth)) {
        String savetext = text.substring(0, pos - 1);
        lines.addElement(savetext);
        text = text.substring(pos - 1);
        pos = 0;
      }
    }

    if (text.length() > 0)
      lines.addElement(text);
  }

  public boolean canScrollUp()
  {
    if (scrollOffset > 0) {
      return true;
    }
    return false;
  }

  public boolean canScrollDown() {
    if (lines.size() - scrollOffset > linesPerPage) {
      return true;
    }
    return false;
  }

  public void scroll(int dir)
  {
    if ((canScrollDown()) && (dir == 1)) {
      scrollOffset += linesPerPage;
    }
    if ((canScrollUp()) && (dir == -1)) {
      scrollOffset -= linesPerPage;
      if (scrollOffset < 0) scrollOffset = 0; 
    }
  }

  public void clearText()
  {
    lines.removeAllElements();
    hasText = false;
  }
}
