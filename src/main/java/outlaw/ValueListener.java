/*
 * Callback receiving the new int each time a watched value changes.
 */
package outlaw;

public interface ValueListener {
    void onValueChanged(int newValue);

}
