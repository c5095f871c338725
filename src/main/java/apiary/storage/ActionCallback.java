/*
 * Declares a single no-argument, no-result callback for an action to run.
 */
package apiary.storage;

public interface ActionCallback {
    void perform();
}
