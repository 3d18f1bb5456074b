/*
 * Lazily created singleton that unpacks a plugin tar file from disk into a folder with Apache
 * Commons Compress and reports the outcome through UntarListener.
 */
package unnamed;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Extracts a downloaded plugin tar; EXTRA_URL is the intent extra with the page PluginHostActivity opens.
public class PluginArchive
{
    public static final String EXTRA_URL = "extra_url";

    private static PluginArchive instance;

    public static PluginArchive getInstance()
    {
        if (instance == null)
        {
            instance = new PluginArchive();
        }
        return instance;
    }

    // Extracts tarPath into dstDir, then tells the listener whether it worked.
    public void extract(String tarPath, String dstDir, UntarListener listener)
    {
        // ok stays true unless an IOException is thrown; either way the listener is called exactly
        // once, on the calling thread.
        boolean ok = true;
        try (TarArchiveInputStream in = new TarArchiveInputStream(new FileInputStream(tarPath)))
        {
            TarArchiveEntry entry;
            while ((entry = in.getNextEntry()) != null)
            {
                // Entry names are joined to dstDir as written in the archive, so nested names
                // become subfolders.
                File file = new File(dstDir, entry.getName());
                if (entry.isDirectory())
                {
                    file.mkdirs();
                }
                else
                {
                    // Parent folders are made for every file, since an archive may list files
                    // without their directory entries.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file))
                    {
                        // Copies only the current entry, because the tar stream reports the end of
                        // input at each entry's end.
                        in.transferTo(out);
                    }
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A failure partway through leaves the files already extracted in place.
            ok = false;
        }
        listener.onUntarResult(ok);
    }
}
