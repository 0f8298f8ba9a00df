/*
 * Cuts frames out of a sheet image into 4444 ARGB pixel arrays once, at construction, and draws
 * them later through DirectGraphics. Each frame is rendered into a temporary tile-sized image,
 * offset so the wanted tile lands at the origin, and then read back as pixels. Without a sequence,
 * tiles are taken in row order from a start corner; with one, each entry n selects the tile at
 * column n % 6 and row n / 6 from the top-left.
 */
package outlaw;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileSheet {
  private Image tileImage;

  private int frameCount;
  private String name;

  public int tileWidth;
  public int tileHeight;

  private int dDefault = 0;

  private int frameDir = 1;
  private int defaultFrame = dDefault;
  public short pixels[][];

  private int currentFrame = 0;
  public int drawCount = 0;
  private int frameLimit = 1;

  private short flags = 0;


  public TileSheet(Image sheet, int count, int startX, int startY, int columns, int tileWidth, int tileHeight, String name, byte frameSequence[]) {
  	int x = 0;
  	int y = 0;
  	this.name = name;

  	this.tileWidth = tileWidth;
  	this.tileHeight = tileHeight;

  	if (frameSequence == null) {
  		// With no sequence, count is the number of frames. Tiles are read row by row from
  		// startX,startY, wrapping to the next row after the given number of columns.
  		this.frameCount = count;
  		pixels = new short[this.frameCount][tileWidth * tileHeight];

  		for (int i = 0; i < this.frameCount; i++) {
  			tileImage = DirectUtils.createImage(this.tileWidth, this.tileHeight, 0);
  			Graphics h = tileImage.getGraphics();
  			h.drawImage(sheet, -startX - x * tileWidth, -startY - tileHeight * y, Graphics.TOP | Graphics.LEFT);
  			DirectUtils.getDirectGraphics(h).getPixels(pixels[i], 0, tileWidth, 0, 0, tileWidth, tileHeight, DirectGraphics.TYPE_USHORT_4444_ARGB);

  			if ((x + 1) < columns) {
  				x++;
  			} else {
  				x = 0;
  				y++;
  			}
  		}
  	} else {
  		// count, the start corner and columns are not used on this path. For example, entry 8
  		// selects column 2, row 1.
  		this.frameCount = frameSequence.length;

  		pixels = new short[this.frameCount][tileWidth * tileHeight];

  		for (int w = 0; w < this.frameCount; w++) {
  			tileImage = DirectUtils.createImage(this.tileWidth, this.tileHeight, 0);
  			Graphics h = tileImage.getGraphics();
  			h.drawImage(sheet, -tileWidth * (frameSequence[w] % 6), -tileHeight * (frameSequence[w] / 6), Graphics.TOP | Graphics.LEFT);

  			DirectUtils.getDirectGraphics(h).getPixels(pixels[w], 0, tileWidth, 0, 0, tileWidth, tileHeight, DirectGraphics.TYPE_USHORT_4444_ARGB);
  		}
  	}
  }

  /**
   * Only stores the value; drawFrame takes its frame as an argument.
   */
  public void setFrame(int frame) {
  	currentFrame = frame;
  }

  /**
   * Returns the stored array itself, so changes a caller makes alter the frame.
   */
  public short[] getPixels(int index) {
  	return pixels[index];
  }

  /**
   * Frame -1 draws the default frame, 0. flag is passed to drawPixels as the manipulation
   * argument, with tileWidth as the scan length.
   */
  public void drawFrame(Graphics g, int frame, int x, int y, int flag) {
  	DirectGraphics dg = DirectUtils.getDirectGraphics(g);

  	if (frame == -1) {
  		frame = this.defaultFrame;
  	}

  	dg.drawPixels(
  			pixels[frame],
  			true,
  			0,
  			tileWidth,
  			x,
  			y,
  			tileWidth,
  			tileHeight,
  			flag,
  			DirectGraphics.TYPE_USHORT_4444_ARGB
  	);
  }
}
