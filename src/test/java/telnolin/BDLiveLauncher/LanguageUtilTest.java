/*
 * Checks that LanguageUtil swaps listed pairs of three-letter language codes, and that it reads
 * the audio language from PSR 17.
 */
package telnolin.BDLiveLauncher;

import static org.junit.Assert.assertEquals;

import org.bluray.system.RegisterAccess;
import org.junit.Test;

import standin.PlayerHost;

public class LanguageUtilTest
{
    @Test
    public void codesMapInPairsExactly()
    {
        assertEquals("fra", LanguageUtil.mapLanguageCode("fre"));
        assertEquals("ces", LanguageUtil.mapLanguageCode("cze"));
        // a replacement is not itself replaced, and case counts
        assertEquals("fra", LanguageUtil.mapLanguageCode("fra"));
        assertEquals("FRE", LanguageUtil.mapLanguageCode("FRE"));
    }

    @Test
    public void psr17DecodesThreeLettersHighestFirst()
    {
        try
        {
            // The three low-order bytes carry the letters, highest first; finally restores the
            // host's language so other tests see it unchanged.
            RegisterAccess.getInstance().setPSR(17, 0x7F6A706E);
            assertEquals("jpn", LanguageUtil.getAudioLanguage());
        }
        finally
        {
            RegisterAccess.getInstance().setPSR(17, PlayerHost.LANGUAGE);
        }
    }
}
