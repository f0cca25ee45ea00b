/*
 * Static shortcuts that open an action stream or a portal stream for a BDLCard through the
 * BDLivePlayer singleton and return that player's response.
 */
package telnolin.BDLiveLauncher;

import com.draratro.bdlive.BDLCard;
import com.draratro.system.CodeMessageResponse;

public class Streaming
{
    public static CodeMessageResponse startStreaming(BDLCard card)
    {
        return BDLivePlayer.getInstance().openActionStream(card);
    }

    public static CodeMessageResponse startPortalStreaming(BDLCard card)
    {
        return BDLivePlayer.getInstance().openPortalStream(card);
    }
}
