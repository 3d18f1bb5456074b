/*
 * Callbacks reporting one download's progress and its final outcome, keyed by id.
 */
package unnamed;

// Told of a download's progress (bytes read of max) and of its end.
public interface DownloadListener
{
    void onProgress(long id, int progress, int max);

    void onComplete(long id, boolean success);
}
