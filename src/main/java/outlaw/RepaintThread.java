/*
 * Repaints a canvas and runs garbage collection every delay milliseconds while not paused. paused
 * is volatile, so changes from the UI and timer threads are seen.
 */
package outlaw;

import com.nokia.mid.ui.FullCanvas;

public class RepaintThread implements Runnable {

  FullCanvas canvas;
  public int delay = 50;

  public volatile boolean paused = false;

  public RepaintThread(FullCanvas canvas, int delay) {
    this.canvas = canvas;
    this.delay = delay;
  }

  public void run() {
    while (true) {
      if (!paused) {
        canvas.repaint();
        System.gc();
        try {
          Thread.sleep(delay);
        } catch (InterruptedException x) {
        }
      } else {
        // While paused the loop yields instead of sleeping, and it never exits.
        Thread.yield();
      }
    }
  }
}
