package javax.tv.xlet;

/**
 * Stand-in for the player's xlet context: the properties that the disc runtime gives an xlet.
 */
public interface XletContext
{
    public Object getXletProperty(String key);
}
