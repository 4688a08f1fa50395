/*
 * A mutable holder for red, green and blue values, with no range checks. The no-argument
 * constructor gives (0, 0, 0).
 */
package me.PM2.revoltCrates.utils;

public class RGBColor {

    /**
     * These are package-private, so other code in this package can read and write them directly.
     */
    int red;
    int green;
    int blue;

    public RGBColor() {
        this(0, 0, 0);
    }

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.blue = blue;
        this.green = green;
    }

    public int getRed() {
        return red;
    }


    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

}
