package outlaw;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the emulator starts it, and drives the
 * screen on show as a user does: a key, then a paint into a Graphics that keeps the strings drawn.
 * The level's own repaint loop is paused, so its frames advance only when a test paints them.
 */
class Phone extends Graphics {

    final Vector strings = new Vector();
    final OutlawMIDlet midlet;
    final LevelData level;

    Phone() {
        // --appclassloader system loads the MIDlet with the test's own class loader, so the cast
        // below and the tests' field reads reach the same classes.
        Headless.main(new String[] {"--resizableDevice", "128", "128", "--appclassloader", "system",
                "--propertiesjad", "Outlaw.jad", "outlaw.OutlawMIDlet"});
        midlet = (OutlawMIDlet) MIDletBridge.getCurrentMIDlet();
        level = midlet.level;
        // Paused before the first paint, so no frame runs unless a test paints it.
        level.gameLoop.paused = true;
        // Keys reach the MIDlet on its own thread in the emulator; this thread stands for it.
        MIDletBridge.setThreadMIDletContext(MIDletBridge.getMIDletContext(midlet));
        // startApp runs on the emulator's own thread.
        for (int i = 0; i < 100 && current() == null; i++) {
            // Up to 100 waits of 50 ms, 5 seconds in all, for the first screen.
            sleep(50);
        }
        paint();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until the emulator has run what the MIDlet asked of it, such as a new screen, and the
     * paint that a new screen queues in turn.
     */
    void settle() {
        for (int round = 0; round < 2; round++) {
            awaitQueue();
        }
    }

    private void awaitQueue() {
        final Object done = new Object();
        // The lock is held before callSerially queues the callback, so its notify cannot fire
        // before wait starts listening.
        synchronized (done) {
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            try {
                // Gives up after 2 seconds without an error, so a stuck queue shows up only as a
                // later assertion failing.
                done.wait(2000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses and releases a key on the screen on show, and returns what it shows then. */
    Vector press(int keyCode) {
        // The canvas is sent only a press. The level also gets the release, so no key stays held
        // in its input thread.
        if (current() == midlet.canvas) {
            midlet.canvas.keyPressed(keyCode);
        } else {
            level.keyPressed(keyCode);
            level.keyReleased(keyCode);
        }
        settle();
        return paint();
    }

    /** Paints the screen on show and returns the strings it drew. */
    Vector paint() {
        // Every paint empties and refills this one Vector, so a Vector kept from press or paint
        // changes at the next paint.
        strings.removeAllElements();
        if (current() == midlet.canvas) {
            midlet.canvas.paint(this);
        } else {
            level.paint(this);
        }
        return strings;
    }

    /** From the intro to the menu, with New game selected. */
    Vector menu() {
        press(53);
        return press(53);
    }

    /** New game from the menu, then the level intro's key: level 1 is on show. */
    void newGame() {
        menu();
        press(53);
        press(53);
    }

    /** Paints frames of the level until the test holds or the count runs out. */
    boolean frames(int count, BooleanSupplier until) {
        // until is checked after each paint, never before the first; false means the count ran
        // out.
        for (int i = 0; i < count; i++) {
            paint();
            if (until.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Paints frames until an enemy has spawned, and returns its slot. */
    int firstSpawn() {
        final EnemyManager enemies = level.waveManager;
        if (!frames(100, () -> enemies.spawnCount > 0)) {
            throw new AssertionError("no enemy spawned");
        }
        int slot = 0;
        // The lowest live slot is taken as the spawn, so no slot may be alive before the call.
        while (!enemies.alive[slot]) {
            slot++;
        }
        return slot;
    }

    public void drawString(String s, int x, int y, int anchor) {
        // A string drawn with its shadows counts once.
        if (!strings.contains(s)) {
            strings.addElement(s);
        }
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        // MIDP throws for a null image; the level relies on it to show no field.
        img.getWidth();
    }

    /**
     * Colours, fonts and fills are dropped; only strings are recorded.
     */
    public void setColor(int rgb) {}

    public void setFont(Font font) {}

    public void fillRect(int x, int y, int w, int h) {}
}
