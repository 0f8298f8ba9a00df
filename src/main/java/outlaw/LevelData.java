/*
 * Runs one level of a vertical-scrolling game on a full-screen Nokia canvas. The constructor cuts
 * sprites from two image sheets and starts a repaint thread and an input/music thread. Key presses
 * become player moves and effects through keyPressed and onValueChanged, and each paint call both
 * advances and draws the scene: scrolling, enemy and player updates, particle pools, and a HUD
 * that also drives game-over and level-end state. newGame, which calls startLevel, must run before
 * painting, because startLevel allocates the burst, puff and effect slot arrays that paint and the
 * add methods use.
 */
package outlaw;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Also implements ValueListener, whose onValueChanged callback is the same method keyPressed uses
 * for gameplay keys.
 */
public class LevelData extends FullCanvas implements ValueListener {

    /**
     * One small plain system font, shared by every HUD string.
     */
    private static final Font hudFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Set only when key 0 moves past a finished level that is not the last one.
     */
    public boolean advancing = false;

    private final OutlawMIDlet midlet;

    public final Melodies melodies;

    private final TextResources texts;
    /**
     * Cached screen dimensions.
     */
    private final int screenWidth;
    private final int screenHeight;

    /**
     * Character data
     */
    Player player;
    /**
     * Built with this canvas and 100, and run on loopThread, which the constructor starts.
     */
    RepaintThread gameLoop;

    Thread loopThread;

    EnemyManager waveManager;
    public TileSheet digitSprites;
    public TileSheet gaugeSprite;
    private TileSheet puffSprite;
    int climbDistance = 100;
    private boolean wasPlaying = false;
    /**
     * Flipped at the end of every paint, so anything drawn on only one phase blinks at half the
     * frame rate.
     */
    public boolean blinkPhase = true;
    /**
     * Pixels per frame that the background and trail effects move. drawEffects raises it by 1 per
     * unpaused frame up to 30, and the time-up sequence lowers it by 2 per frame while it is above
     * 8.
     */
    public int scrollSpeed = 0;
    public boolean paused = false;
    private boolean gameOver = false;
    public boolean levelComplete = false;
    public boolean transitioning = false;
    /**
     * Counts unpaused frames and wraps to 0 once it passes 37.
     */
    public int frameCounter = 0;
    /**
     * Set in paint when the remaining count (currentSpeed minus missedCount) drops below 1, which
     * starts the end-of-level sequence in drawHud.
     */
    public boolean timeUp = false;
    /**
     * Uses a 50 ms delay and is told which key is held. It is suspended on pause and during
     * time-up, and resumed by drawHud on normal frames.
     */
    public MusicThread inputLoop = new MusicThread(this);
    /**
     * Set by drawHud on game over or time-up. Key 0 only acts on a level change while this is
     * true.
     */
    private boolean awaitingNext = false;
    private boolean fresh = true;
    /**
     * Becomes true once the time-up message has finished sliding down. Only then does key 0 start
     * the next level.
     */
    private boolean readyForNext = false;
    int pendingCount = 0;
    public int inputTick = 0;
    public int inputCount = 0;
    /**
     * startLevel sets these to 13 and 102. While the player's x is outside this range, paint adds
     * a burst every unpaused frame.
     */
    public int leftLimit;            // arena left boundary
    public int rightLimit;         // arena right boundary
    public boolean dirty = false;
    public boolean running = false;
    public boolean loaded = false;
    Scores scores = new Scores();
    Random rng = new Random();
    private int[] effectX, effectY;
    private boolean[] effectActive;
    /**
     * Pool sizes: six trail effects, and thirty slots each for bursts and puffs. The add methods
     * drop a request silently when every slot is busy.
     */
    private int effectSlots = 6;
    private int spriteSlots = 30;
    /**
     * Two copies of the background image stacked 128 pixels apart. startLevel places them at 0 and
     * -128, and drawEffects wraps each one by 256, so the pair keeps leapfrogging.
     */
    private int scrollY1, scrollY2;
    /**
     * X offset of the climbing trail, indexed by player.pose, so pose must stay within 0 to 6.
     */
    private static final int[] aimOffsets = new int[]{9, 9, 4, 5, 3, 0, -1};

