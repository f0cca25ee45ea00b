package telnolin.BDLiveLauncher;

import org.bluray.system.RegisterAccess;
import org.bluray.ti.DiscManager;

/**
 * Language utility to map and check language codes.
 * <p>
 * A utility that handles checking player language settings and mapping language codes.
 * </p>
 * 
 */
public class LanguageUtil
{
    /** Current language */
    private static String language = "";

    /** Language code map for standardized language codes */
    private static String[] languageCodeMap = { "ang", "eng", "cpe", "eng",
        "enm", "eng", "cpf", "fra", "fre", "fra", "frm", "fra", "fro", "fra",
        "ger", "deu", "gem", "deu", "gmh", "deu", "goh", "deu", "nds", "deu",
        "esl", "spa", "nla", "nld", "dum", "nld", "dut", "nld", "chi", "zho",
        "grc", "ell", "gre", "ell", "nno", "nor", "nob", "nor", "cpp", "por",
        "sve", "swe", "ota", "tur", "cze", "ces" };

    /** No-instances allowed */
    private LanguageUtil()
    {
        super();
    }

    /**
     * Returns the mapped string of the language code, if there is one available. Returns the current code if no mapping
     * exists.
     * 
     * @param languageCode
     * @return String
     */
    public static String mapLanguageCode(String languageCode)
    {
        // Walks the map in pairs: an even index holds the input code and the next index holds its
        // replacement. The match is exact and case-sensitive; with no match the input is returned
        // unchanged. Example: "fre" gives "fra", and "eng" stays "eng".
        for (int i = 0; i < LanguageUtil.languageCodeMap.length - 1; i += 2)
        {
            if (languageCodeMap[i].equals(languageCode))
            {
                return languageCodeMap[i + 1];
            }
        }
        return languageCode;
    }

    /**
     * Sets the current language
     * 
     * @param language
     */
    public static void setLanguage(String language)
    {
        LanguageUtil.language = language;
    }

    /**
     * Returns the current language
     * 
     * @return String
     */
    public static String getLanguage()
    {
        return language;
    }

    /**
     * Returns the disc id for the current disc
     * 
     * @return String
     */
    public static String getDiscId()
    {
        return DiscManager.getDiscManager().getCurrentDisc().getId();
    }

    /**
     * Gets the PSR setting
     * 
     * @param psrNumber
     * @return int
     */
    public static int readPsr(int psrNumber)
    {
        return RegisterAccess.getInstance().getPSR(psrNumber);
    }

    /**
     * Converts an integer value into a 3-letter language string
     * 
     * @param language
     * @return String
     */
    public static String intToString(int language)
    {
        StringBuffer sb = new StringBuffer();

        // Bits 16-23, 8-15 and 0-7 each hold one character, highest first; bits 24-31 are dropped.
        // Example: 0x656E67 gives "eng".
        char firstLetter = (char) ((language >> 16) & 0xFF);
        char secondLetter = (char) ((language >> 8) & 0xFF);
        char thirdLetter = (char) (language & 0xFF);

        sb.append(firstLetter);
        sb.append(secondLetter);
        sb.append(thirdLetter);

        return sb.toString();
    }

    /**
     * Returns the language code held in player status register 17.
     * 
     * @return String
     */
    public static String getAudioLanguage()
    {
        // Returns PSR 17 as three characters. BDLivePlayer uses the result as its subtitle
        // language.
        return intToString(readPsr(17));
    }
}
