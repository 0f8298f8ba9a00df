/*
 * Keeps six fixed byte sequences for sound tracks and hands one back by index; play takes an index
 * and looks its track up through getTrack.
 */
package outlaw;

import com.nokia.mid.sound.Sound;

class Melodies {

    private volatile boolean playing;
    private Sound sound;
    private volatile int savedParam;

    Melodies() {
        playing = true;
        sound = null;
        savedParam = 0;
    }

    /**
     * All six arrays are built again on every call, so each caller gets a fresh array it can
     * change without affecting later calls; an index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException at the return.
     */
    public byte[] getTrack(int index) {
        byte[][] tracks = new byte[6][];
        
        // Every track opens with the same six bytes, followed by bytes that differ per track.
        tracks[0] = new byte[] { 2, 74, 58, 64, 4, 0, 9, 36, 98, 8, 57, 0, 0 };
        
        tracks[1] = new byte[] { 2, 74, 58, 64, 4, 0, 27, 48, -94, -76, 
                                 73, -86, 28, -95, -86, 24, -95, 90, 19, 
                                 -95, 26, 32, -45, 0, 0 };
        
        tracks[2] = new byte[] { 2, 74, 58, 64, 4, 0, 7, 42, -126, -52, 0 };
        
        tracks[3] = new byte[] { 2, 74, 58, 64, 4, 0, 73, 42, -126, -88, 
                                 32, -62, -80, 45, 4, -109, 65, 6, 32, 
                                 -87, 10, -80, -125, 10, -80, -125, 10, 
                                 -80, -125, 10, -80, -125, 10, -96, -125, 
                                 10, -64, -44, 18, 85, 8, 48, 66, -52, 
                                 32, -62, -52, 32, -62, -52, 32, -62, 
                                 -52, 32, -62, -56, 0 };
        
        tracks[4] = new byte[] { 2, 74, 58, 64, 4, 0, 19, 12, -125, 80, 
                                 73, 24, 32, -28, 12, 64, -46, 0, 0 };
        
        tracks[5] = new byte[] { 2, 74, 58, 64, 4, 0, 9, 28, -126, 52, 
                                 45, 16, 0 };
        
        return tracks[index];
    }

    void play(int index) {
        getTrack(index);
    }
}
