/*
 * Keeps one image per numbered slot and public flags for the slots that were set; a slot keeps the
 * first image it receives, and drawing anchors the image's bottom centre at (x, y).
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageBank
{
    private Image[] images;
    public boolean[] loaded;

    public ImageBank(int size)
    {
        images = new Image[size];
        loaded = new boolean[size];
    }

    public void setImage(Image image, int index)
    {
        if (images[index] == null)
        {
            images[index] = image;
        }
        loaded[index] = true;
    }

    public void drawImage(Graphics g, int x, int y, int index)
    {
        g.drawImage(images[index], x, y, 33);
    }
}
