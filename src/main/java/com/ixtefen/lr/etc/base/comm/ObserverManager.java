package com.ixtefen.lr.etc.base.comm;

import com.clj.fastble.data.BleDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the screens that want to hear about bluetooth disconnects.
 */
public class ObserverManager {
    private static final ObserverManager INSTANCE = new ObserverManager();
    // Observers may remove themselves (finish) while being notified.
    private final List<Observer> observers = new CopyOnWriteArrayList<>();

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    public void notifyObserver(BleDevice bleDevice) {
        for (Observer observer : observers) {
            observer.disConnected(bleDevice);
        }
    }
}
