/*
 * Checked exception that carries a text which getException returns. The no-argument constructor
 * leaves that text as "Exception". The message constructor passes the message to Exception and
 * also stores it, so getMessage and getException return the same text. The protected constants are
 * fixed message texts, some with %s slots, visible to subclasses and same-package code.
 */
package com.pritavex.sdk.framework;

public class TUException extends Exception {

    protected static final String Ce = "Initialization Exception. Please initialize the SDK.";
    protected static final String Cf = "Missing API key. Please initialize with a valid API key.";
    protected static final String Cg = "Your Tutela API Key is an invalid API key. Please initialize with a valid API key.";
    protected static final String Ch = "Missing application reference. Please initialize with application reference.";
    /**
     * This template has two %s slots. If it is formatted with String.format, two arguments are
     * used in order, and a missing second one throws MissingFormatArgumentException.
     */
    protected static final String Ci = "Missing %s declaration. Please add the '%s' to your app manifest.";
    protected static final String Cj = "The service name must be TutelaSDKService but instead it is %s.";
    protected static final String Ck = "The Service passed is NULL or is not extending TutelaSDKService.class.";
    protected static final String Cl = "TutelaSDKConfig is null. Please add valid TutelaSDKConfig.";
    protected static final String Cm = "SDK has already been initialized. Please set the configuration before calling initialize methods.";
    protected static final String Cn = "Context passed into SDK is missing or not an application context.";
    protected static final String Co = "Specified value is below minimum or above maximum threshold. See the Documentation for help.";
    protected static final String Cp = "This device is currently not registered. Please register the SDK using the API call provided to continue.";
    protected static final String Cq = "This device is currently not supported.";
    protected static final String Cr = "Device has failed security check.";
    protected static final String Cs = "The Certificate provided failed during Base64 decode.";
    protected static final String Ct = "The Certificate provided has already expired. Please check the validity of the provided certificate.";
    protected static final String Cu = "The Certificate provided is not valid yet.";
    protected static final String Cv = "The Certificate provided is not a valid Base64 encoded certificate.";
    /**
     * Not final and package-private, so same-package code can overwrite what getException returns
     * after construction.
     */
    String Cw = "Exception";

    /**
     * Calls no message-taking super constructor, so getMessage() returns null while getException
     * still returns "Exception".
     */
    public TUException() {
        Cw = "Exception";

    }

    public String getException() {
        return Cw;
    }

    /**
     * A null message makes both getMessage and getException return null.
     */
    public TUException(String message) {
        super(message);
        Cw = message;
    }
}
