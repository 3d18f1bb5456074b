/*
 * Progress dialog whose message text is read once, in the constructor, from the given string
 * resource.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

// A spinning wait dialog with a message.
public class LoadingDialog extends ProgressDialog
{
    public LoadingDialog(Context context, int messageId)
    {
        super(context);
        setMessage(context.getString(messageId));
    }
}
