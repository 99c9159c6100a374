package com.bravora.commonutils.mvvmbase;

/**
 * Something a view model asks its screen to do, told by its code. Screens give the codes their
 * meaning; a lambda such as {@code () -> 3} is an action without data.
 */
public interface Action {

    int getAction();
}
