/*
 * Checked exception thrown by AESUtils for a missing secret or a failed cipher operation.
 */
package com.umeng.comm.core.nets.uitls;

public class AESException extends Exception {

    public AESException(String message) {
        super(message);
    }
}
