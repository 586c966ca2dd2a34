/*
 * Single-method callback interface through which an implementer is handed one selected string.
 */
package com.obvirix.app.ui.callback;

public interface TextCallback {
    
    public void onSelected(String text);
    
}
