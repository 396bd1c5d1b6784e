/*
 * Provides static entry points that take a CitizenCardCreateCallback with either a citizen flag or
 * an error message; as written, neither body calls the callback.
 */
package com.talnedor.lysmk.app.callback;

public final class CitizenCardHelper {

    public static void reportResult(CitizenCardCreateCallback callback, boolean isCitizen) {
    }

    public static void reportFailure(CitizenCardCreateCallback callback, String errorMessage) {
    }
}
