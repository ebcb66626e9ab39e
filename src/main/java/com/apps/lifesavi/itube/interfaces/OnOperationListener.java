package com.apps.lifesavi.itube.interfaces;

import com.apps.lifesavi.itube.exception.NetworkErrorThrowable;

/**
 * Result of an asynchronous operation. Exactly one of the three methods is called per request.
 * The parameters carry no nullability annotations, so Kotlin implementations may declare them
 * nullable or non-null.
 */
public interface OnOperationListener<T> {

    void onOperationListenerSuccess(T result);

    void onOperationListenerEmpty();

    void onOperationListenerError(NetworkErrorThrowable networkErrorThrowable);
}
