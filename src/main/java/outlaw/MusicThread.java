package outlaw;

public class MusicThread extends Thread {

    private boolean stopped = false;
    private long delay = 1L;
    public volatile int soundId = 0;
    public int position = 0;
    public boolean muted = false;
    public volatile boolean suspended = false;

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
        int id;
        while (!stopped) {
            // The loop spins on yield while no sound is set or while suspended, and suspension
            // holds even after stopped is set.
            while (((id = soundId) == 0 && !stopped) || suspended) {
                Thread.yield();
            }
            // The listener is called every delay milliseconds with the id read last, until it is
            // cleared.
            player.onValueChanged(id);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
    }
}
