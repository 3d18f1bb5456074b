/*
 * Path and cleanup helpers for plugin folders. One helper builds a file path and can check that
 * the file exists; the other deletes files by suffix, descending into sub folders on request.
 */
package unnamed;

import java.io.File;

// File helpers for the plugin folders.
public class FileHelper
{
    // Path of fileName (suffix added when it lacks it) in baseDir/dirName; "" when mustExist and the file is not there.
    public static String resolveHtmlPath(String baseDir, String dirName, String fileName, String suffix, boolean mustExist)
    {
        // Example: fileName "index" with suffix ".html" gives "index.html", while "index.html"
        // stays as it is. An empty suffix matches every name, so nothing is added.
        if (!fileName.endsWith(suffix))
        {
            fileName = fileName + suffix;
        }
        File file = new File(new File(baseDir, dirName), fileName);
        // Without mustExist, the path is returned whether or not the file is there.
        if (mustExist && !file.exists())
        {
            return "";
        }
        return file.getAbsolutePath();
    }

    // Deletes the files of dirPath whose names end with suffix, and those of its sub folders when recursive.
    public static void removeFile(String dirPath, String suffix, boolean recursive)
    {
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when dirPath is not a directory or cannot be read, so a missing
        // folder is a no-op.
        if (files == null)
        {
            return;
        }
        for (File file : files)
        {
            // Folders themselves are never deleted, only the matching files inside them, so
            // emptied folders remain.
            if (file.isDirectory())
            {
                if (recursive)
                {
                    removeFile(file.getPath(), suffix, true);
                }
            }
            else if (file.getName().endsWith(suffix))
            {
                // The result of delete is ignored, so a file that cannot be removed is skipped
                // silently.
                file.delete();
            }
        }
    }
}
