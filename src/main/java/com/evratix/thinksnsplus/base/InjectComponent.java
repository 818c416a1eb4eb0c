/*
 * Contract for a component that injects the dependencies of a T.
 */
package com.evratix.thinksnsplus.base;

public interface InjectComponent<T> {
    void inject(T t);
}
