/*
 * Stand-in for the Nokia UI API on MicroEmulator, which does not serve it: a Canvas shown full
 * screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Unlike Nokia's, this one lacks the soft-key constants and accepts commands.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
