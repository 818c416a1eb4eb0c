// Stand-in for AndroidEventBus's ThreadMode (see EventBus.java): MAIN delivers on the main thread,
// POST on the thread that posts.
package org.simple.eventbus;

public enum ThreadMode {
    /**
     * AndroidEventBus also has an ASYNC mode, absent here.
     */
    MAIN, POST
}
