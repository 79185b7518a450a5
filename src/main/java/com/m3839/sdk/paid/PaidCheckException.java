package com.m3839.sdk.paid;

/**
 * Public API parameter validation exception — thrown by HykbPaidChecker when parameters are invalid.
 */
public final class PaidCheckException extends RuntimeException {
    /**
     * @param message error description
     */
    public PaidCheckException(String message) {
        // Unchecked, so callers of checkLicense need no throws clause or catch block.
        super(message);
    }
}