    private Image background;
    int spawnCooldown = 5;
    public int levelIndex = 0;  // current level index
    /**
     * Vertical slide of the time-up message. It grows by 3 per frame until it reaches 80 or more.
     */
    private int timeUpOffset = 0;
    /**
     * burstFrame is also the burst's age: frames 0 and 1 are drawn by drawBursts, under the
     * enemies; frames 2 to 4 are drawn by drawPuffs, above the player; after that the slot is
     * freed.
     */
    private int[] burstX, burstY, burstFrame;
    private int[] burstType;
    private boolean[] burstActive;
    private int[] puffX, puffY, puffFrame;
    private boolean[] puffActive;
    private TileSheet effectSprite;
    private TileSheet playerSprite;
    private boolean pendingReset = false;
    private boolean pendingStart = false;
    private boolean endingRound = false;
    private boolean introShown = false;
    private boolean fireHeld = false;

    /**
     * Replaces both pools with fresh arrays of size n, all inactive and parked at -15, off screen.
     * burstType -1 marks a slot with no type. startLevel calls this each level, so no particle
     * survives into a new level.
     */
    private void initBurstSlots(int n) {
        burstX = new int[n];
        burstY = new int[n];
        burstFrame = new int[n];
        puffX = new int[n];
        puffY = new int[n];
        puffFrame = new int[n];
        burstType = new int[n];
        burstActive = new boolean[n];
        puffActive = new boolean[n];
        for (int i = 0; i < n; i++) {
            burstX[i] = -15;
            burstY[i] = -15;
            puffY[i] = -15;
            puffX[i] = -15;
            burstFrame[i] = 0;
            puffFrame[i] = 0;
            burstType[i] = -1;
            burstActive[i] = false;
            puffActive[i] = false;
        }
    }

    /**
     * Takes the lowest free slot. The frame starts at -1 because drawPuffs increments before
     * drawing, so the first visible frame is 0.
     */
    public void addPuff(int x, int y) {
        for (int i = 0; i < spriteSlots; i++) {
            if (!puffActive[i]) {
                puffX[i] = x;
                puffY[i] = y;
                puffFrame[i] = -1;
                puffActive[i] = true;
                break;
            }
        }
    }

    /**
     * Searches from the highest slot down. Type 1, the dying-player burst, sits 3 pixels lower.
     * frame is the starting age: 0 gives the full five frames, and 1 skips the first.
     */
    public void addBurst(int x, int y, int type, int frame) {
        for (int i = spriteSlots - 1; i > -1; i--) {
            if (!burstActive[i]) {
                burstX[i] = x;
                burstY[i] = y;
                if (type == 1) burstY[i] += 3;
                burstFrame[i] = frame;
                burstActive[i] = true;
                burstType[i] = type;
                break;
            }
        }
    }

    /**
     * Besides clearing the trail pool, this resets the two background copies so the second sits
     * directly above the first.
     */
    private void initEffectSlots(int n) {
        effectX = new int[n];
        effectY = new int[n];
        effectActive = new boolean[n];
        // The counter is a byte, so n must stay below 128 for the loop to end.
        for (byte i = 0; i < n; i++) {
            effectX[i] = -20;
            effectY[i] = -20;
            effectActive[i] = false;
        }
        scrollY1 = 0;
        scrollY2 = -128;
    }

    /**
     * Fills the first free slot, or does nothing when all six are busy. paint calls this once per
     * frame while the player climbs.
     */
    public void addEffect(int x, int y) {
        for (int i = 0; i < effectSlots; i++) {
            if (!effectActive[i]) {
                effectActive[i] = true;
                effectX[i] = x;
                effectY[i] = y;
                break;
            }
        }
    }

