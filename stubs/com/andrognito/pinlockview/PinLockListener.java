// Stand-in for andrognito PinLockView's PinLockListener: reports the PIN as it is typed.
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
