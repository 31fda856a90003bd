/*
 * Draws cells of a sprite sheet cut into width-by-height tiles and animates them through up to ten
 * frame sequences. addSequence stores a list of cell indices with a per-frame delay. update
 * advances the current sequence's tick counter, and paint turns that counter into a cell and draws
 * it at the Bounds position. Each draw clips to one cell, or to its top half when halfClip is
 * nonzero, and then restores a full-screen clip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Bounds
{
  public int halfClip = 0;
  public int[][] frames;
  public int[] frameTime;
  public int frameCount = 0;
  public int sequence = 0;
  public int[] frameDelay;
  public int offsetX = 0;
  public int offsetY = 0;
  public Image image;
  public int columns;
  public int rows;

  public AnimatedSprite(Image image, int width, int height) {
    this(width, height);
    setImage(image);
  }

  public AnimatedSprite(int width, int height) {
    super(width, height);
    frames = new int[10][];
    frameTime = new int[10];
    frameDelay = new int[10];
  }

  public void setImage(Image image) {
    if(this.image!=null) this.image=null;
    this.image = image;
    this.columns = (this.image.getWidth() / width);
    this.rows = (this.image.getHeight() / height);
  }

  public void paintTile(Graphics g, int i) {
    paintAt(g, i % this.columns, i / this.columns);
  }

  private void paintAt(Graphics g, int column, int row)
  {
    clipAndDraw(g, x, y, column, row);
  }

  private void clipAndDraw(Graphics g, int placeX, int placeY, int column, int row)
  {
    g.setClip(placeX, placeY, width, height);
    if (halfClip == 0)
      g.setClip(placeX, placeY, width, height);
    else {
      g.setClip(placeX, placeY, width, height / 2);
    }
    // The sheet is shifted left and up so the wanted cell falls inside the clip: with width 16,
    // column 2 puts the sheet at placeX - 32. Anchor 20 is TOP | LEFT.
    g.drawImage(image, placeX - column * width, placeY - row * height, 20);
    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
  }

  public void paintSubTile(Graphics g, int placeX, int placeY, int frame)
  {
    clipAndDraw(g, placeX - offsetX, placeY - offsetY, 
      frame / rows, 
      frame % rows);
  }

  public void addSequence(int[] frames, int frameTime)
  {
    frameDelay[frameCount] = frameTime;
    this.frames[frameCount] = frames;
    this.frameTime[frameCount] = 0;
    frameCount += 1;
  }

  public void setSequence(int seq) {
    sequence = seq;
  }

  public void paint(Graphics g) {
    paintTile(g, 
      frames[sequence][(frameTime[sequence] / frameDelay[sequence])]);
  }

  public void setOffset(int x, int y)
  {
    offsetX = x;
    offsetY = y;
  }

  public void setPosition(int x, int y)
  {
    this.x = (x - offsetX);
    this.y = (y - offsetY);
  }

  public void advanceFrame(int seq)
  {
    // The tick counter wraps once every frame has shown for its delay: three frames with delay 4
    // wrap at 12, and paint divides by 4 to pick frame 0, 1 or 2.
    frameTime[seq] = 
      ((frameTime[seq] + 1) % (frames[seq].length * frameDelay[seq]));
  }

  public void update() {
    advanceFrame(sequence);
  }

  public void setFrame(int i) {
    frameTime[sequence] = i * frameDelay[sequence];
  }
}
