/*
 * Forwards lifecycle events from a lifecycle owner to the application object it wraps: ON_STOP
 * calls its onBackground method, and every other event, including the catch-all onAny pass, does
 * nothing.
 */
package com.lorvidex.eventlive;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyCustomApplication_LifecycleAdapter implements GeneratedAdapter {

    final MyCustomApplication mReceiver;

    MyCustomApplication_LifecycleAdapter(MyCustomApplication mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            // When a logger is present, the call runs only if the logger approves it.
            if (!hasLogger || logger.approveCall("onBackground", 1)) {
                mReceiver.onBackground();
            }
            return;
        }
    }
}
