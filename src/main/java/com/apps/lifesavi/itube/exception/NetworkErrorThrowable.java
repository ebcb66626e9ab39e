/*
 * Wraps a failure as a Throwable whose getMessage returns short user-facing text, picked from the
 * cause's type or given directly. getStackMessage exposes the wrapped cause's own message.
 */
package com.apps.lifesavi.itube.exception;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class NetworkErrorThrowable extends Throwable {

    private static final String ERROR_MSG_CONNECTION_TIME_OUT = "Connection time out.";
    private static final String ERROR_MSG_NO_INTERNET_CONNECTION = "No Internet Connection.";
    private static final String ERROR_MSG_DEFAULT = "Something went wrong.";

    private String mMessage;
    private Throwable mThrowable;

    public NetworkErrorThrowable(Throwable throwable) {
        this.mThrowable=throwable;
        this.mMessage = extractMessage(throwable);
    }

    public NetworkErrorThrowable(String message) {
        this.mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }


    /**
     * Returns an empty string when the instance was built from a plain message, because no cause
     * is kept then.
     */
    public String getStackMessage() {
        if(mThrowable!=null){
            return mThrowable.getMessage();
        }
        return "";
    }


    /**
     * SocketTimeoutException is a subclass of IOException, so it must be tested first or a timeout
     * would read "No Internet Connection.". A null or any other throwable falls through to the
     * default text.
     */
    private String extractMessage(Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {
            return ERROR_MSG_CONNECTION_TIME_OUT;
        } else if (throwable instanceof IOException) {
            return ERROR_MSG_NO_INTERNET_CONNECTION;
        }
        return ERROR_MSG_DEFAULT;
    }
}
