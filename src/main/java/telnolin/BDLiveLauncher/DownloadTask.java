package telnolin.BDLiveLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Task that downloads a file to persistent storage.
 * 
 */
public class DownloadTask
{
    /** Download pending status */
    public static int STATUS_PENDING = 0;

    /** Download error status */
    public static int STATUS_ERROR = -1;

    /** Download success status */
    public static int STATUS_SUCCESS = 1;

    /** Url for the download */
    private String url;

    /** Name for the downloaded item */
    private String name;

    /** Current status */
    public int status = STATUS_PENDING;

    /**
     * Public constructor.
     * 
     * @param url
     * @param name
     */
    public DownloadTask(String url, String name)
    {
        this.url = url;
        this.name = name;
    }

    /**
     * Returns URL for the download.
     * 
     * @return
     */
    public String getUrl()
    {
        return url;
    }

    /**
     * Returns the name for the downloaded item.
     * 
     * @return
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the current status of the task.
     * 
     * @return
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Downloads the task.
     * 
     * @param target
     * @return
     */
    public int download(File target)
    {
        // Returns STATUS_SUCCESS only after the whole body is copied. Any exception gives
        // STATUS_ERROR, including the IOException getInputStream throws on an HTTP error status.
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try
        {
            connection =
                (HttpURLConnection) (new URL(getUrl())).openConnection();
            connection.connect();

            input = connection.getInputStream();

            // Overwrites the target if it already exists.
            output =
                new FileOutputStream(target);

            int read = 0;
            byte[] buf = new byte[1024];
            // Copies in 1024-byte blocks until read returns -1.
            while (read > -1)
            {
                read = input.read(buf);
                if (read > -1)
                {
                    output.write(buf, 0, read);
                }
            }

            output.close();
            input.close();
            connection.disconnect();
            status = STATUS_SUCCESS;
        }
        catch (Throwable t)
        {
            status = STATUS_ERROR;
            // What was opened before the failure is closed here.
            try
            {
                if (output != null) output.close();
                if (input != null) input.close();
            }
            catch (Throwable ignored)
            {
            }
            if (connection != null) connection.disconnect();
        }

        return status;
    }
}
