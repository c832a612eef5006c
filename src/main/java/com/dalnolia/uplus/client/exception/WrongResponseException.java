/*
 * Checked exception that carries only a message string.
 */
package com.dalnolia.uplus.client.exception;

public class WrongResponseException extends Exception {
    public WrongResponseException(String message) {
        super(message);
    }
}
