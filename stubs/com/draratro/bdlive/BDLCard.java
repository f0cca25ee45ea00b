package com.draratro.bdlive;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Stand-in for a card of the BD-Live SDK's preview deck, read from the disc's record on the
 * server: the card.N. fields. A field that the record lacks is "" or 0; files and streams are
 * named relative to the server and held here as whole URLs.
 */
public class BDLCard
{
    public String label, context, category, mediaType, mediaCompany;

    public String textPrimary, textSecondary, textBody;

    public int state, type;

    /** The card's offline file, "" when it has none */
    public String offlineFile;

    /** The card's stream, "" when it has none, with its playlist, length, HD flag and profile */
    public String stream, playlist;

    public int seconds, profile;

    public boolean hd;

    BDLCard(Properties record, String prefix, URL server) throws MalformedURLException
    {
        label = record.getProperty(prefix + "label", "");
        context = record.getProperty(prefix + "context", "");
        category = record.getProperty(prefix + "category", "");
        mediaType = record.getProperty(prefix + "media.type", "");
        mediaCompany = record.getProperty(prefix + "media.company", "");
        textPrimary = record.getProperty(prefix + "text.primary", "");
        textSecondary = record.getProperty(prefix + "text.secondary", "");
        textBody = record.getProperty(prefix + "text.body", "");
        state = Integer.parseInt(record.getProperty(prefix + "state", "0"));
        type = Integer.parseInt(record.getProperty(prefix + "type", "0"));
        offlineFile = resolve(server, record.getProperty(prefix + "file"));
        stream = resolve(server, record.getProperty(prefix + "stream"));
        playlist = record.getProperty(prefix + "playlist", "");
        seconds = Integer.parseInt(record.getProperty(prefix + "seconds", "0"));
        profile = Integer.parseInt(record.getProperty(prefix + "profile", "0"));
        hd = "true".equals(record.getProperty(prefix + "hd"));
    }

    private static String resolve(URL server, String file) throws MalformedURLException
    {
        return (file == null ? "" : new URL(server, file).toString());
    }
}
