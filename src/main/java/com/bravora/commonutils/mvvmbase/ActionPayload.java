package com.bravora.commonutils.mvvmbase;

/**
 * An action that carries data for the screen, such as the item that was clicked.
 */
public class ActionPayload<T> implements Action {

    private final int action;
    private final T data;

    public ActionPayload(int action, T data) {
        this.action = action;
        this.data = data;
    }

    @Override
    public int getAction() {
        return action;
    }

    public T getData() {
        return data;
    }
}
