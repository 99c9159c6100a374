package com.bravora.commonutils.utils;

import java.util.NoSuchElementException;
import java.util.function.Consumer;

/**
 * A value that may be missing (null), with steps that run only while it is there: each map
 * gives the next value, and a step that yields null ends the chain.
 */
public final class Maybe<T> {

    /**
     * A step of the chain, from one value to the next.
     */
    public interface Mapper<T, R> {
        R apply(T value);
    }

    private static final Maybe<?> EMPTY = new Maybe<>(null);

    private final T value;

    private Maybe(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> ofNullable(T value) {
        return value == null ? (Maybe<T>) EMPTY : new Maybe<>(value);
    }

    public static <T> Maybe<T> of(T value) {
        return ofNullable(value);
    }

    @SuppressWarnings("unchecked")
    public <R> Maybe<R> map(Mapper<? super T, ? extends R> mapper) {
        return value == null ? (Maybe<R>) EMPTY : ofNullable(mapper.apply(value));
    }

    public void ifPresent(Consumer<? super T> action) {
        if (value != null) {
            action.accept(value);
        }
    }

    public void subscribe(Consumer<? super T> action) {
        ifPresent(action);
    }

    public void ifPresentOrElse(Consumer<? super T> action, Runnable otherwise) {
        if (value != null) {
            action.accept(value);
        } else {
            otherwise.run();
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
