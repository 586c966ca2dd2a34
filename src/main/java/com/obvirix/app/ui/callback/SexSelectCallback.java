/*
 * Neither method takes arguments; which one is called carries the choice.
 */
package com.obvirix.app.ui.callback;

/**
 * Two hooks for the sex chooser: one called when male is picked, one when female is picked.
 */
public interface SexSelectCallback {

    public void onMaleSelected();
    public void onFemaleSelected();
    
}
