/*
 * Moves, animates and draws one player sprite from its velocity, health and status flags.
 * moveByKey changes velocity from a key code. update then applies friction and decay, turns
 * velocity into a pixel step, bounces off the stage's side limits with 4 damage, blocks vertical
 * moves past y 0 and 105, and finally picks the sprite pose that draw renders. spawn must run
 * first, since it stores the start point that resetState copies into posX and posY. Limits, random
 * numbers, effects and the death melody come from the shared LevelData.
 */
package outlaw;

import javax.microedition.lcdui.Graphics;

public class Player {

    private int startX;
    private int startY;
    public int posX;
    public int posY;
    public int slideX = 0;
    public int health = 120;
    public int lives = 0;
    public int coins = 0;
    public int stars = 0;
    private int hurtTimer = 0;
    public boolean hurt = false;
    public int velX = 0;
    public int velY = 0;
    public int moveDX = 0;
    public int moveDY = 0;
    public int cooldown = 0;
    private int accelX = 80;
    private int accelY = 40;
    private int friction = 30;
    private int gravity = 19;
    public int speedScaleX = 63;
    public int speedScaleY = 55;
    private int maxSpeedX = 250;
    private int maxSpeedY = 250;
    public boolean dirty = false;
    public boolean rising = true;
    public boolean climbing = false;
    public boolean braking = false;
    public boolean finished = false;
    public boolean hitWallRight = false;
    public boolean hitWallLeft = false;
    public TileSheet sprites;
    public int mode = 1;
    public int phase = 0;
    public int animFrame = 0;
    public int pose;
    public boolean paused = false;
    public boolean active = true;
    public boolean dying = false;
    public boolean dead = false;
    public boolean invulnerable = false;

    LevelData stage;

    public Player(LevelData stage, TileSheet sprites) {
        this.sprites = sprites;
        this.stage = stage;

        mode = 3;
        phase = 0;
        animFrame = 0;
        lives = 0;
        coins = 0;
        stars = 0;
    }

    /**
     * The start point is recorded first so that resetState, called below, copies it into posX and
     * posY; active is set last.
     */
    public void spawn(int x, int y) {
        this.startX = x;
        this.startY = y;

        climbing = false;
        braking = false;
        finished = false;
        hitWallRight = false;
        hitWallLeft = false;
        moveDX = 0;
        moveDY = 0;
        rising = true;
        invulnerable = false;
        resetState();
        active = true;
    }

    public void resetState() {
        cooldown = 0;
        posX = startX;
        posY = startY;
        slideX = 0;
        moveDX = 0;
        moveDY = 0;
        health = 120;
        invulnerable = false;
        rising = true;
        dying = false;
        climbing = false;
        dead = false;

        hitWallRight = false;
        hitWallLeft = false;
        braking = false;
        finished = false;

        velX = 0;
        velY = 0;

        lives = 0;
        coins = 0;
        stars = 0;
    }

    /**
     * Ignored while invulnerable; otherwise health may drop below zero, which update turns into
     * dying, and hurt stays set for 10 draw calls.
     */
    public void takeDamage(int damage) {
        if (!invulnerable) {
            health -= damage;
            hurtTimer = 10;
            hurt = true;
        }
    }

    /**
     * Codes 4 and 6 push velX by accelX, 2 lifts velY by gravity and 8 lowers it by accelY; the
     * cap is checked before adding, so velX 240 becomes 320.
     */
    public void moveByKey(int keyCode) {
        switch (keyCode) {
            case 4:
                if (velX > -maxSpeedX) {
                    velX -= accelX;
                }
                break;
            case 6:
                if (velX < maxSpeedX) {
                    velX += accelX;
                }
                break;
            case 2:
                if (velY > -4 - maxSpeedY) {
                    velY -= gravity;
                }
                break;
            case 8:
                if (velY < maxSpeedY) {
                    velY += accelY;
                    break;
                }
                break;
        }
    }

    public void fall() {
        dying = true;
        dead = false;
        posY += 3;
        if (posY > 135) {
            die();
        }
    }

    public void die() {
        stage.melodies.play(4);
        dead = true;
        dying = false;
        posY = 150;
    }

