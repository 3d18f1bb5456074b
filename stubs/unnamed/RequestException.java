// Stand-in: replaces the QQ open SDK's error of a request.
package unnamed;

public class RequestException extends Exception
{
    public RequestException(String message)
    {
        super(message);
    }
}
