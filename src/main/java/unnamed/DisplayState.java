package unnamed;

/**
 * A display state that the video driver compares by identity.
 */
public final class DisplayState
{
    public static final DisplayState DEFAULT = new DisplayState();

    private DisplayState()
    {
    }
}
