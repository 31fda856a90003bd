/*
 * Holds one inventory slot's item data and draws it through an Inventory. The constructor copies
 * every argument into a field and keeps the argument as value only for kind 9. draw first adds an
 * optional two-line frame, then picks drawRaised or drawFlat by kind and variant, with an offset
 * built from offsetY.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Cell {
    public int kind;
    public byte arg;
    public byte state;
    public byte flags;
    public byte[] data;
    public byte extra;
    public byte variant;
    public byte offsetY;
    public int value;

    public byte index = -1;
    public String label;

    public int price;

    /**
     * A null data argument leaves the field at its default null instead of replacing it.
     */
    public Cell(int kind, byte arg, byte[] data, byte offsetY, int price,
                String text, byte variant, byte extra, byte state,
                byte flags) {
        this.kind = kind;
        this.arg = arg;
        this.state = state;
        this.flags = flags;
        if (data != null) {
            this.data = data;
        }
        this.extra = extra;
        this.variant = variant;
        this.offsetY = offsetY;
        this.label = text;
        // only kind 9 keeps its argument as a value
        if (kind == 9) {
            this.value = arg;
        } else {
            this.value = 0;
        }
        this.price = price;
    }

    public void draw(Graphics g, int x, int y, Inventory r, boolean inside,
                     boolean highlighted) {
        // When inside is set, a fixed 25x25 inner frame at (x-1, y-1) and a 27x27 outer frame at
        // (x-2, y-2) are drawn; only the outer one changes colour to mark the highlight.
        if (inside) {
            g.setColor(155, 155, 118);
            g.drawRect(x - 1, y - 1, 25, 25);
            if (highlighted) {
                g.setColor(206, 8, 8);
            } else {
                g.setColor(82, 77, 57);
            }
            g.drawRect(x - 2, y - 2, 27, 27);
        }
        // The kind picks the Inventory routine and the offset. For example, kind 3 with variant 2
        // and offsetY 4 calls drawFlat with 50, while a negative variant calls drawRaised with 3.
        switch (this.kind) {
            case 0:
                if (this.variant == -7) {
                    r.drawRaised(g, x, y, this.offsetY - 1);
                } else {
                    r.drawFlat(g, x, y, this.offsetY + 25);
                }
                return;
            case 1:
                // The non-short-circuit | evaluates both comparisons but gives the same result as
                // ||.
                if ((this.variant == -8) | (this.variant == -9)) {
                    r.drawRaised(g, x, y, this.offsetY - 1);
                    return;
                } else {
                    r.drawFlat(g, x, y, this.offsetY);
                    return;
                }
            case 2:
                r.drawFlat(g, x, y, this.offsetY);
                return;
            case 3:
                if (this.variant < 0) {
                    r.drawRaised(g, x, y, this.offsetY - 1);
                } else {
                    r.drawFlat(g, x, y, this.offsetY + 46);
                }
                return;
            case 4:
                r.drawFlat(g, x, y, this.offsetY + 46);
                return;
            case 5:
                r.drawFlat(g, x, y, this.offsetY + 46);
                return;
            case 6:
                r.drawFlat(g, x, y, this.offsetY + 46);
                return;
            case 7:
                r.drawFlat(g, x, y, this.offsetY + 46);
                return;
            // Kind 8 and any unknown kind draw nothing beyond the optional frame.
            case 8:
            default:
                return;
            case 9:
                r.drawRaised(g, x, y, this.offsetY - 1);
                return;
        }
    }
}
