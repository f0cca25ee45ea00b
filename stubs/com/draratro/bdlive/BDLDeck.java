package com.draratro.bdlive;

/**
 * Stand-in for the BD-Live SDK's preview deck: the cards that the server offers for the disc.
 */
public class BDLDeck
{
    private final BDLCard[] cards;

    public BDLDeck(BDLCard[] cards)
    {
        this.cards = cards;
    }

    public BDLCard[] getCards()
    {
        return cards;
    }
}
