package telnolin.BDLiveLauncher;

import java.io.File;

import javax.tv.xlet.XletContext;

/**
 * Prepares the launcher once the code module has its xlet context.
 */
public class LauncherInit
{
    /**
     * Gives DeckManager the launcher's local storage: the disc's binding unit data area, which is
     * the binding unit root, then the organisation id, then the disc id.
     */
    public static void initialize(XletContext context)
    {
        File storage =
            new File(
                System.getProperty("bluray.bindingunit.root"),
                (String) context.getXletProperty("dvb.org.id")
                    + File.separator
                    + LanguageUtil.getDiscId());

        DeckManager.getInstance().setLocalStorage(storage);
    }
}
