// Stand-in for ReadyAPI's listener registration, not the real product.
package com.eviware.soapui.plugins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener instances added by the host. Model items and runners look them up by interface when
 * they fire events. Reached through SoapUI.getListenerRegistry().
 */
public class ListenerRegistry {
    private final List<Object> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    /**
     * @return the listeners implementing the given interface, in the order they were added
     */
    public <T> List<T> getListeners(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object listener : listeners) {
            if (type.isInstance(listener)) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }
}
