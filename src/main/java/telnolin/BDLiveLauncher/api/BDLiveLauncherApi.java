/*
 * Declares the calls the disc's script makes on the launcher. As the tests use them, selectStream
 * issues numbered commands, setVolume answers numeric queries and getValue answers text queries,
 * each chosen by its first argument.
 */
package telnolin.BDLiveLauncher.api;

/**
 * The calls that the disc's script makes on the BD-Live launcher.
 */
public interface BDLiveLauncherApi
{
    public Integer setParameters(String infoType, String infoName, String infoContext, String infoKey, String infoValue1, String infoValue2);

    public Integer selectStream(int command);

    public Integer setVolume(int queryType, int context);

    public String getValue(int queryType, int context);

    public Integer getPosition(int scale);

    public Integer setPositionAt(int scale, int position);

    public Integer setPositionRange(int scale, int upperRegister, int lowerRegister);

    public Integer setSeekRange(int scale, int position, int upperRegister, int lowerRegister);
}
