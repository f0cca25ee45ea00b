package telnolin.BDLiveLauncher;

import java.io.File;
import java.io.FileWriter;

import javax.tv.xlet.XletContext;

/**
 * Utility to log information, if logger is available.
 * 
 */
public class Log
{
    private static Log instance = null;

    /** FileWriter to write to the file */
    private static FileWriter fw = null;

    /**
     * Opens the log file when the debug.log setting is present.
     * 
     */
    public static void open(XletContext context)
    {
        try
        {
            // Without the debug.log setting nothing goes to a file, but messages still go to the
            // console.
            if (Settings.has("debug.log"))
            {
                String filename = Settings.get("debug.log");

                // The file lies in the disc's binding unit data area.
                File file = new File(LauncherInit.getDataArea(context), filename);

                file.createNewFile();

                // FileWriter(File) overwrites any existing log.
                fw = new FileWriter(file);
            }
        }
        catch (Throwable t)
        {
            // No file is open at this point, so this message reaches the console only.
            Log.log("Log: " + t.getMessage());
        }
    }

    /**
     * Prints a log message and writes it to the log file, if one is open.
     * 
     * @param msg
     */
    public static void log(String msg)
    {
        System.out.println(msg);

        writeToFile(msg);
    }

    /**
     * Closes the log.
     * 
     */
    public static void close()
    {
        try
        {
            if (fw != null)
            {
                fw.close();
                fw = null;
            }
        }
        catch (Throwable t)
        {
            log("Log.close: " + t.getMessage());
        }
    }

    /**
     * Writes a message to the log file.
     * 
     * @param s
     */
    private static void writeToFile(String s)
    {
        try
        {
            // Each message is preceded by a newline. Nothing is flushed here, so text may stay
            // buffered until close.
            if (fw != null) fw.write("\n" + s);
        }
        catch (Throwable t)
        {
            // ignore
        }
    }
}
