/*
 * Stand-in for the Nokia UI API on MicroEmulator, which does not serve it: pixel access in the
 * ARGB 4444 format, the only one the game uses.
 */
package com.nokia.mid.ui;

/**
 * Only two short-array methods; Nokia's interface declares many more.
 */
public interface DirectGraphics {

    int TYPE_USHORT_4444_ARGB = 4444;

    /** Reads w x h pixels at x,y of the target into pixels, row by row, scanlength apart. */
    void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format);

    /** Draws w x h pixels at x,y, clipped to the target; manipulation (flips, turns) is not used. */
    void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format);
}
