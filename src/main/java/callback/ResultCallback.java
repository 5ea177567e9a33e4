/*
 * Nothing here fixes which hooks a request uses or how often. A hook left unimplemented simply
 * drops its result or message.
 */
package callback;

/**
 * Hands the outcome of a request back to its caller. Each caller overrides the hooks its request
 * reports through; a hook nobody overrides does nothing, like a listener adapter.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
    }

    default void onFailure(String message) {
    }

    default void onError(String message) {
    }

    default void onRetry() {
    }

    default void onIgnored(T result) {
    }

    default void onResult(T result) {
    }
}
