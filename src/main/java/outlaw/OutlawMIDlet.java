/*
 * Creates the shared texts, melodies, menu canvas and level, then switches the display between the
 * canvas and the level. showLevel starts a new level and continueLevel resumes the current one.
 * returnToMenu uses the level's completion state and its two flags to choose which menu view the
 * canvas shows next, then unpauses the canvas repaint thread. continueLevel pauses that thread,
 * and showLevel does so on every call after its first.
 */
package outlaw;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class OutlawMIDlet extends MIDlet {

    private final TextResources texts;
    public GameCanvas canvas;

    private final Melodies melodies;
    public LevelData level = null;
    public Image image;

    private boolean firstLaunch = true; 


    /**
     * The canvas is built before the level, and both receive this MIDlet.
     */
    public OutlawMIDlet() {
        texts = new TextResources();
        melodies = new Melodies();
        canvas = new GameCanvas(this, texts);
        level = new LevelData(this, texts,melodies);
       
    }

    /**
     * On resume, whatever screen was current stays shown; only the first start shows the menu
     * canvas.
     */
    public void startApp() {
        Displayable current = Display.getDisplay(this).getCurrent();
        if (current == null) {
            Display.getDisplay(this).setCurrent(canvas);
        } else {
            Display.getDisplay(this).setCurrent(current);
        }
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {}

    public void quit() {
        destroyApp(true);
        this.notifyDestroyed();
    }

    /**
     * A completed level takes priority over both flags: the continue option is dropped and the
     * list screen opens on slot 1. Otherwise showLevels opens level select, showMessage drops the
     * continue option and shows the message, and with neither flag slot 0 is selected and enabled.
     */
    void returnToMenu(boolean showMessage, boolean showLevels) {
        
        if (level.levelComplete) {
            canvas.optionAvailable = false;
            canvas.dataAvailable = false;
            canvas.listShown = true;
            canvas.selectedIndex = 1;
        } else {
            if (showLevels) {
                canvas.levelSelect = true;

            } else if (showMessage) {
                canvas.optionAvailable = false;
                canvas.dataAvailable = false;
                canvas.messageShown = true;
                canvas.selectedIndex = 1;
            } else {
                canvas.selectedIndex = 0;
                canvas.optionAvailable = true;
                canvas.dataAvailable = true;
            }

        }

        level.setBackground(0);
        canvas.repainter.paused = false;
        canvas.menuActive = true;
        Display.getDisplay(this).setCurrent(canvas);
        canvas.repaint();
    }

    void continueLevel() {

        int mode = 2;

        
        	// Background mode 1 for odd level indexes and 2 for even ones; index 3 gives 1.
        	if ((level.levelIndex & 1) != 0) {
            		mode = 1;
        	} 
        

        level.setBackground(mode);
        level.scores.index = 0;
        if (!level.loaded) {
            level.waveManager.ready = true;
        }
        level.scores.active = false;
        Display.getDisplay(this).setCurrent(level);
        level.running = false;
        canvas.repainter.paused = true;
    }

    void showLevel(int levelIndex) {
        // The first call leaves the repaint thread's paused state unchanged.
        if (firstLaunch) {
            firstLaunch = false;
        } else {
            canvas.repainter.paused = true;
        }

        int mode = 2;
        level.newGame(levelIndex);
        level.scores.index = 0;
        level.scores.active = false;
        if ((level.levelIndex & 1) != 0) {
            mode = 1;
        }
        level.setBackground(mode);
        Display.getDisplay(this).setCurrent(level);
        canvas.optionAvailable = true;
    }
}
