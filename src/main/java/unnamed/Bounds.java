/*
 * Holds a position and a non-negative size; both setters, also used by the constructor, reject a
 * negative width or height with IllegalArgumentException.
 */
package unnamed;

public abstract class Bounds {
    public int x;
    public int y;
    public int width;
    public int height;

    public Bounds(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    public void setWidth(int w) {
        if (w < 0) {
            throw new IllegalArgumentException();
        }
        width = w;
    }

    public void setHeight(int h) {
        if (h < 0) {
            throw new IllegalArgumentException();
        }
        height = h;
    }
}
