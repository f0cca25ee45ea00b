package telnolin.BDLiveLauncher.api;

/**
 * The calls that the disc's script makes on the BD-Live launcher.
 */
public interface BDLiveLauncherApi
{
    public Integer setParameters(String dt, String thd, String thsl, String thsw, String betd, String besw);

    public Integer selectStream(int streamIdx);

    public Integer setVolume(int primaryVol, int secondaryVol);

    public String getValue(int primaryVol, int secondaryVol);

    public Integer getPosition(int totalSeconds);

    public Integer setPositionAt(int seconds, int position);

    public Integer setPositionRange(int text, int secondId, int primaryId);

    public Integer setSeekRange(int seconds, int position, int secondId, int primaryId);
}
