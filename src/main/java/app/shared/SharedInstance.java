/*
 * Lazily creates one shared instance on the first call to the synchronized getter.
 */
package app.shared;

public final class SharedInstance {
    public static SharedInstance instance;

    public static synchronized SharedInstance getInstance() {
        if (instance == null) {
            instance = new SharedInstance();
        }
        return instance;
    }

}
