/*
 * Stand-in for AdaFrameworkException of the ADA framework (com.mobandme.ada): wraps whatever fails
 * while an ObjectSet creates its table, fills or saves.
 */
package com.mobandme.ada.exceptions;

public class AdaFrameworkException extends Exception {

    public AdaFrameworkException(Throwable cause) {
        super(cause);
    }
}
