/*
 * Lazily created singleton that holds one OpenSdkClient.
 */
package unnamed;

// Holds the QQ open SDK client used for QQ and Qzone shares.
public class OpenSdkManager
{
    private static OpenSdkManager instance;
    /**
     * The client is made together with the manager and never replaced, so every getInstance caller
     * gets the same client.
     */
    private OpenSdkClient client = new OpenSdkClient();

    public static OpenSdkManager getInstance()
    {
        if (instance == null)
        {
            instance = new OpenSdkManager();
        }
        return instance;
    }

    public OpenSdkClient getClient()
    {
        return client;
    }
}
