/*
 * Runs a fixed roster of enemy slots held in parallel arrays, sized by reset() from the level
 * index, so reset() must run before update() or render(). Each update() first clears the pairing
 * flags and resolves enemy-to-enemy overlaps with mutual damage and knockback. Then, per slot, it
 * retries a blocked spawn, rolls a new enemy through trySpawn() and initSlot(), or advances a live
 * one through updateEnemy(). updateEnemy() covers falling, lane changes via canMove() and
 * changeLane(), player contact, edge bounces and the decaying knockback set by pushEnemy(), and
 * frees the slot once the enemy leaves the screen. render() draws live slots and also advances the
 * shared tick counter that gates spawning.
 */
package outlaw;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Manages spawning, movement, collisions and drawing of all enemies.
 * Each enemy lives in a slot; a slot is respawned after its enemy
 * leaves the screen.
 */
public class EnemyManager {
    Random random = new Random();
    // FIELDS RELATED TO ACTIVE ENEMIES
    // number of slots in the active enemy roster
    public int enemyCount;
    /**
     * enemyCount and slotCount both come from roster[level.levelIndex] in reset(), and slotCount
     * sizes every per-slot array below.
     */
    public int slotCount;
    /**
     * When nonzero, initSlot maps the picked lane to (lane >> 1) + 3 and uses a base offset of 56
     * instead of 15; for example lane 0 becomes lane 3 at x 3 * 16 + 56 = 104, plus 0..2.
     */
    public int gap; // nonzero selects the alternate spawn lane layout
    public int focusIndex = -1;
    public int spawnTimer = 0;

    public int types[]; // which type is in that slot
    public int xPos[]; // enemy slot horizontal position
    /**
     * The pixel row is yPos >> 8, so adding 256 moves an enemy down one pixel.
     */
    public int yPos[]; // enemy slot vertical position (8.8 fixed point)
    /**
     * initSlot sets this to 15 for most types, 30 for type 6 and 47 for type 7; every overlap test
     * uses it as the vertical extent.
     */
    public int slotHeight[]; // height of the enemy's hitbox
    private boolean[] movingRight;
    private boolean[] movingLeft;
    public boolean active = false;
    public boolean ready = true;

    /**
     * update() sets every flag to true, and each overlapping pair found clears both flags, so an
     * enemy takes part in at most one collision per update.
     */
    private boolean unpair[]; // not yet paired in this frame's collision pass
    /**
     * Counts successful placements in initSlot; a blocked placement that is marked pending does
     * not count.
     */
    public int spawnCount = 0;
    /**
     * Increases only when a type 8 leaves the screen while the player is alive and level time is
     * not up.
     */
    public int missedCount = 0;
    public int hitCount = 0;
    public int stepCount = 0;
    /**
     * Set from power[type] at spawn and lowered by collisions, edge hits and player contact;
     * updateEnemy starts dying once it falls below 1.
     */
    public int life[]; // life left in enemy

    private int hitTimer[];
    private boolean blocked[];
    public boolean alive[]; // slot holds a live enemy

    private boolean acting[]; // knockback motion in progress
    private boolean dying[];
    private boolean freeze[];
    private int step[]; // step size
    /**
     * changeLane sets this to 14 / step, signed, so step 2 gives 7 moves of 2 pixels and step 4
     * gives 3 moves (12 pixels).
     */
    private int position[]; // remaining horizontal steps, signed by direction
    private int laneNum[]; // saves lane
    /**
     * Reloaded from timeouts[type] after each lane change check.
     */
    private int move_timer[]; // delay before the next lane change check
    /**
     * Shifted left by 4 and added to the 8.8 yPos each update; for example 40 gives 640, which is
     * 2.5 pixels before the scroll term is taken off.
     */
    private int drop_speed[];
    /**
     * deltaX and deltaY hold knockback set by pushEnemy and are decayed by one eighth per update
     * in updateEnemy while acting is set.
     */
    private int deltaX[];
    private int deltaY[];

    /**
     * Starts at -60 after reset, and both render() and update() (once per empty slot still
     * waiting) increment it; spawning needs it above 40 - levelIndex, and every initSlot call sets
     * it back to 0.
     */
    private int tick = 0;
    private int lastSlot = -1;

    public int currentSpeed;

