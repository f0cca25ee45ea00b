package org.bluray.media;

import org.davic.media.SubtitlingLanguageControl;

/**
 * Stand-in for the player's subtitle control: the subtitle streams of a playback, numbered from
 * 1, and the choice of one.
 */
public interface SubtitlingControl extends SubtitlingLanguageControl
{
    public void selectStreamNumber(int num);

    public String[] listAvailableLanguages();
}
