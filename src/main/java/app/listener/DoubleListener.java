/*
 * Callback interface that receives one double value through onValue.
 */
package app.listener;

public interface DoubleListener {
    void onValue(double value);
}