    /**
     * trySpawn picks index (0..34) + levelIndex / 2 and clamps it to the last entry, type 8; at
     * level 0 picks 26..34 all give type 8, 9 of 35. Types 4 and 5 do not appear here.
     */
    private static final int[] typeTable = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1,
            2, 2, 2, 2, 3, 3, 3, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 8 };
    // where in the frame table the enemy sprite starts
    private static final int[] enemyNum = { 1, 4, 7, 10, 4, 1, 15, 17, 13 };
    /**
     * Indexed by type when an enemy leaves the screen, and added to player.phase.
     */
    private static int[] kill_bonus = { 2, 3, 2, 4, 5, 3, 4, 5, 15, 15, 15, 15 };
    // ADDED TO PLAYER PHASE WHEN AN ENEMY LEAVES THE SCREEN
    private static int[] power = { 6, 8, 5, 7, 6, 9, 90, 90, 11 };
    // ENEMY HIT POINTS
    private static int[] drop_rate = { 40, 35, 32, 45, 170, 190, 30, 20, -4 };
    // HOW FAST EACH ENEMY FALLS
    private static int[] stepByType = { 2, 2, 2, 1, 4, 4, 1, 1, 3 };
    // HORIZONTAL STEP AMOUNT FOR EACH ENEMY TYPE
    private static final int[] timeouts = { 10, 8, 10, 12, 2, 2, 15, 10, 3 };
    // DELAY BETWEEN LANE CHANGE CHECKS
    public TileSheet sprites;
    private Player player;
    /**
     * Draws the extra type 8 animation, using animFrame as the frame index.
     */
    private TileSheet frameSprites;
    /**
     * Supplies levelIndex for every per-level table plus scroll speed, edge limits, the time-up
     * flag and the puff and burst effects.
     */
    private LevelData level;
    /**
     * Read by reset(); roster, levelSpeed and minecarts each have 19 entries, so levelIndex must
     * be within 0..18.
     */
    private static final int[] roster = { 5, 5, 6, 6, 7, 7, 7, 7, 8, 8, 8, 9,
            10, 11, 12, 13, 14, 15, 16 };
    // MAX ENEMIES PER LEVEL
    public static final int[] levelSpeed = { 5, 7, 8, 10, 12, 14, 15, 17, 19,
            22, 23, 25, 27, 30, 35, 40, 45, 50, 60 };
    /**
     * Cap on type 8 enemies per level index; when a type 8 is rolled at the cap, trySpawn leaves
     * that slot empty until a later roll.
     */
    private static final int[] minecarts = { 2, 2, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5,
            5, 5, 6, 6, 7, 7, 8 };
    // MAX ENEMY 8 ALLOWED PER LEVEL
    private int startLevel = 0;
    /**
     * Incremented on each type 8 roll under the cap, and decremented only when a type 8 leaves the
     * screen while the player is alive and time is not up.
     */
    private int minecartCount = 0;
    /**
     * Per-lane occupancy flags, set by initSlot and cleared when an enemy starts dying or leaves
     * the screen.
     */
    private boolean lanes[] = { false, false, false, false, false, false, false };
    public boolean lost = false;
    public boolean paused = false;
    /**
     * render() sets this to true once it draws any live enemy that is not frozen.
     */
    public boolean drewAny = false;
    /**
     * (rng.nextInt() >>> 1) clears the sign bit, so the % that follows always gives a non-negative
     * pick.
     */
    private Random rng = new Random();

    /**
     * Stores the collaborators only; the per-slot arrays stay null until reset() runs.
     */
    public EnemyManager(TileSheet tiles, TileSheet small, Player player, LevelData level) {
        this.sprites = tiles;
        this.frameSprites = small;
        this.player = player;
        this.level = level;
    }

    // reset ALL stats
    public void reset() {
        spawnCount = 0;
        hitCount = 0;
        missedCount = 0;
        stepCount = 0;
        focusIndex = -1;
        spawnTimer = 0;
        startLevel = level.levelIndex / 3;
        // A negative start delays the first spawn: at level 0 the tick must climb from -60 to
        // above 40 first.
        tick = -60;
        this.enemyCount = roster[level.levelIndex];
        slotCount = this.enemyCount;
        types = new int[slotCount];
        for (int i = 0; i < slotCount; i++) {
            types[i] = 0;
        }
        life = new int[slotCount];
        lastSlot = -1;
        position = new int[slotCount];
        hitTimer = new int[slotCount];
        deltaX = new int[slotCount];
        deltaY = new int[slotCount];
        pending = new boolean[slotCount];
        blocked = new boolean[slotCount];
        step = new int[slotCount];
        drop_speed = new int[slotCount];
        slotHeight = new int[slotCount];
        laneNum = new int[slotCount];
        move_timer = new int[slotCount];
        animFrame = new int[slotCount];
        movingRight = new boolean[slotCount];
        movingLeft = new boolean[slotCount];
        acting = new boolean[slotCount];
        unpair = new boolean[slotCount];
        dying = new boolean[slotCount];
        freeze = new boolean[slotCount];
        xPos = new int[slotCount];
        yPos = new int[slotCount];
        alive = new boolean[slotCount];
        minecartCount = 0;
        currentSpeed = levelSpeed[level.levelIndex];
        for (int i = 0; i < 6; i++) {
            lanes[i] = false;
        }
        for (int i = 0; i < slotCount; i++) {
            unpair[i] = true;
        }
        for (int i = 0; i < slotCount; i++) {
            alive[i] = false;
        }
        ready = true;
    }

    // make sure no other active enemy is in this position
    private boolean checkLane(int laneNum, int type) {
        int railHeight = 0;
        boolean testing = false;
        if (type == 8) {
            railHeight = 35;
        }
        int Xt = (laneNum << 4) + 15; // check for active enemies
        for (int q = 0; q < slotCount; q++) {
            if (alive[q]) {
                if (Xt + 1 <= xPos[q] + 15 && (xPos[q] + 1) <= Xt + 15 && railHeight - 15 <= (yPos[q] >> 8) + this.slotHeight[q]
                        && (yPos[q] >> 8) <= railHeight + 90) {
                    testing = true;
                } else {
                    testing = false;
                }
            }
            if (testing) {
                break;
            }
        }
        return testing;
    }

    // setup an active enemy slot
    private void initSlot(int slot) {
        tick = 0;
        int laneoffset = 15;
        int type = types[slot];
        life[slot] = power[type];
        // Lane is 0..5; types 6 and 7 add 3 and clamp to 5, so picks 2..5 all land in lane 5 and
        // only lanes 3..5 are used.
        int test_lane = (rng.nextInt() >>> 1) % 6;
        // types 6 and 7 only use the lower lanes
        if (type == 6 || type == 7) {
            test_lane += 3;
        }
        if (test_lane > 5) {
            test_lane = 5;
        }
        if (checkLane(test_lane, type)) // not here
        {
            pending[slot] = true;
        } else {
            // alternate lane layout
            if (gap != 0) {
                test_lane = (test_lane >> 1) + 3;
                laneoffset = 56;
            }
            step[slot] = stepByType[type];
            laneNum[slot] = test_lane;
            lanes[test_lane] = true;
            drop_speed[slot] = drop_rate[type];
            move_timer[slot] = timeouts[type];
            position[slot] = 0;
            alive[slot] = true; // live enemy
            dying[slot] = false;
            movingRight[slot] = false;
            movingLeft[slot] = false;
            freeze[slot] = false;
            acting[slot] = false;
            deltaX[slot] = 0;
            deltaY[slot] = 0;
            // -3840 >> 8 is -15 pixels, which is minus the default height of 15.
            yPos[slot] = -3840;
            // For example lane 2 with offset 15 gives x 47, 48 or 49.
            xPos[slot] = test_lane * 16 + laneoffset + (rng.nextInt() >>> 1) % 3;
            if (type == 4 || type == 5) {
                xPos[slot] -= 48 + (rng.nextInt() >>> 1) % 3;
                // Types 4 and 5 are moved three lanes (48 pixels) left, so laneNum can become
                // negative; typeTable holds neither type, so no spawned enemy indexes lanes[] with
                // such a lane.
                laneNum[slot] -= 3;
            } else if (type != 8) {
                // Lower lanes fall faster: lane 3 adds 24, so type 0 gets 64, which is 1024 in 8.8
                // units or 4 pixels per update before the scroll term.
                drop_speed[slot] = drop_speed[slot] + (test_lane << 3); // vary speed by lane
            }
            if (type == 8) {
                // 33280 >> 8 is 130 pixels, just above the 135 row where updateEnemy removes
                // enemies.
                yPos[slot] = 33280; // type 8 starts below the screen
            }
            pending[slot] = false;
            unpair[slot] = true;
            slotHeight[slot] = 15;
            // Type 6 starts at -5888 >> 8 = -23 pixels and type 7 at -12032 >> 8 = -47 pixels,
            // which is minus its 47-pixel height.
            if (type == 6) {
                slotHeight[slot] = 30;
                yPos[slot] = -5888;
            } else if (type == 7) {
                slotHeight[slot] = 47;
                yPos[slot] = -12032;
            }
            spawnCount++;
        }
    }

    // finds another enemy overlapping this one, or -1
    private int findEnemy(int slot) {
        int answ = -1;
        for (int i = 0; i < slotCount; i++) {
            answ = -1;
            if (i != slot) {
                if (alive[i] && unpair[i] && !freeze[i]) {
                    if (xPos[slot] + 4 <= xPos[i] + 12 && xPos[i] + 4 <= xPos[slot] + 12 && (yPos[slot] >> 8) <= (yPos[i] >> 8) + slotHeight[i]
                            && (yPos[i] >> 8) <= (yPos[slot] >> 8) + slotHeight[slot]) {
                        answ = i;
                    } else {
                        answ = -1;
                    }
                }
            }
            if (answ != -1) {
                break;
            }
        }
        return answ;
    }

    // true if another enemy overlaps this one shifted by the given offset
    private boolean checkAdj(int slot, int tileSteps) {
        boolean teller = false;
        for (int i = 0; i < slotCount; i++) {
            if (i != slot) {
                if (alive[i]) {
                    if (xPos[slot] - 1 + tileSteps <= xPos[i] + 15 && xPos[i] <= xPos[slot] + 15 + tileSteps && (yPos[slot] >> 8) <= (yPos[i] >> 8) + this.slotHeight[i]
                            && (yPos[i] >> 8) <= (yPos[slot] >> 8) + this.slotHeight[slot]) {
                        teller = true;
                    } else {
                        teller = false;
                    }
                }
            }
            if (teller) {
                break;
            }
        }
        return teller;
    }

    // has enemy hit the player?
    private boolean checkAttack(int slot, int dTop, int dBot, int x1, int x2) {
        return player.posX + 4 <= xPos[slot] + x2 && (xPos[slot] + x1) <= player.posX + 12 && player.posY <= (yPos[slot] >> 8) + dBot
                && (yPos[slot] >> 8) + dTop <= player.posY + 15;
    }

    /**
     * Cycles 0..6 in render for live type 8 enemies that are not dying.
     */
    private int animFrame[]; // extra animation frame for type 8

    /**
     * Besides drawing, each call advances tick, which update() compares against the spawn
     * threshold. Frozen enemies are drawn with frame type + 11, and any exception stops the rest
     * of this frame's drawing.
     */
    public void render(Graphics g) {
        tick++;
        drewAny = false;
        int offset = 0;
        try {
            // draw any active enemies in their current positions.
            for (int i = 0; i < slotCount; i++) {
                if (alive[i]) {
                    int type = types[i];
                    if (!freeze[i]) {
                        // A dying enemy shows the frame after its base when knocked right (deltaX
                        // > 0) and the frame before otherwise, including at 0; for example type 1
                        // uses base 4, so it shows 5 or 3.
                        if (dying[i] && deltaX[i] > 0) {
                            offset = 1;
                        } else if (dying[i] && deltaX[i] < 1) {
                            offset = -1;
                        } else {
                            offset = 0;
                        }
                        drewAny = true;
                        sprites.drawFrame(g, enemyNum[type] + offset, xPos[i], yPos[i] >> 8, 0);
                        if (type == 8 && !dying[i]) {
                            // Frames 0..3 are drawn one pixel left of the enemy and frames 4..6
                            // four pixels right.
                            if (animFrame[i] < 6) {
                                animFrame[i]++;
                            } else {
                                animFrame[i] = 0;
                            }
                            int frameX;
                            if (animFrame[i] < 4) {
                                frameX = xPos[i] - 1;
                            } else {
                                frameX = xPos[i] + 4;
                            }
                            frameSprites.drawFrame(g, animFrame[i], frameX, yPos[i] >> 8, 0);
                        } else if (type == 7) // three sprites tall
                        {
                            // The three stacked frames cover 48 rows, close to the type's 47-row
                            // hitbox.
                            sprites.drawFrame(g, 18, xPos[i], (yPos[i] >> 8) + 16, 0);
                            sprites.drawFrame(g, 19, xPos[i], (yPos[i] >> 8) + 32, 0);
                        } else if (type == 6) // two sprites tall
                        {
                            sprites.drawFrame(g, 16, xPos[i], (yPos[i] >> 8) + 16, 0);
                        }
                    } else if (type != 12) {
                        sprites.drawFrame(g, type + 11, xPos[i], yPos[i] >> 8, 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // _________________MAIN CONTROLLER________________//
    public void update() {
        for (int i = 0; i < slotCount; i++) {
            unpair[i] = true; // look for overlapping enemies in roster
        }
        // trigger effects for overlapping enemies
        for (int i = 0; i < slotCount; i++) {
            if (alive[i] && unpair[i] && !freeze[i]) {
                int focusIndex = findEnemy(i);
                if (focusIndex != -1) // enemy found overlapping
                {
                    unpair[i] = false; // pairs
                    unpair[focusIndex] = false;
                    // Each side is pushed back at twice its current horizontal knockback, 24 when
                    // at rest and 64 when dying; for example deltaX -10 gives 20.
                    int mag2 = Math.abs(deltaX[i]) << 1;
                    int maag2 = Math.abs(deltaX[focusIndex]) << 1;
                    if (mag2 == 0) {
                        mag2 = 24;
                    }
                    if (maag2 == 0) {
                        maag2 = 24;
                    }
                    // Each enemy hurts the other by 3 if it is type 6, 4 if it is type 7, and 2
                    // otherwise.
                    if (types[i] == 6) {
                        life[focusIndex] -= 3;
                    } else if (types[i] == 7) {
                        life[focusIndex] -= 4;
                    } else {
                        life[focusIndex] -= 2;
                    }
                    if (types[focusIndex] == 6) {
                        life[i] -= 3;
                    } else if (types[focusIndex] == 7) {
                        life[i] -= 4;
                    } else {
                        life[i] -= 2;
                    }
                    if (dying[i]) {
                        mag2 = 64;
                    }
                    if (dying[focusIndex]) {
                        maag2 = 64;
                    }
                    // The enemy on the right is pushed right only if it was also moving left
                    // relative to the other; in every other case i goes left and the other goes
                    // right.
                    if (xPos[i] > xPos[focusIndex] && deltaX[i] < deltaX[focusIndex]) {
                        pushEnemy(i, mag2, 0);
                        pushEnemy(focusIndex, -maag2, 0);
                        level.addPuff(xPos[i] + 4, (yPos[focusIndex] >> 8) + 8);
                    } else {
                        pushEnemy(i, -mag2, 0);
                        pushEnemy(focusIndex, maag2, 0);
                        level.addPuff(xPos[focusIndex] + 4, (yPos[i] >> 8) + 8);
                    }
                }
            }
        }
        for (int i = 0; i < slotCount; i++) {
            if (pending[i]) {
                if (!freeze[i]) // retry a blocked spawn
                {
                    initSlot(i);
                }
            } else if (!alive[i]) {
                // At level 0 tick must exceed 40; each empty slot still below the threshold
                // increments tick, so more empty slots shorten the wait.
                if (tick > 40 - level.levelIndex) {
                    try {
                        trySpawn(i);
                    } catch (Exception ex) {
                    }
                } else {
                    tick++;
                }
            } else {
                try {
                    updateEnemy(i);
                } catch (Exception ex) {
                }
            }
        }
    }

    // attempt to spawn enemy
    private void trySpawn(int slot) {
        boolean tryit = true;
        // Higher levels shift the pick toward the end of typeTable; level 10 adds 5, giving 5..39
        // before the clamp.
        int top = (rng.nextInt() >>> 1) % 35 + (level.levelIndex >> 1);
        // Picks past the end of typeTable are clamped to its last index.
        if (top > typeTable.length - 1) {
            top = typeTable.length - 1;
        }
        types[slot] = typeTable[top];
        // When the type 8 cap is reached, initSlot is not called, so the slot stays empty and does
        // not reset tick.
        if (types[slot] == 8) {
            if (minecartCount < minecarts[level.levelIndex]) {
                minecartCount++;
                tryit = true;
            } else {
                tryit = false;
            }
        }
        try {
            if (tryit) {
                initSlot(slot);
            }
        } catch (Exception e) {
        }
    }

    // per-tick update of one enemy
    private void updateEnemy(int slot) {
        int type = types[slot];
        if (dying[slot]) {
            level.addBurst(xPos[slot], yPos[slot] >> 8, 0, 0);
            yPos[slot] += (level.scrollSpeed << 6);
        } else {
            // startDying only flags the enemy; the rest of this update still moves it normally.
            if (life[slot] < 1) {
                startDying(slot);
            }
            // move horizontally at set rate
            if (position[slot] > 0 && !checkAdj(slot, -3)) {
                xPos[slot] += step[slot];
                position[slot]--;
                movingRight[slot] = true;
                movingLeft[slot] = false;
            } else if (position[slot] < 0 && !checkAdj(slot, 3)) {
                xPos[slot] -= step[slot];
                position[slot]++;
                movingRight[slot] = false;
                movingLeft[slot] = true;
            } else {
                movingRight[slot] = false;
                movingLeft[slot] = false;
            }
            // dTop moves the top edge of the canMove window, -30 reaching above normal enemies and
            // -55 for type 8; liftPastCarts lets type 8 enemies shift that window.
            int dTop;
            boolean liftPastCarts;
            if (type == 4 || type == 5) {
                dTop = 50;
                liftPastCarts = true;
            } else if (type == 8) {
                dTop = -55;
                liftPastCarts = false;
            } else {
                dTop = -30;
                liftPastCarts = true;
            }
            // drop_rate for type 8 is -4 with no lane bonus, so (drop_speed << 4) is -64 and the
            // normal formula moves it up. Near the player's row it closes in: down one pixel when
            // above, up when below.
            if (type == 8 && !player.dead) {
                if (yPos[slot] >> 8 > 110) {
                    // (drop_speed << 4) is the fall in 8.8 units per update;
                    // 64 / level.scrollSpeed * 64 uses integer division, so with level.scrollSpeed
                    // above 64 that term is 0, and level.scrollSpeed of 0 throws. The caller's catch
                    // then skips the rest of this enemy's update.
                    yPos[slot] += (drop_speed[slot] << 4) - 64 / level.scrollSpeed * 64;
                } else if (!level.timeUp) {
                    if (yPos[slot] >> 8 < player.posY) {
                        yPos[slot] += 256;
                    } else if (yPos[slot] >> 8 > player.posY) {
                        yPos[slot] += (drop_speed[slot] << 4) - 64 / level.scrollSpeed * 64;
                    }
                    // Steering toward the player happens only within 10 rows of the player and
                    // while life is above 1.
                    if (life[slot] > 1) {
                        if (yPos[slot] >> 8 > player.posY - 10 && yPos[slot] >> 8 < player.posY + 10) {
                            steer(slot);
                        }
                    }
                } else if (yPos[slot] >> 8 < player.posY - 50) {
                    // After time is up, subtracting the negative rate moves it down 64 units (a
                    // quarter pixel) per update while it is more than 50 rows above the player.
                    yPos[slot] -= (drop_speed[slot] << 4);
                    level.addPuff(xPos[slot] + 4, (yPos[slot] >> 8) + 15);
                }
            } else {
                yPos[slot] += (drop_speed[slot] << 4) - 64 / level.scrollSpeed * 64;
            }
            // when the timer runs out, change lane if something is in the way
            if (move_timer[slot] > 0) {
                move_timer[slot]--;
            } else if (canMove(slot, 0, 0, dTop, 0, false, liftPastCarts)) {
                changeLane(slot);
                move_timer[slot] = timeouts[type];
            } else {
                move_timer[slot] = timeouts[type];
            }
        }
        // clear lane if off screen!
        if (yPos[slot] >> 8 > 135 || (yPos[slot] >> 8) + this.slotHeight[slot] < -10 || xPos[slot] < -15 || xPos[slot] > 128) {
            alive[slot] = false;
            player.phase += kill_bonus[type];
            if (type == 8 && !player.dead && !level.timeUp) {
                minecartCount--;
                missedCount++;
            }
            lanes[laneNum[slot]] = false; // reopen lane
        }
        // On contact the pending lane shift is cancelled, then the player's braking or climbing
        // state and whether either wall flag is set choose the damage and knockback.
        if (checkAttack(slot, 0, slotHeight[slot], 4, 12)) // hit player
        {
            position[slot] = 0;
            if (player.braking) {
                if ((yPos[slot] >> 8) < player.posY) {
                    pushEnemy(slot, 0, player.velY);
                }
                if (!player.hitWallRight && !player.hitWallLeft) {
                    if ((yPos[slot] >> 8) < player.posY) {
                        player.setVelocity(0, 200);
                    }
                }
                if (type > 5) {
                    player.takeDamage(4);
                } else {
                    player.takeDamage(3);
                }
                life[slot]--;
            } else if (player.climbing) {
                pushEnemy(slot, 0, player.velY);
                if (!player.hitWallRight && !player.hitWallLeft) {
                    if ((yPos[slot] >> 8) > player.posY) {
                        player.setVelocity(0, -150);
                    }
                }
                if (type > 5) {
                    player.takeDamage(4);
                } else {
                    player.takeDamage(3);
                }
                life[slot] -= 3;
            }
            // With no wall beside the player, a sideways-moving enemy shoves the player at 170
            // (260 for types above 5), and a still enemy costs 5 damage and bounces both apart.
            if (!player.hitWallRight && !player.hitWallLeft) {
                int sdr = 170;
                if (type > 5) {
                    sdr = 260;
                }
                if (movingRight[slot]) {
                    pushEnemy(slot, 24, 0);
                    player.takeDamage(3);
                    player.cooldown += 3;
                    player.setVelocity(sdr, 0);
                } else if (movingLeft[slot]) {
                    pushEnemy(slot, -24, 0);
                    player.takeDamage(3);
                    player.cooldown += 3;
                    player.setVelocity(-sdr, 0);
                } else if (!player.climbing) {
                    player.takeDamage(5);
                    if (xPos[slot] > player.posX) {
                        pushEnemy(slot, 32, -100);
                        player.setVelocity(-110, 150);
                        life[slot]--;
                    } else {
                        pushEnemy(slot, -32, -100);
                        player.setVelocity(110, 150);
                        life[slot]--;
                    }
                }
            } else {
                // With the player against a wall, heavy types above 5 hurt the player while
                // lighter ones lose life instead.
                if (movingRight[slot]) {
                    if (type > 5) {
                        player.takeDamage(2);
                        player.cooldown += 2;
                        pushEnemy(slot, player.moveDX << 3, 0);
                        player.setVelocity(100, 0);
                    } else {
                        life[slot] -= 2;
                        player.setVelocity(80, 0);
                    }
                } else if (movingLeft[slot]) {
                    if (type > 5) {
                        player.takeDamage(2);
                        player.cooldown += 2;
                        pushEnemy(slot, player.moveDX << 3, 0);
                        player.setVelocity(-100, 0);
                    } else {
                        life[slot] -= 2;
                        player.setVelocity(-80, 0);
                    }
                } else {
                    if (type > 5) {
                        player.takeDamage(1);
                    }
                    if (xPos[slot] > player.posX) {
                        pushEnemy(slot, (Math.abs(player.moveDX) + 2) << 3, 0);
                        player.setVelocity(-80, 0);
                        life[slot] -= 3;
                    } else {
                        pushEnemy(slot, (-Math.abs(player.moveDX) - 2) << 3, 0);
                        player.setVelocity(80, 0);
                        life[slot] -= 3;
                    }
                }
            }
            // Moves the enemy clear of the player box: posX + 9 puts its 4..12 band at posX +
            // 13..21, and posX - 12 puts it at posX - 8..0.
            if (xPos[slot] > player.posX) {
                level.addPuff((player.posX + 12), player.posY + 8);
                xPos[slot] = player.posX + 9;

            } else {
                level.addPuff((player.posX + 4), player.posY + 8);
                xPos[slot] = player.posX - 12;
            }
        }
        // pushed back from the level edges
        if (xPos[slot] + 4 < level.leftLimit) {
            pushEnemy(slot, -deltaX[slot] + 4, 0);
            level.addBurst(xPos[slot], (yPos[slot] >> 8) + 5, 0, 0);
            level.addPuff(level.leftLimit, (yPos[slot] >> 8) + 3);
            life[slot] -= 2;
        } else if (xPos[slot] - 3 > level.rightLimit) {
            pushEnemy(slot, -deltaX[slot] - 4, 0);
            level.addBurst(xPos[slot], (yPos[slot] >> 8) + 5, 0, 0);
            level.addPuff(level.rightLimit + 15, (yPos[slot] >> 8) + 3);
            life[slot] -= 2;
        }
        // knockback motion from impact
        if (acting[slot]) {
            deltaX[slot] -= deltaX[slot] >> 3;
            deltaY[slot] -= deltaY[slot] >> 3;
            xPos[slot] += (deltaX[slot] >> 3); // slide from impact
            yPos[slot] += (deltaY[slot] << 3);
            // motion caused by hit is done!
            if (deltaX[slot] >> 3 == 0 && deltaY[slot] << 3 == 0) {
                acting[slot] = false;
            }
        }
    }

    // handles motion after it has taken a hit
    private void pushEnemy(int slot, int offsetx, int offsety) {
        if (types[slot] == 6) // type 6 halves the impact
        {
            offsetx = offsetx >> 1;
            offsety = offsety >> 1;
        } else if (types[slot] == 7) // type 7 quarters the impact
        {
            offsetx = offsetx >> 2;
            offsety = offsety >> 2;
        }
        acting[slot] = true;
        if (offsetx != 0) {
            deltaX[slot] = offsetx;
        }
        if (offsety != 0) {
            deltaY[slot] = offsety;
        }
        // keep in bounds
        if (deltaX[slot] > 55) {
            deltaX[slot] = 55;
            level.addPuff(xPos[slot] + 4, (yPos[slot] >> 8) + 8);
        } else if (deltaX[slot] < -55) {
            deltaX[slot] = -55;
            level.addPuff(xPos[slot] + 4, (yPos[slot] >> 8) + 8);
        }
    }

    // moves one pixel toward the player, or away while the player's cooldown is above 3
    private void steer(int slot) {
        // seeker 0 means step left, so when the right side is blocked or the x positions are equal
        // the enemy still steps left; a player cooldown above 3 reverses the choice.
        int seeker = 0;
        // determine next move
        if (xPos[slot] > player.posX) {
            if (!checkAdj(slot, -6)) {
                seeker = 0;
            }
        } else if (xPos[slot] < player.posX) {
            if (!checkAdj(slot, 6)) {
                seeker = 1;
            }
        }

        if (player.cooldown > 3) {
            if (seeker != 0) {
                seeker = 0;
            } else {
                seeker = 1;
            }
        }
        if (seeker != 0) {
            xPos[slot]++;
            movingRight[slot] = true;
            movingLeft[slot] = false;
        } else {
            xPos[slot]--;
            movingRight[slot] = false;
            movingLeft[slot] = true;
        }
    }

    // tries to move one lane right or left, picking the first direction at random
    private void changeLane(int slot) {
        // random move
        int mc = (rng.nextInt() >>> 1) % 20;
        // Picks 0..9 try right first and 10..19 left first. laneNum changes at once, while xPos
        // follows over the next updates through position.
        if (mc < 10) {
            if (laneNum[slot] + 1 < 6 && !canMove(slot, 16, 0, -5, 5, false, false)) {
                position[slot] = 14 / step[slot];
                laneNum[slot]++;
            } else if (laneNum[slot] - 1 >= 0 && !canMove(slot, 0, -16, -5, 5, false, false)) {
                position[slot] = -14 / step[slot];
                laneNum[slot]--;
            }
        } else if (laneNum[slot] - 1 >= 0 && !canMove(slot, 0, -16, -5, 5, false, false)) {
            position[slot] = -14 / step[slot];
            laneNum[slot]--;
        } else if (laneNum[slot] + 1 < 6 && !canMove(slot, 16, 0, -5, 5, false, false)) {
            position[slot] = 14 / step[slot];
            laneNum[slot]++;
        }
    }

    // true if another enemy or the climbing player occupies the area around the enemy
    private boolean canMove(int ms, int rt, int lt, int tp, int bt, boolean ign, boolean liftPastCarts) {
        boolean te = false;
        int rLift = 0;
        if (!ign) {
            for (int i = 0; i < slotCount; i++) {
                if (i != ms && alive[i]) {
                    // When liftPastCarts is set, a type 8 anywhere in the loop moves the vertical
                    // window 75 pixels down for every enemy checked after it.
                    if (types[i] == 8 && liftPastCarts) {
                        rLift = 75;
                    }
                    if (xPos[ms] + 5 + lt <= xPos[i] + 12 && (xPos[i] + 4) <= xPos[ms] + 10 + rt && (yPos[ms] >> 8) + 5 + tp + rLift <= (yPos[i] >> 8) + this.slotHeight[i]
                            && (yPos[i] >> 8) <= (yPos[ms] >> 8) + 10 + bt + rLift) {
                        te = true;
                    } else {
                        te = false;
                    }
                }
                if (te) {
                    break;
                }
            }
        }
        if (!te && player.climbing) {
            if (player.posX + 4 <= xPos[ms] + 10 + rt && xPos[ms] + 5 + lt <= player.posX + 12 && player.posY <= (yPos[ms] >> 8) + 10 + bt && (yPos[ms] >> 8) + 5 + tp <= player.posY + 15) {
                te = true;
            } else {
                te = false;
            }
        }
        return te;
    }

    /**
     * Frees the lane at once; the enemy keeps its slot until it sinks off screen.
     */
    public void startDying(int num) {
        dying[num] = true;
        lanes[laneNum[num]] = false;
    }

    /**
     * While set, update() calls initSlot again each update with the same type instead of rolling a
     * new one.
     */
    private boolean pending[]; // spawn was blocked and is retried next update

}
