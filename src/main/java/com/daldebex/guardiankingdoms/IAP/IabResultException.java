/*
 * Checked exception carrying an IabResult built from a response code and message; the exception's
 * own message is the result's message, and getResult returns that same result.
 */
package com.daldebex.guardiankingdoms.IAP;

class IabResultException extends Exception {
    private final IabResult result;

    private IabResultException(IabResult r) {
        this(r, null);
    }

    IabResultException(int response, String message) {
        this(new IabResult(response, message));
    }

    private IabResultException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    IabResultException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return result;
    }
}
