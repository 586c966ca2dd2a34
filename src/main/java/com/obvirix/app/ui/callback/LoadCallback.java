package com.obvirix.app.ui.callback;

/**
 * Two hooks: one called when a load starts, one when it ends.
 */
public interface LoadCallback {

    public void onStart();
    public void onComplete();
    
}
