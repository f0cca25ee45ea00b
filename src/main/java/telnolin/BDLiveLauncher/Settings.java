package telnolin.BDLiveLauncher;

import java.io.InputStream;
import java.util.Properties;

/**
 * The launcher's settings, read from settings.properties beside this class.
 * 
 */
public class Settings
{
    /** Settings read by the last init */
    private static Properties properties = new Properties();

    /**
     * Loads settings.properties from the classpath. When it cannot be read, no setting is present.
     * 
     */
    public static void init()
    {
        Properties loaded = new Properties();

        try
        {
            InputStream input = Settings.class.getResourceAsStream("settings.properties");
            loaded.load(input);
            input.close();
        }
        catch (Throwable t)
        {
            Log.log("Settings: " + t.getMessage());
        }

        properties = loaded;
    }

    /**
     * Returns true when the setting is present.
     * 
     * @param key
     * @return boolean
     */
    public static boolean has(String key)
    {
        return get(key) != null;
    }

    /**
     * Returns the setting, or null when it is not present.
     * 
     * @param key
     * @return String
     */
    public static String get(String key)
    {
        return properties.getProperty(key);
    }

    /**
     * The same as get.
     * 
     * @param key
     * @return String
     */
    public static String getProperty(String key)
    {
        return get(key);
    }
}
