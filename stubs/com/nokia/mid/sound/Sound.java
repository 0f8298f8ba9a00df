/*
 * Stand-in for the Nokia UI API on MicroEmulator, which does not serve it. The game only declares
 * a field of this type, so it plays nothing.
 */
package com.nokia.mid.sound;

/**
 * Empty, unlike the Nokia class, which plays tones and sounds.
 */
public class Sound {
}
