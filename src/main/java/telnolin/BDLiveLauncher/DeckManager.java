package telnolin.BDLiveLauncher;

import java.io.File;

import com.draratro.bdlive.BDLCard;
import com.draratro.bdlive.BDLDeck;

/**
 * Holds the BD-Live preview deck and answers the deck queries. The context of each query is the
 * index of a card in the deck.
 * 
 */
public class DeckManager
{
    /** Singleton instance */
    private static DeckManager instance = null;

    /** The preview deck, null until one is stored */
    private BDLDeck deck = null;

    /** Folder that offline files are downloaded into */
    private File localStorage = null;

    /** Local path of each card's downloaded offline file, null where it has none */
    private String[] localFiles = new String[0];

    /**
     * Retrieves the instance of the singleton
     * 
     * @return DeckManager
     */
    public static DeckManager getInstance()
    {
        if (instance == null) instance = new DeckManager();
        return instance;
    }

    public BDLDeck getDeck()
    {
        return deck;
    }

    /**
     * Stores the deck. Files downloaded for an earlier deck are no longer listed.
     * 
     * @param deck
     */
    public void setDeck(BDLDeck deck)
    {
        this.deck = deck;
        localFiles = new String[0];
    }

    void setLocalStorage(File folder)
    {
        localStorage = folder;
    }

    /**
     * Returns the card at the index, or null with no deck or no such card.
     * 
     * @param index
     * @return BDLCard
     */
    private BDLCard getCard(int index)
    {
        if ((deck == null) || (index < 0) || (index >= deck.getCards().length)) return null;
        return deck.getCards()[index];
    }

    /**
     * Returns 1 when the stored deck holds a card, 0 otherwise.
     * 
     * @return int
     */
    public int getBDLivePresent()
    {
        return (getCard(0) == null ? 0 : 1);
    }

    public String getButtonLabel(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.label);
    }

    public String getButtonContext(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.context);
    }

    public String getButtonCategory(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.category);
    }

    public String getMenuMediaType(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.mediaType);
    }

    public String getMenuMediaCompany(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.mediaCompany);
    }

    public String getMenuTextPrimary(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.textPrimary);
    }

    public String getMenuTextSecondary(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.textSecondary);
    }

    public String getMenuTextBody(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? "" : card.textBody);
    }

    public int getButtonState(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? -1 : card.state);
    }

    public int getMainType(int index)
    {
        BDLCard card = getCard(index);
        return (card == null ? -1 : card.type);
    }

    /**
     * Downloads each card's offline file into the local storage. Returns how many are stored, or
     * -1 with no deck.
     * 
     * @return int
     */
    public int getOfflineFiles()
    {
        if (deck == null) return -1;

        BDLCard[] cards = deck.getCards();
        String[] stored = new String[cards.length];
        int count = 0;

        for (int i = 0; i < cards.length; i++)
        {
            String url = cards[i].offlineFile;
            if (url.length() == 0) continue;

            DownloadTask task = new DownloadTask(url, url.substring(url.lastIndexOf('/') + 1));
            File target = new File(localStorage, task.getName());

            if (task.download(target) == DownloadTask.STATUS_SUCCESS)
            {
                stored[i] = target.getPath();
                count++;
            }
        }

        localFiles = stored;
        return count;
    }

    /**
     * Returns the local path of the card's downloaded offline file, "" when it has none.
     * 
     * @param index
     * @return String
     */
    public String getLocalFileList(int index)
    {
        if ((index < 0) || (index >= localFiles.length) || (localFiles[index] == null)) return "";
        return localFiles[index];
    }
}
