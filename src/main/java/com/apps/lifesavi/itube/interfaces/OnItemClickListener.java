package com.apps.lifesavi.itube.interfaces;

/**
 * Single-method click callback, so Java lambdas can implement it.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item);
}
