/*
 * Eagerly created singleton; getPluginManager returns PluginManager.getInstance() on every call
 * instead of keeping its own reference.
 */
package unnamed;

/**
 * Reaches the app-wide helpers that its callers ask it for; the plugin manager is the single
 * PluginManager.getInstance().
 */
public class Messenger {

    private static final Messenger instance = new Messenger();

    public static Messenger getInstance() {
        return instance;
    }

    public PluginManager getPluginManager() {
        return PluginManager.getInstance();
    }
}