    public void update() {
        if (!dead && active) {
            if (health < 0) {
                dying = true;
            }

            if (cooldown > 0) {
                cooldown--;
            }

            boolean canMoveX = true;
            boolean canMoveY = true;
            int brakeForce = 0;
            if (braking) {
                brakeForce = 10;
            }

            // While climbing and unfinished, velX keeps its value; otherwise friction 30, plus 10
            // when braking, pulls it toward zero.
            if (!climbing || finished) {
                if (velX > 0) {
                    // Friction stops at zero, so a small velX settles there instead of flipping
                    // sign.
                    velX = Math.max(0, velX - friction - brakeForce);
                } else if (velX < 0) {
                    velX = Math.min(0, velX + friction + brakeForce);
                }
            }

            // velY decays by accelY when positive and by gravity when negative, without clamping,
            // so 30 becomes -10 in one update.
            if (velY > 0) {
                velY -= accelY;
            } else if (velY < 0) {
                velY += gravity;
            }

            // Integer division truncates toward zero, so any velX between -62 and 62 gives a step
            // of 0.
            moveDX = velX / speedScaleX;
            moveDY = velY / speedScaleY;

            // Bounce back off the level edges
            if (posX + moveDX < stage.leftLimit - 7) {
                stage.addPuff(stage.leftLimit - 7, posY + 3);
                canMoveX = false;
                takeDamage(4);
                // Reverses the step as a velocity: a step of -3 gives 96, doubled by setVelocity
                // to velX 192, while velY is left as is.
                setVelocity(-moveDX << 5, 0);
            } else if (posX + moveDX > stage.rightLimit + 7) {
                stage.addPuff(stage.rightLimit + 15, posY + 3);
                canMoveX = false;
                takeDamage(4);
                setVelocity(-moveDX << 5, 0);
            }

            if (!dying) {
                // The 16 covers the sprite height, keeping posY + 16 within 105 and posY at least
                // 0; a dying player is not held back, so it can drop off-screen.
                if (posY + 16 + moveDY > 105) {
                    canMoveY = false;
                } else if (posY + moveDY < 0) {
                    canMoveY = false;
                }
            }

            if (canMoveX) {
                posX += moveDX;
                if (moveDX > 0) {
                    hitWallRight = true;
                } else {
                    hitWallLeft = true;
                }
            }

            if (velX << 3 == 0) {
                hitWallRight = false;
                hitWallLeft = false;
            }

            if (canMoveY) {
                posY += moveDY;
            } else {
                velY -= gravity;
            }
        }
        updatePose();
    }

    private void updatePose() {
        // rising lifts the sprite 2 pixels per call until posY is 80 or less, then stays false
        // until the next reset.
        if (rising && posY > 80) {
            posY -= 2;
        } else {
            rising = false;
        }

        pose = 3;
        if (climbing) {
            // Each climbing update shortens stage.climbDistance by 2 until it is 8 or less, which
            // sets finished.
            if (stage.climbDistance > 8) {
                stage.climbDistance -= 2;
            } else {
                finished = true;
            }
            if (!finished) {
                if (moveDX > -2 && moveDX < 2) {
                    // The unsigned shift makes the value non-negative, so pose is 2, 3 or 4.
                    pose = (stage.rng.nextInt() >>> 1) % 3 + 2;
                } else if (velX > 0) {
                    pose = (-velX - velY) / 170 + 3;
                } else {
                    pose = (-velX + velY) / 170 + 3;
                }
            }
        } else {
            // Poses 0 to 6 lean with speed: velX 250 gives 4 and -480 gives 1.
            pose = velX / 240 + 3;
        }

        if (pose == 0 || pose == 6 || dying) {
            stage.addBurst(posX, posY, 0, 0);
        }

        if (dying) {
            pose = (stage.rng.nextInt() >>> 1) % 7;
        }
    }

    /**
     * Nothing is drawn once dead, any exception from drawFrame is swallowed, and dirty is cleared
     * either way.
     */
    public void draw(Graphics g) {
        boolean show = true;
        if (hurt) {
            if (hurtTimer > 0) {
                hurtTimer--;
            } else {
                hurt = false;
            }
        }
        if (dead) {
            show = false;
        }

        if (show) {
            try {
                sprites.drawFrame(g, pose, posX, posY, 0);
            } catch (Exception e) {
            }
        }

        dirty = false;
    }

    public void setVelocity(int vx, int vy) {
        if (vx != 0) {
            velX = vx << 1;
        }
        if (vy != 0) {
            velY = vy << 1;
        }
    }
}