    /**
     * If either sheet fails to load, both references become null and every TileSheet below is
     * built with a null image. Both threads start here, before any level has been set up.
     */
    public LevelData(OutlawMIDlet midlet, TextResources texts, Melodies melodies) {
        this.midlet = midlet;
        this.texts = texts;
        this.melodies = melodies;
        screenWidth = getWidth();
        screenHeight = getHeight();
        midlet.image = null;

        Image gaugeSheet;
        Image digitSheet;
        try {
            gaugeSheet = Image.createImage("/outlaw/sprites-16x16.png");
            digitSheet = Image.createImage("/outlaw/numeros.png");
        } catch (Exception e) {
            gaugeSheet = digitSheet = null;
        }
        // Every sprite set except digitSprites reads from gaugeSheet, each with its own tile
        // layout.
        gaugeSprite = new TileSheet(gaugeSheet, 5, 0, 16, 5, 16, 16, "0", null);
        digitSprites = new TileSheet(digitSheet, 16, 0, 0, 7, 9, 11, "0", null);
        TileSheet bodyTiles = new TileSheet(gaugeSheet, 7, 0, 0, 7, 16, 16, "3", null);
        player = new Player(this, bodyTiles);
        TileSheet enemyTiles = new TileSheet(gaugeSheet, 20, 0, 32, 5, 16, 16, "0", null);
        TileSheet playerTiles = new TileSheet(gaugeSheet, 8, 0, 112, 4, 14, 14, "0", null);
        waveManager = new EnemyManager(enemyTiles, playerTiles, player, this);
        effectSprite = new TileSheet(gaugeSheet, 1, 80, 16, 1, 7, 32, "0", null);
        puffSprite = new TileSheet(gaugeSheet, 3, 87, 16, 1, 8, 8, "0", null);
        playerSprite = new TileSheet(gaugeSheet, 6, 80, 48, 2, 8, 16, "0", null);
        // Only the local references are dropped. The TileSheets built above were already handed
        // the images.
        gaugeSheet = digitSheet = null;

        gameLoop = new RepaintThread(this, 100);
        loopThread = new Thread(gameLoop);
        loopThread.start();

        frameCounter = 0;
        scrollSpeed = 0;
        inputLoop.setDelay(50L);
        inputLoop.start();
    }

    /**
     * 0 drops the image; 1, 2 and 3 all load the same file; any other value leaves the current
     * image in place. Garbage collection runs first so the old image can be reclaimed before a new
     * one is decoded. A missing image only makes drawBackground skip drawing.
     */
    public void setBackground(int randomFieldNo) {
        System.gc();
        try {
            if (randomFieldNo == 0) background = null;
            else if (randomFieldNo == 1) background = Image.createImage("/outlaw/fondo_auto.png");
            else if (randomFieldNo == 2) background = Image.createImage("/outlaw/fondo_auto.png");
            else if (randomFieldNo == 3) background = Image.createImage("/outlaw/fondo_auto.png");
        } catch (Exception e) {
            background = null;                                // missing resource: no background
        }
    }

    /**
     * Puts the player at the horizontal center of the bottom edge and resets the wave manager,
     * particle pools, arena limits and per-level flags. It leaves levelIndex, gameOver and timeUp
     * to its callers. animFrame is set equal to phase, so the HUD count-up starts already caught
     * up.
     */
    public void startLevel() {
        player.spawn(getWidth() >> 1, getHeight());
        inputTick = 0;
        inputCount = 0;

        waveManager.reset();
        timeUpOffset = 0;

        initBurstSlots(spriteSlots);
        initEffectSlots(effectSlots);

        player.animFrame = player.phase;
        fresh = true;
        readyForNext = false;
        fireHeld = false;
        rightLimit = 102;
        leftLimit = 13;
        endingRound = false;
        introShown = false;

        frameCounter = 0;
        waveManager.missedCount = 0;
        scrollSpeed = 0;
        wasPlaying = false;
    }

    /**
     * index is zero-based, and levelIndex is stored one higher: newGame(0) gives levelIndex 1.
     * Player and game-over state are reset before startLevel; afterwards the wave manager is
     * released and the game is unpaused.
     */
    public void newGame(int index) {

        frameCounter = 0;
        gameOver = false;
        levelComplete = false;
        inputLoop.position = 0;

        player.mode = 3;
        climbDistance = 100;
        inputTick = 0;

        player.phase = 0;
        player.animFrame = player.phase;
        player.dead = false;
        player.dying = false;
        timeUp = false;

        levelIndex = index + 1;
        startLevel();
        transitioning = false;
        paused = false;
        waveManager.ready = true;

    }

