// Stand-in for EMI's dev.emi.emi.api.widget.Bounds (stubs/): a rectangle of the screen.
package dev.emi.emi.api.widget;

public record Bounds(int x, int y, int width, int height) {
    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }
}
