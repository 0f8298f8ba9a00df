/*
 * Stand-in for the Nokia UI API on MicroEmulator, which does not serve it. MicroEmulator's
 * mutable images are opaque, so a created image keeps the colour of argb but not its alpha.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;

public class DirectUtils {

    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(argb & 0xFFFFFF);
        g.fillRect(0, 0, width, height);
        return image;
    }

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {

            public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width, int height, int format) {
                // Only the Graphics of a mutable image can be read back.
                Image target = (Image) ((DisplayGraphics) g).getImage();
                int[] argb = new int[width * height];
                target.getRGB(argb, 0, width, x + g.getTranslateX(), y + g.getTranslateY(), width, height);
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        int p = argb[row * width + col];
                        pixels[offset + row * scanlength + col] = (short) (((p >>> 16) & 0xF000) | ((p >>> 12) & 0x0F00)
                                | ((p >>> 8) & 0x00F0) | ((p >>> 4) & 0x000F));
                    }
                }
            }

            // format and manipulation are ignored, so pixels are always ARGB 4444 and unflipped,
            // whereas Nokia's applies both.
            public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength, int x, int y, int width, int height, int manipulation, int format) {
                int[] argb = new int[width * height];
                for (int row = 0; row < height; row++) {
                    for (int col = 0; col < width; col++) {
                        int p = pixels[offset + row * scanlength + col];
                        // Each 4-bit channel n widens to the 8-bit value n * 17 (0xF becomes 0xFF).
                        argb[row * width + col] = ((p & 0xF000) * 0x11000) | ((p & 0x0F00) * 0x1100)
                                | ((p & 0x00F0) * 0x110) | ((p & 0x000F) * 0x11);
                    }
                }
                // An RGB image drawn with drawImage is clipped to the target, as MIDP does.
                g.drawImage(Image.createRGBImage(argb, width, height, transparency), x, y, Graphics.TOP | Graphics.LEFT);
            }
        };
    }
}