    /**
     * -6, -7 and -5 are the FullCanvas soft-key codes. Any of them pauses and returns to the menu.
     */
    public void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -7 || keyCode == -5) {
            pauseGame();
            return;
        }

        // While paused, any other key only resumes play and is not used further. inputLoop stays
        // suspended until the next normal drawHud frame switches it back on.
        if (paused) {
            paused = false;
            waveManager.ready = true;
            player.active = true;
            return;
        }
        // During death only key 0 gets through, and only once the player is dead or time is up.
        if (player.dying || player.dead) {
            if (keyCode == Canvas.KEY_NUM0 && (player.dead || timeUp)) onValueChanged(keyCode);
            return;
        }
        onValueChanged(keyCode);
        // Recorded as held in inputLoop until keyReleased clears it.
        inputLoop.setHeldKey(keyCode);
    }

    /**
     * Any release clears every movement flag and re-arms firing, whichever key was let go.
     */
    protected void keyReleased(int keyCode) {
        inputLoop.clearHeldKey(keyCode);
        fireHeld = false;
        player.climbing = false;
        player.braking = false;
        player.finished = false;
    }

    /**
     * inputTick cycles through 0 to 33. inputCount climbs to 57 and then drops to half of
     * inputTick: with inputTick just set to 10, a count of 57 becomes 5. Movement keys pass their
     * keypad digit to moveByKey; the diagonals 1, 3, 7 and 9 make two calls.
     */
    public void onValueChanged(int keyCode) {
        if (inputTick < 33) inputTick += 1;
        else inputTick = 0;
        if (inputCount < 57) inputCount += 1;
        else inputCount = inputTick >> 1;

        // Down, 7 and 9 climb and fire; the burst is added only on the first press until a key is
        // released.
        if (Canvas.KEY_NUM8 == keyCode || Canvas.DOWN == getGameAction(keyCode)) {
            player.moveByKey(8);
            if (!fireHeld) {                 // one burst per press, re-armed on key release
                addBurst(player.posX, player.posY, 0, 0);
                fireHeld = true;
            }
            player.climbing = true;
            player.invulnerable = false;
            player.braking = false;
        } else if (Canvas.KEY_NUM4 == keyCode || Canvas.LEFT == getGameAction(keyCode)) {
            player.moveByKey(4);
            player.climbing = false;
            player.braking = false;
        } else if (Canvas.KEY_NUM2 == keyCode || Canvas.UP == getGameAction(keyCode)) {
            player.moveByKey(2);
            player.invulnerable = false;
            player.climbing = false;
            player.braking = true;
        } else if (Canvas.KEY_NUM6 == keyCode || Canvas.RIGHT == getGameAction(keyCode)) {
            player.moveByKey(6);
            player.climbing = false;
            player.braking = false;
        } else if (keyCode == Canvas.KEY_NUM9) {
            if (!fireHeld) {
                addBurst(player.posX, player.posY, 0, 0);
                fireHeld = true;
            }
            player.moveByKey(8);
            player.moveByKey(6);
            player.invulnerable = false;
            player.climbing = true;
            player.braking = false;
        } else if (keyCode == Canvas.KEY_NUM7) {
            if (!fireHeld) {
                addBurst(player.posX, player.posY, 0, 0);
                fireHeld = true;
            }
            player.moveByKey(8);
            player.moveByKey(4);
            player.invulnerable = false;
            player.climbing = true;
            player.braking = false;
        } else if (keyCode == Canvas.KEY_NUM3) {
            player.moveByKey(6);
            player.moveByKey(2);
            player.invulnerable = false;
            player.climbing = false;
            player.braking = false;
        } else if (keyCode == Canvas.KEY_NUM1) {
            player.moveByKey(2);
            player.moveByKey(4);
            player.invulnerable = false;
            player.climbing = false;
            player.braking = false;
        } else if (keyCode == Canvas.KEY_NUM0) {
            // Clears the held state so key 0 does not keep acting. An early press during time-up
            // clears awaitingNext without advancing, but drawHud sets it again on the next frame,
            // so the press is simply ignored.
            inputLoop.clearHeldKey(Canvas.KEY_NUM0);
            if (gameOver) {
                setBackground(0);
                midlet.returnToMenu(gameOver, false);
            } else if (awaitingNext) {
                awaitingNext = false;
                if (readyForNext) {
                    setBackground(0);
                    // Level 17 is the last one: pressing on it marks the game complete instead of
                    // advancing.
                    if ((levelIndex + 1) == 18) {
                        levelComplete = true;
                    } else {
                        advancing = true;
                        midlet.canvas.levelIndex = levelIndex + 1;
                    }
                    midlet.returnToMenu(gameOver, true);
                    // After handing control to the menu, the next level is prepared here. Waves
                    // stay held (ready false) until newGame or a resume from pause sets ready
                    // again.
                    levelIndex += 1;
                    startLevel();
                    waveManager.ready = false;
                    transitioning = false;
                    timeUp = false;
                }
            }
        }
    }

    /**
     * Freezes the game only on the first call, but returns to the menu every time. The background
     * is dropped, so the level is drawn without it until setBackground loads one again.
     */
    void pauseGame() {
        if (!paused) {
            paused = true;
            waveManager.ready = false;
            player.active = false;
            inputLoop.suspended = true;
            pendingReset = false;
            pendingStart = false;
            setBackground(0);
        }
        midlet.returnToMenu(gameOver, false);
    }

    /**
     * All per-frame logic lives here, so the game advances only as fast as repaints arrive. Order
     * matters: updates run before the lane sprites; early burst frames go under the enemies and
     * player, later frames and puffs go over them; the HUD comes last.
     */
    public void paint(Graphics g) {
        if (player.climbing && !player.finished) {
            addEffect(player.posX + aimOffsets[player.pose], player.posY + 15);
        }
        // Fills the sky color, which clears the previous frame.
        g.setColor(0x76E3FF);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawBackground(g);
        if (!paused) {
            drawEffects(g);
            waveManager.update();
            player.update();
        }
        drawSprites(g);
        if (!paused) {
            frameCounter++;
            if ((player.posX < leftLimit) || (player.posX > rightLimit)) {
                addBurst(player.posX, player.posY, 0, 0);
            }
        }
        if (frameCounter > 37) frameCounter = 0;
        // Same remaining value the HUD shows. For example, currentSpeed 20 with missedCount 20
        // gives 0, so time is up.
        if ((waveManager.currentSpeed - waveManager.missedCount) < 1) timeUp = true;
        // Each frame of dying moves the player down and adds a type-1 burst that starts at age 1.
        if (player.dying) {
            player.fall();
            addBurst(player.posX, player.posY, 1, 1);
        }
        drawBursts(g);
        waveManager.render(g);
        player.draw(g);
        if (!paused) drawPuffs(g);
        blinkPhase = !blinkPhase;
        drawHud(g);
    }

    /**
     * Wave positions keep y in fixed point with 8 fractional bits: yPos 2560 draws at row 10.
     * Types 6 and 7 are tall pieces built from 16-pixel segments, two and three high. The player
     * overlay frame is chosen by pose.
     */
    private void drawSprites(Graphics g) {
        for (int i = 0; i < waveManager.slotCount; i++) {
            if (!waveManager.alive[i]) continue;
            if (waveManager.types[i] != 6 && waveManager.types[i] != 7) {
                playerSprite.drawFrame(g, 0, waveManager.xPos[i] + 11, waveManager.yPos[i] >> 8, 0);
            } else if (waveManager.types[i] == 6) {
                playerSprite.drawFrame(g, 1, waveManager.xPos[i] + 10, waveManager.yPos[i] >> 8, 0);
                playerSprite.drawFrame(g, 2, waveManager.xPos[i] + 10, (waveManager.yPos[i] >> 8) + 16, 0);
            } else {
                playerSprite.drawFrame(g, 1, waveManager.xPos[i] + 12, (waveManager.yPos[i] >> 8) + 1, 0);
                playerSprite.drawFrame(g, 2, waveManager.xPos[i] + 12, (waveManager.yPos[i] >> 8) + 17, 0);
                playerSprite.drawFrame(g, 2, waveManager.xPos[i] + 12, (waveManager.yPos[i] >> 8) + 33, 0);
            }
        }

        if (!player.dead) {
            if (player.pose == 1) {
                playerSprite.drawFrame(g, 3, player.posX + 9, player.posY + 2, 0);
            } else if (player.pose == 5) {
                playerSprite.drawFrame(g, 4, player.posX + 8, player.posY + 2, 0);
            } else if (player.pose == 0 || player.pose == 6) {
                playerSprite.drawFrame(g, 5, player.posX + 12, player.posY + 5, 0);
            } else {
                playerSprite.drawFrame(g, 0, player.posX + 10, player.posY, 0);
            }
        }
    }

    /**
     * Runs only when unpaused, so the background freezes on pause. Example wrap: scrollY1 at 120
     * with speed 30 becomes 150, then -106, while scrollY2 is still 128 pixels above it at 22.
     * Trails move at the same speed and are freed once past y 128.
     */
    private void drawEffects(Graphics g) {
        if (scrollSpeed < 30) scrollSpeed += 1;
        scrollY1 += scrollSpeed;
        scrollY2 += scrollSpeed;
        if (scrollY1 > 128) scrollY1 -= 256;
        if (scrollY2 > 128) scrollY2 -= 256;
        for (int i = 0; i < effectSlots; i++) {
            if (!effectActive[i]) continue;
            effectSprite.drawFrame(g, 0, effectX[i], effectY[i], 0);
            effectY[i] += scrollSpeed;
            if (effectY[i] > 128) effectActive[i] = false;
        }
    }

    private void drawBackground(Graphics g) {
        try {
            g.drawImage(background, 0, scrollY1, Graphics.LEFT | Graphics.TOP);
            g.drawImage(background, 0, scrollY2, Graphics.LEFT | Graphics.TOP);
        } catch (Exception e) {
            // no background image loaded
        }
    }

    /**
     * The shift to the right makes the random value non-negative before the modulo, so each frame
     * drops 4 to 8 pixels and drifts -1 to 1.
     */
    private void drawBursts(Graphics g) {
        for (int i = 0; i < spriteSlots; i++) {
            if (!burstActive[i]) continue;
            if (burstFrame[i] < 2) {
                burstY[i] += ((rng.nextInt() >>> 1) % 5 + 4);
                burstX[i] += ((rng.nextInt() >>> 1) % 3 - 1);
                gaugeSprite.drawFrame(g, burstFrame[i], burstX[i], burstY[i], 0);
                burstFrame[i] += 1;
            }
        }
    }

    /**
     * A burst added at age 0 draws ages 0 and 1 in drawBursts and 2, 3 and 4 here; reaching 5, it
     * is freed in the same call. A puff falls 2 pixels per frame, draws frames 0 to 2, and is
     * freed when its frame reaches 3.
     */
    private void drawPuffs(Graphics g) {
        for (int i = 0; i < spriteSlots; i++) {
            if (burstActive[i]) {
                if (!paused && burstFrame[i] > 1) {
                    burstY[i] += ((rng.nextInt() >>> 1) % 5 + 4);
                    burstX[i] += ((rng.nextInt() >>> 1) % 3 - 1);
                    gaugeSprite.drawFrame(g, burstFrame[i], burstX[i], burstY[i], 0);
                    burstFrame[i] += 1;
                }
                if (burstFrame[i] > 4) burstActive[i] = false;
            }
            if (!puffActive[i]) continue;
            if (paused) continue;
            puffY[i] += 2;
            puffFrame[i]++;
            if (puffFrame[i] > 2) {
                puffActive[i] = false;
                continue;
            }
            puffSprite.drawFrame(g, puffFrame[i], puffX[i] - 2, puffY[i], 0);
        }
    }

    /**
     * Text is drawn in black and then again in white, offset by one pixel, for a shadow. Drawing
     * also changes state: a dead player sets gameOver and awaitingNext and halts the waves, and
     * time-up drives the level-end sequence.
     */
    private void drawHud(Graphics g) {
        g.setFont(hudFont);

        if (paused) {
            g.setColor(0);
            g.drawString(texts.getText((short) 11), (screenWidth >> 1) - 1, screenHeight - 2 - 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.setColor(0xFFFFFF);
            g.drawString(texts.getText((short) 11), screenWidth >> 1, screenHeight - 2, Graphics.HCENTER | Graphics.BOTTOM);
        } else {
            g.setColor(0xFFFFFF);
            if (player.dead) {
                g.setColor(0);
                g.drawString("GAME OVER", (screenWidth >> 1) - 1, (screenHeight >> 1) - 1, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString(texts.getText((short) 34), (screenWidth >> 1) - 1, (screenHeight >> 1) - 1 + 15, Graphics.HCENTER | Graphics.BOTTOM);
                g.setColor(0xFFFFFF);
                g.drawString("GAME OVER", screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString(texts.getText((short) 34), screenWidth >> 1, (screenHeight >> 1) + 15, Graphics.HCENTER | Graphics.BOTTOM);
                awaitingNext = true;
                waveManager.ready = false;
                gameOver = true;
            } else {
                inputLoop.suspended = false;
            }

            // The message slides 3 pixels per frame: from 0 it passes 80 after 27 frames (78
            // becomes 81). Meanwhile scrolling eases off and the player rises 4 pixels per frame
            // until above -17. After that the prompt blinks.
            if (timeUp) {
                g.setColor(0);
                g.drawString(texts.getText((short) 14), (screenWidth >> 1) - 1, (screenHeight >> 1) - 1 + timeUpOffset, Graphics.HCENTER | Graphics.BOTTOM);
                g.drawString(texts.getText((short) 14), (screenWidth >> 1) + 1, (screenHeight >> 1) + 1 + timeUpOffset, Graphics.HCENTER | Graphics.BOTTOM);
                g.setColor(0xFFFFFF);
                g.drawString(texts.getText((short) 14), screenWidth >> 1, (screenHeight >> 1) + timeUpOffset, Graphics.HCENTER | Graphics.BOTTOM);
                inputLoop.suspended = true;
                inputLoop.position = 0;
                if (scrollSpeed > 8) scrollSpeed -= 2;
                if (player.posY > -17) player.posY -= 4;
                awaitingNext = true;
                if (timeUpOffset < 80) {
                    timeUpOffset += 3;
                } else {
                    readyForNext = true;
                    if (readyForNext && blinkPhase) {
                        g.setColor(0);
                        g.drawString(texts.getText((short) 34), (screenWidth >> 1) - 1, (screenHeight >> 1) - 1 - 5, Graphics.HCENTER | Graphics.BOTTOM);
                        g.drawString(texts.getText((short) 34), (screenWidth >> 1) + 1, (screenHeight >> 1) + 1 - 5, Graphics.HCENTER | Graphics.BOTTOM);
                        g.setColor(0xFFFFFF);
                        g.drawString(texts.getText((short) 34), screenWidth >> 1, (screenHeight >> 1) - 5, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }
            } else {
                digitSprites.drawFrame(g, 15, 2, 3, 0);
                // Bar width is health shifted right by 2, plus 1: health 40 gives 11 pixels. A
                // hurt player shows red on blink frames; otherwise cyan shows on the other frames.
                if (player.hurt && blinkPhase) {
                    g.setColor(0xFF1A02);
                    g.fillRect(12, 6, (player.health >> 2) + 1, 4);
                } else if (!blinkPhase && !player.hurt) {
                    g.setColor(0x17ECFF);
                    g.fillRect(12, 6, (player.health >> 2) + 1, 4);
                }
            }
        }

        // animFrame steps up by one per frame until it reaches phase.
        if (player.animFrame < player.phase) ++player.animFrame;
        // phase is shown as five digits starting at x 80. Only the last two digits of the
        // remaining count are drawn, at x 57 and 66: remaining 7 gives "00007", so 0 and 7 are
        // drawn.
        for (int col = 0; col < 5; col++) {
            int digit = Character.digit(formatStat(1).charAt(col), 10);
            digitSprites.drawFrame(g, digit, 80 + col * 9, 3, 0);
            if (col > 2) {
                digit = Character.digit(formatStat(4).charAt(col), 10);
                digitSprites.drawFrame(g, digit, 30 + col * 9, 3, 0);
            }
        }
        digitSprites.drawFrame(g, 14, 48, 4, 0);
    }

    /**
     * Pads with four zeros and keeps the last five characters: 42 gives "000042", then "00042".
     * Larger values keep only their lowest five digits. Callers must pass 1 to 4, because any
     * other type leaves four characters and substring(-1) throws.
     */
    private String formatStat(int type) {
        StringBuffer padded = new StringBuffer("0000");
        switch (type) {
            case 1:
                padded.append(player.phase);
                break;

            case 2:
                padded.append(player.cooldown);
                break;

            case 3:
                padded.append(player.stars);
                break;

            case 4:
                padded.append(waveManager.currentSpeed - waveManager.missedCount);
                break;
            default:
                break;
        }
        String raw = padded.toString();
        return (raw.substring(raw.length() - 5));
    }

    /**
     * Holds an index and an active flag; one instance sits in the scores field.
     */
    static class Scores {
        int index = 0;
        boolean active = false;
    }
}
