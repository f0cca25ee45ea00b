package org.davic.media;

import javax.media.Control;

/**
 * Stand-in for the player's control that shows or hides the subtitles of a playback.
 */
public interface SubtitlingLanguageControl extends Control
{
    public boolean setSubtitling(boolean on);

    public boolean isSubtitlingOn();
}
