/*
 * Base for upload strategies; UploadDispatcher creates one and calls execute.
 */
package app.upload;

public abstract class UploadTask {
    protected abstract void execute();
}
