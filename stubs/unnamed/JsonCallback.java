// Stand-in: replaces the QQ open SDK's result listener of a share request.
package unnamed;

public interface JsonCallback
{
    void onComplete(Object response);

    void onError(RequestException error);

    void onCancel();
}
