/*
 * Draws the game's menu screens on a full-screen canvas and turns key presses into moves between
 * them. keyPressed routes each key by whichever view flag is set: first the intro, then the timed
 * prompt, then the one-shot level-select, message and list screens. Otherwise the key goes to the
 * menu, where selectNext, selectPrevious and activate step through options, scroll the help text
 * or close secondary views. paint reads the same flags in a fixed priority order and draws the
 * matching view over a splash image. It also pauses or resumes the shared RepaintThread, which
 * drives the credits scroll and the blur step shown after the selection moves. Settings and saved
 * numbers come from SettingsStore, and starting, continuing or restoring a level goes through the
 * MIDlet.
 */
package outlaw;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen menu canvas. Exactly one of the intro, prompt, level select, message, list, help,
 * levels, credits, stats and result views is active; when none is, the selected menu option is
 * shown.
 */
class GameCanvas extends FullCanvas {

    /**
     * Small plain system font; paint sets it before drawing any view other than the intro and the
     * prompt.
     */
    private static final Font font = Font.getFont(
            Font.FACE_SYSTEM,
            Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private final OutlawMIDlet midlet;
    private final TextResources texts;

    /**
     * Loaded by drawSplash and held between paints.
     */
    private Image splashImage;
    /**
     * True while splashImage holds the menu splash and false while it holds the second one, so
     * drawSplash reloads only when menuActive flips.
     */
    private boolean splashLoaded;

    /**
     * Copied into enabled[0] whenever the selection moves or the menu is drawn, so it decides
     * whether the option that calls continueLevel can be reached.
     */
    public boolean optionAvailable = false;
    /**
     * Overwritten on every paint by refreshSave from flag record 4.
     */
    public boolean dataAvailable = false;

    /**
     * Index into labels and enabled of the option shown in the menu; it starts at 1.
     */
    public int selectedIndex = 1;
    private int scrollOffset = 0;

    /**
     * Parallel arrays of ten slots; slots 7 and 8 are forced off and slot 0 follows
     * optionAvailable each time the selection moves or the menu is drawn, so the menu cycle skips
     * them.
     */
    private String[] labels = new String[10];
    public boolean[] enabled = new boolean[10];

    private boolean promptShown = false;
    private boolean introShowing = true;

    /**
     * Chooses which splash image drawSplash loads: true for the menu splash, false for the second
     * image.
     */
    public boolean menuActive = true;

    private boolean helpShown = false;
    /**
     * Set by paint once the current help page runs past the last wrapped line; the next forward
     * step then closes help.
     */
    private boolean pageEnd = false;

    private boolean creditsShown = false;
    private boolean statsShown = false;
    private boolean resultShown = false;
    private boolean levelsShown = false;
    /**
     * These three screens are set from OutlawMIDlet.returnToMenu and are cleared by the next key
     * press of any kind.
     */
    public boolean levelSelect = false;
    public boolean messageShown = false;
    public boolean listShown = false;

    /**
     * Zero means a new game: the key that leaves level select then calls showLevel(-1) instead of
     * continueLevel.
     */
    public int levelIndex = 0;
    /**
     * Last values read from settings flags 2 and 1 just before they were toggled.
     */
    boolean soundOn = false;
    boolean musicOn = false;

    /**
     * Vertical origin of the credits; activate sets it to 20 and each credits paint lowers it by
     * one, so the text rises one pixel per repaint.
     */
    private int creditsY = 0;
    /**
     * Set when the selection moves; the next menu paint shows blurImage in place of the label and
     * then clears it.
     */
    private boolean redrawImage = false;

    private boolean imageShown = false;

    /**
     * Null when the resource cannot be loaded.
     */
    Image blurImage;

    RepaintThread repainter;
    Thread thread;
    private Timer timer = new Timer();

    /**
     * Builds the ten menu slots from text resources, loads the blur image, starts the repaint
     * thread paused at a 100 ms delay, and finally opens SettingsStore, whose failures are
     * ignored.
     */
    GameCanvas(OutlawMIDlet midlet, TextResources texts) {
        // get menu resources
        this.midlet = midlet;
        this.texts = texts;

        // initialize menu options
        labels[0] = texts.getText((short) 1);
        // Slots 0, 4, 5, 7 and 8 start disabled, so stepping through the menu skips them until
        // something enables them.
        enabled[0] = false;

        labels[1] = texts.getText((short) 3);
        enabled[1] = true;

        labels[2] = texts.getText((short) 2);
        enabled[2] = true;

        labels[3] = texts.getText((short) 6);
        enabled[3] = true;

        labels[4] = texts.getText((short) 7);
        enabled[4] = false;

        labels[5] = texts.getText((short) 9);
        enabled[5] = false;

        labels[6] = texts.getText((short) 0);
        enabled[6] = true;

        labels[7] = texts.getText((short) 12);
        enabled[7] = false;

        labels[8] = texts.getText((short) 13);
        enabled[8] = false;

        labels[9] = texts.getText((short) 35);
        enabled[9] = true;

        System.gc();

        try {
            blurImage = Image.createImage("/outlaw/blur.png");
        } catch (IOException x) {
            blurImage = null;
        }
        // start a repaint thread
        this.repainter = new RepaintThread(this, 100);
        // Paused from the start, so no periodic repaints happen until a view resumes it.
        repainter.paused = true;

        thread = new Thread(this.repainter);
        thread.start();

        // A failure here is ignored; the menu is still built and drawn.
        try {
            SettingsStore.initialize();
        } catch (Exception x) {

        }
    }

    /**
     * Called at the start of every paint. When reading the flag fails, slot 7 is disabled and
     * dataAvailable keeps its previous value.
     */
    public void refreshSave() {
        try {
            dataAvailable = SettingsStore.readFlagRecord(4);
        } catch (Exception x) {
            enabled[7] = false;
        }
    }

    /**
     * Key 5 is the only input that counts during the intro. After the intro, any key dismisses the
     * prompt early and closes the level-select, message or list screen; only the menu and its
     * secondary views look at which key it was.
     */
    public void keyPressed(int keyCode) {

        if (introShowing) {
            // Only key 5 leaves the intro. The prompt then shows and closes by itself after
            // four seconds.
            if (KEY_NUM5 == keyCode) {
                introShowing = false;
                promptShown = true;
                startTimer();
                this.repaint();
            }
        } else {
            if (promptShown) {
                dismissPrompt();
            } else if (levelSelect) {
                // Leaving level select stops the level and starts it: index 0 starts a new game,
                // any other index resumes the current one.
                levelSelect = false;
                midlet.level.running = false;
                if (levelIndex == 0) {
                    midlet.showLevel(-1);
                } else {
                    midlet.continueLevel();
                }

            } else if (messageShown) {

                messageShown = false;
                menuActive = true;
            } else if (listShown) {
                listShown = false;
                menuActive = false;
            } else {

                // Key 6, soft key -7 and the RIGHT game action move to the next option; key 4,
                // soft key -6 and LEFT move to the previous one. Key 5, key -5 and FIRE activate
                // the current option.
                if (RIGHT == this.getGameAction(keyCode) || KEY_NUM6 == keyCode || keyCode == -7) {
                    selectNext();
                }

                if (LEFT == this.getGameAction(keyCode) || KEY_NUM4 == keyCode || keyCode == -6) {
                    selectPrevious();
                }

                if (KEY_NUM5 == keyCode || FIRE == this.getGameAction(keyCode) || keyCode == -5) {
                    activate();
                }
            }
        }
        // Repaints after every key, including keys that are ignored during the intro.
        this.repaint();
    }

    /**
     * In the menu, walks forward through the slots, wrapping from 9 to 0, until it reaches an
     * enabled one. For example, from 3 with slots 4 and 5 disabled it lands on 6. The loop ends
     * only if at least one slot is enabled.
     */
    private void selectNext() {
        int i = selectedIndex;
        // Availability is refreshed before the walk so the loop tests the current state of slots
        // 0, 7 and 8.
        enabled[0] = optionAvailable;
        enabled[7] = false;
        enabled[8] = false;
        if (!helpShown && !creditsShown && !levelsShown && !resultShown && !statsShown) {
            do {
                i++;
                if (i == 10) {
                    i = 0;
                }
                // Asks the next menu paint to show the blur image before the new label.
                redrawImage = true;
            } while (!enabled[i]);
            selectedIndex = i;
        } else if (helpShown) {
            if (!pageEnd) {
                // Each step scrolls the help text by one page of six lines. Once the last page
                // has been shown, the next step closes the view.
                scrollOffset++;

            } else {
                helpShown = false;
                scrollOffset = 0;
                pageEnd = false;
                menuActive = true;
            }
        } else if (statsShown) {
            // In the stats view, a forward step restores the saved game.
            restoreSave();
        }

    }

    /**
     * Mirror of selectNext: in the menu it walks backward, wrapping from 0 to 9. For example, from
     * 1 with slot 0 disabled it lands on 9. In a secondary view, a backward step scrolls help up
     * one page or closes it at the first page, and it closes the stats, credits, levels or result
     * view.
     */
    private void selectPrevious() {
        int i = selectedIndex;
        enabled[0] = optionAvailable;
        enabled[7] = false;
        enabled[8] = false;
        if (!helpShown && !creditsShown && !levelsShown && !resultShown && !statsShown) {
            do {
                i--;
                if (i < 0) {
                    i = 9;
                }
                redrawImage = true;

            } while (!enabled[i]);
            selectedIndex = i;
        } else if (helpShown) {
            if (scrollOffset > 0) {
                scrollOffset--;
                pageEnd = false;

            } else {
                helpShown = false;
                scrollOffset = 0;
                pageEnd = false;
                menuActive = true;
            }
        } else if (statsShown) {
            statsShown = false;
            menuActive = true;
        } else if (creditsShown) {
            // Leaving credits also pauses the repaint thread and restores its 100 ms delay.
            creditsShown = false;
            repainter.paused = true;
            repainter.delay = 100;
            menuActive = true;
        } else if (levelsShown) {
            levelsShown = false;
            menuActive = true;
        } else if (resultShown) {
            resultShown = false;
            menuActive = true;
        }
    }

    private void activate() {
        // Inside a secondary view, activating only closes the help view; the other views ignore
        // it.
        if (helpShown || creditsShown || statsShown || resultShown || levelsShown) {
            if (helpShown) {
                scrollOffset = 0;
                pageEnd = false;
                helpShown = false;
                menuActive = false;
            }
        } else {
            // Each case acts on the option currently shown in the menu.
            switch (selectedIndex) {
                case 0:
                    midlet.continueLevel();
                    menuActive = false;
                    break;
                // Resets the level index on both the canvas and the level, then shows the
                // level-select screen; the next key starts the level through showLevel(-1).
                case 1:

                    levelIndex = 0;
                    midlet.level.levelIndex = 0;
                    levelSelect = true;
                    menuActive = false;

                    break;
                case 2:
                    helpShown = true;
                    menuActive = false;
                    scrollOffset = 0;
                    break;
                case 3:
                    levelsShown = true;
                    menuActive = false;
                    break;
                // Toggles settings flag 2 and stays in the menu; the new state appears on the next
                // paint through label.
                case 4:
                    soundOn = SettingsStore.readFlag(2);
                    if (soundOn) {
                        SettingsStore.writeFlag(2, false);

                    } else {
                        SettingsStore.writeFlag(2, true);

                    }

                    break;
                // Same toggle for settings flag 1.
                case 5:
                    musicOn = SettingsStore.readFlag(1);
                    if (musicOn) {
                        SettingsStore.writeFlag(1, false);
                    } else {
                        SettingsStore.writeFlag(1, true);
                    }

                    break;
                // Credits scroll by repainting, so the thread is resumed at a faster 50 ms
                // interval.
                case 6:
                    creditsShown = true;
                    creditsY = 20;
                    repainter.paused = false;
                    repainter.delay = 50;

                    menuActive = false;
                    break;
                case 7:
                    resultShown = false;
                    menuActive = false;
                    break;
                case 8:
                    statsShown = false;
                    menuActive = false;
                    break;
                case 9:
                    midlet.quit();
                    break;
            }
        }
    }

    /**
     * Returns text 5 for true and text 4 for false; it is appended after the labels of slots 4 and
     * 5.
     */
    String label(boolean enabled) {
        return texts.getText(enabled ? (short) 5 : (short) 4);
    }

    /**
     * Draws one view per call, chosen by the flags in this order: intro, prompt, list, message,
     * level select, help, levels, credits, stats, result, and otherwise the menu. Each call
     * refreshes save availability first.
     */
    public void paint(Graphics g) {
        DirectGraphics dg;
        dg = DirectUtils.getDirectGraphics(g);
        int ww = this.getWidth();
        int hh = this.getHeight();
 	int top = 40;
        //update save selection options
        refreshSave();
        if (introShowing) {
            drawIntro(g);
        } else {
            drawSplash(g, menuActive);

            // While the prompt is up, only the splash image is drawn.
            if (!promptShown) {
                // Paused by default; the credits branch and the menu blur step resume it.
                repainter.paused = true;
                g.setFont(font);
                g.setColor(0xffffff);

                if (listShown) {
                    Vector msg = wrapText(texts.getText((short) 29));
                    g.setColor(0xffffff);

                    for (int i = 0; i < 10; i++) {
                        if (i < msg.size()) {
                            int yyy = i * 10 + top + 31;
                            g.setColor(0x0);
                            g.drawString((String) msg.elementAt(i), (ww >> 1) - 1, yyy, Graphics.HCENTER | Graphics.BOTTOM);
                            g.setColor(0xffffff);
                            g.drawString((String) msg.elementAt(i), (ww >> 1), yyy + 1, Graphics.HCENTER | Graphics.BOTTOM);

                        }
                    }

                } else if (messageShown) {
                    repainter.paused = true;
                    g.setColor(0xffffff);
                    g.drawString(texts.getText((short) 28), ww >> 1, top + 35 + 10, Graphics.HCENTER | Graphics.BOTTOM);
                } else if (levelSelect) {
                    repainter.paused = true;
                    int y = 10;
                    // The index must fall within levelSpeed.
                    int enemiesLimit = EnemyManager.levelSpeed[midlet.level.levelIndex];

                    // Each line is drawn in black one pixel to either side diagonally, then in
                    // white in between, giving an outline.
                    g.setColor(0x0);
                    g.drawString(texts.getText((short) 21) + " " + (midlet.level.levelIndex + 1), (ww >> 1) + 1, y + 57, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawString(texts.getText((short) 21) + " " + (midlet.level.levelIndex + 1), (ww >> 1) - 1, y + 59, Graphics.HCENTER | Graphics.BOTTOM);

                    g.drawString(texts.getText((short) 23) + enemiesLimit + texts.getText((short) 24), (ww >> 1) + 1, y + 77, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawString(texts.getText((short) 23) + enemiesLimit + texts.getText((short) 24), (ww >> 1) - 1, y + 79, Graphics.HCENTER | Graphics.BOTTOM);

                    g.setColor(0xffffff);
                    g.drawString(texts.getText((short) 21) + " " + (midlet.level.levelIndex + 1), (ww >> 1), y + 58, Graphics.HCENTER | Graphics.BOTTOM);
                    g.drawString(texts.getText((short) 23) + enemiesLimit + texts.getText((short) 24), (ww >> 1), y + 78, Graphics.HCENTER | Graphics.BOTTOM);
                    midlet.level.digitSprites.setFrame(3);

                } else if (helpShown) {
                    //help shown

                    int y = 5;
                    int nn;

                    Vector msg = wrapText(texts.getText((short) 27));
                    nn = 6;

                    int xx = ww >> 1;
                    short yy = (short) (y + 16);

                    short offset = (short) (scrollOffset * nn);

                    for (int i = 0; i < nn; i++) {
                        if ((i + offset) < msg.size()) {
                            drawShadowedText(g, (String) msg.elementAt(i + offset), (short) xx, yy, Graphics.HCENTER | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);
                        } else {
                            pageEnd = true;
                        }

                        yy += 15;

                    }

                    // The bottom-right hint switches once the last page has been reached.
                    if (pageEnd) {
                        drawShadowedText(g, texts.getText((short) 39), (short) (ww - 3), (short) (hh - 3), Graphics.RIGHT | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);

                    } else {
                        drawShadowedText(g, texts.getText((short) 36), (short) (ww - 3), (short) (hh - 3), Graphics.RIGHT | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);

                    }

                    drawShadowedText(g, texts.getText((short) 37), (short) 3, (short) (hh - 3), Graphics.LEFT | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);

                } else if (levelsShown) {
                    repainter.paused = true;

                    int y = 5;

                    // Four fixed lines, each a text followed by a number.
                    String[] levels = new String[4];
                    levels[0] = texts.getText((short) 17) + " 2";
                    levels[1] = texts.getText((short) 16) + " 4";
                    levels[2] = texts.getText((short) 15) + " 6";
                    levels[3] = texts.getText((short) 19) + " 8";
                    for (int i = 0; i < levels.length; i++) {
                        drawShadowedText(g, levels[i], (short) (ww >> 1), (short) (y + 15 * i + 19), Graphics.HCENTER | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);
                    }

                    drawShadowedText(g, texts.getText((short) 37), (short) 3, (short) (hh - 3), Graphics.LEFT | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);

                } else if (creditsShown) {
                    repainter.paused = false;
                    String[] credits = new String[14];
                    credits[0] = midlet.getAppProperty("MIDlet-Name");
                    credits[1] = " ";
                    credits[2] = "Redwater Labs";
                    credits[3] = "Studio Division";
                    credits[4] = " ";
                    credits[5] = texts.getText((short) 30);
                    credits[6] = texts.getText((short) 31);
                    credits[7] = " ";
                    credits[8] = texts.getText((short) 32);
                    credits[9] = texts.getText((short) 33);
                    credits[10] = "Redwater Labs";
                    credits[11] = "Design Works";
                    credits[12] = " ";
                    credits[13] = "www.redwater-labs.example";

                    short x = (short) (ww >> 1);
                    short y = (short) (creditsY + 10);
                    for (int i = 0; i < credits.length; i++) {
                        if (y > 10 && y < hh - 20) {
                            drawShadowedText(g, credits[i], x, y, Graphics.HCENTER | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);
                        }
                        y += 15;
                    }
                    // Moves the block up one pixel for the next repaint.
                    creditsY--;
                    drawShadowedText(g, texts.getText((short) 37), (short) 3, (short) (hh - 3), Graphics.LEFT | Graphics.BOTTOM, (byte) 1, 0xffffff, 0);

                } else if (statsShown) {

                    
                    g.setColor(0xffffff);
                    String[] stats = new String[3];
                    // Saved number 0 is shown plus one; readNumbers is called again for each line.
                    stats[0] = texts.getText((short) 21) + " " + Integer.toString((SettingsStore.readNumbers())[0] + 1);
                    stats[1] = " " + Integer.toString((SettingsStore.readNumbers())[1]);

                    stats[2] = texts.getText((short) 10) + " " + Integer.toString((SettingsStore.readNumbers())[2]);

                    for (int i = 0; i < stats.length; i++) {
                        g.drawString(stats[i], ww >> 1, 20 + 10 * i + top, Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    
                	g.drawString(texts.getText((short) 38), (ww - 20), hh - 3, Graphics.HCENTER | Graphics.BOTTOM);
                    
                    g.drawString(texts.getText((short) 37), (20), hh - 3, Graphics.HCENTER | Graphics.BOTTOM);

                } else if (resultShown) {
     
                    g.setColor(0xffffff);
                    // Same three saved numbers as the stats view, under a heading and starting at
                    // y 40.
                    g.drawString(texts.getText((short) 22), ww >> 1, 20, Graphics.HCENTER | Graphics.BOTTOM);
                    String[] stats = new String[3];
                    stats[0] = texts.getText((short) 21) + " " + Integer.toString((SettingsStore.readNumbers())[0] + 1);
                    stats[1] = " " + Integer.toString((SettingsStore.readNumbers())[1]);

                    stats[2] = texts.getText((short) 10) + " " + Integer.toString((SettingsStore.readNumbers())[2]);

                    for (int i = 0; i < stats.length; i++) {
                        g.drawString(stats[i], ww >> 1, 20 + 10 * i + 20, Graphics.HCENTER | Graphics.BOTTOM);
                    }

                    g.drawString(texts.getText((short) 37), (20), hh - 3, Graphics.HCENTER | Graphics.BOTTOM);

                    

                } else {
                    

                    // Menu view: pausing here ends the extra repaint started by the blur step.
                    repainter.paused = true;
                    g.setColor(0xffffff);

                    // Same availability rule as in selectNext and selectPrevious.
                    enabled[0] = optionAvailable;
                    enabled[7] = false;
                    enabled[8] = false;
                    String option = labels[selectedIndex];

                    // Slots 4 and 5 show their current on or off state from settings flags 2 and
                    // 1.
                    if (selectedIndex == 4) {
                        
                        String onOff = label(SettingsStore.readFlag(2));

                        option = option + " " + onOff;

                    } else if (selectedIndex == 5) {
                        
                        String onOff = label(SettingsStore.readFlag(1));

                        option = option + " " + onOff;
                    }

                    // The label and its side markers are drawn only for an enabled slot.
                    if (enabled[selectedIndex]) {
                        
                        drawSplash(g, true);
                        if (!redrawImage) {
                            repainter.paused = true;
                            g.setColor(0x0);
                            g.drawString(option, (ww >> 1) - 1, (hh >> 1) + 35, Graphics.HCENTER | Graphics.BOTTOM);
                            g.drawString(option, (ww >> 1) + 1, (hh >> 1) + 37, Graphics.HCENTER | Graphics.BOTTOM);
                            g.setColor(0xffffff);
                            g.drawString(option, (ww >> 1), (hh >> 1) + 36, Graphics.HCENTER | Graphics.BOTTOM);
                        } else {
                            // Blur step: shows blurImage once, clears redrawImage, resumes the
                            // repaint thread and requests a repaint, so the following paint draws
                            // the label and pauses the thread again.
                            g.drawImage(blurImage, (ww >> 1), (hh >> 1) + 36, Graphics.HCENTER | Graphics.BOTTOM);

                            redrawImage = false;
                            repainter.paused = false;
                            this.repaint();
                            imageShown = true;
                            
                        }

                        // Frames 10 and 11 of digitSprites (9 by 11 pixels) sit either side of the
                        // label, estimating its width as 5 px per character. For example, a
                        // 10-character label on a 176 px screen puts them at x 43 and x 123.
                        dg.drawPixels(midlet.level.digitSprites.getPixels(10), true, 0, 9, ((ww >> 1)) - (option.length() * 5 >> 1) - 20, (hh >> 1) + 27, 9, 11, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
                        dg.drawPixels(midlet.level.digitSprites.getPixels(11), true, 0, 9, ((ww >> 1)) + (option.length() * 5 >> 1) + 10, (hh >> 1) + 27, 9, 11, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);

                    }
                }
            }

        }
    }

    /**
     * Saved number 0 minus one becomes the level index, and showLevel starts that level. Health
     * and phase from numbers 1 and 2 are assigned after showLevel, which calls newGame.
     */
    private void restoreSave() {
        midlet.level.levelIndex = (SettingsStore.readNumbers())[0] - 1;

        midlet.showLevel(midlet.level.levelIndex);
        midlet.level.player.health = (SettingsStore.readNumbers())[1];
        midlet.level.player.phase = (SettingsStore.readNumbers())[2];
        statsShown = false;
    }

    private Vector wrapText(String s) {
        Vector message = new Vector();
        int start = 0;
        int end = 0;
        int linewidth = 23;
        while (start < s.length()) {
            end = start + linewidth;
            if (end < s.length() - 1) {
                while (s.charAt(end) != ' ') {
                    end--;
                }
                message.addElement(s.substring(start, end));
                start = end + 1;
            } else {
                message.addElement(s.substring(start, s.length()));
                start = s.length();
            }
        }
        return message;
    }

    /**
     * A cancelled Timer cannot be reused, so a new one is made each time. dismissPrompt runs on
     * the timer's thread after 4000 ms unless a key dismisses the prompt first.
     */
    void startTimer() {

        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                if (timer != null) {
                    dismissPrompt();
                }
            }
        };
        this.timer.schedule(task, 4000L);
    }

    /**
     * Reached from either a key or the timer; cancelling drops the pending task so it does not
     * fire afterwards.
     */
    private void dismissPrompt() {
        this.timer.cancel();
        promptShown = false;
        this.repaint();
    }

    /**
     * Loads splashscreen.png when menuActive is true and splashscreen_2.png when it is false, but
     * only when that differs from what is already held. On a load failure the flag is cleared, so
     * a later call tries the load again.
     */
    private void drawSplash(Graphics g, boolean menuActive) {
        try {

            if (menuActive && !splashLoaded) {
                splashImage = Image.createImage("/outlaw/splashscreen.png");
                splashLoaded = true;
            } else if (!menuActive && splashLoaded) {
                splashImage = Image.createImage("/outlaw/splashscreen_2.png");
                splashLoaded = false;
            }

        } catch (IOException x) {
            splashImage = null;
            splashLoaded = false;
        }

        g.drawImage(splashImage, this.getWidth() >> 1, this.getHeight() >> 1,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Loads the intro image on every call and drops the reference after drawing, so it is not kept
     * between paints.
     */
    private void drawIntro(Graphics g) {
        Image image;
        try {
            image = Image.createImage("/outlaw/PREsplash.png");
        } catch (IOException x) {
            image = null;
        }

        g.drawImage(image, this.getWidth() >> 1, this.getHeight() >> 1,
                Graphics.HCENTER | Graphics.VCENTER);
        image = null;
    }

    /**
     * Draws the text twice in shadeCol, offset by depth up-left and down-right, then once in
     * textCol on top; depth 1 gives a one-pixel outline.
     */
    private void drawShadowedText(Graphics g, String text, short x, short y, int anchor, byte depth, int textCol, int shadeCol) {
        g.setColor(shadeCol);
        g.drawString(text, x - depth, y - depth, anchor);
        g.drawString(text, x + depth, y + depth, anchor);
        g.setColor(textCol);
        g.drawString(text, x, y, anchor);
    }
}
