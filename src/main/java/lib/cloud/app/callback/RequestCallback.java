package lib.cloud.app.callback;

/**
 * Hears how a request ended; a caller overrides only what it needs.
 */
public interface RequestCallback {

    default void onSuccess() {
    }

    default void onFailure(String error) {
    }
}
