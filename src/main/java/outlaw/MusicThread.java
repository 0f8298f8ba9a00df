package outlaw;

public class MusicThread extends Thread {

    private boolean stopped = false;
    private long delay = 1L;
    public int soundId = 0;
    public int position = 0;
    public boolean muted = false;
    public boolean suspended = false;

    private final ValueListener player;

    public MusicThread(ValueListener listener) {
        player = listener;
    }

    public void setDelay(long millis) {
        delay = millis;
    }

    public void setSoundId(int id) {
        soundId = id;
    }

    /**
     * The id is cleared only if it still matches, so a newer sound is not cancelled.
     */
    public void clearSound(int id) {
        if (id == soundId) {
            soundId = 0;
        }
    }

    public void run() {
        while (!stopped) {
            // The loop spins on yield while no sound is set or while suspended, and suspension
            // holds even after stopped is set.
            while ((soundId == 0 && !stopped) || suspended) {
                Thread.yield();
            }
            // The listener is called every delay milliseconds with the current id until it is
            // cleared.
            player.onValueChanged(soundId);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
    }
}
