package telnolin.BDLiveLauncher;

import java.io.File;

import javax.tv.xlet.XletContext;

/**
 * Prepares the launcher once the code module has its xlet context.
 */
public class LauncherInit
{
    /**
     * Gives DeckManager the launcher's local storage, the disc's binding unit data area.
     */
    public static void initialize(XletContext context)
    {
        DeckManager.getInstance().setLocalStorage(getDataArea(context));
    }

    /**
     * The disc's binding unit data area: the binding unit root, then the organisation id, then the
     * disc id. Log.open writes the log file into it.
     */
    static File getDataArea(XletContext context)
    {
        return new File(
            System.getProperty("bluray.bindingunit.root"),
            (String) context.getXletProperty("dvb.org.id")
                + File.separator
                + LanguageUtil.getDiscId());
    }
}
