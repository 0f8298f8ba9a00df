package outlaw;

public class MusicThread extends Thread {

    private boolean stopped = false;
    private long delay = 1L;
    public volatile int heldKey = 0;
    public int position = 0;
    public boolean muted = false;
    public volatile boolean suspended = false;

    private final ValueListener listener;

    public MusicThread(ValueListener listener) {
        this.listener = listener;
    }

    public void setDelay(long millis) {
        delay = millis;
    }

    public void setHeldKey(int keyCode) {
        heldKey = keyCode;
    }

    /**
     * The key is cleared only if it is still the one held, so a newer key is not cancelled.
     */
    public void clearHeldKey(int keyCode) {
        if (keyCode == heldKey) {
            heldKey = 0;
        }
    }

    public void run() {
        int key;
        while (!stopped) {
            // The loop spins on yield while no key is held or while suspended, and suspension
            // holds even after stopped is set.
            while (((key = heldKey) == 0 && !stopped) || suspended) {
                Thread.yield();
            }
            // The listener is called every delay milliseconds with the key read last, until it is
            // cleared.
            listener.onValueChanged(key);
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
            }
        }
    }
}
