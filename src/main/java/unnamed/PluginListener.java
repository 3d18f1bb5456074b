/*
 * One-method callback; listeners get the whole task map, not just the task that changed.
 */
package unnamed;

import java.util.Map;

// Told when a plugin task changes (state or download progress); the map holds the tasks by key.
public interface PluginListener
{
    void onPluginChanged(Map taskMap);
}
