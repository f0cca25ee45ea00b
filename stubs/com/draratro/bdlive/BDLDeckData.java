package com.draratro.bdlive;

/**
 * Stand-in for the BD-Live SDK's preview deck answer.
 */
public class BDLDeckData
{
    private final BDLDeck deck;

    public BDLDeckData(BDLDeck deck)
    {
        this.deck = deck;
    }

    public BDLDeck getBDLDeck()
    {
        return deck;
    }
}
