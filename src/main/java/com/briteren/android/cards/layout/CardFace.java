package com.briteren.android.cards.layout;

/**
 * The picture a card view shows: one of the 52 cards, a joker, the back, the arrow or nothing.
 * toString() gives the short code the face renderer draws from: rank then suit ("2C", "TD",
 * "QH"), "RJ" and "BJ" for the jokers.
 */
public enum CardFace {
    twoOfClubs("2C"),
    threeOfClubs("3C"),
    fourOfClubs("4C"),
    fiveOfClubs("5C"),
    sixOfClubs("6C"),
    sevenOfClubs("7C"),
    eightOfClubs("8C"),
    nineOfClubs("9C"),
    tenOfClubs("TC"),
    jackOfClubs("JC"),
    queenOfClubs("QC"),
    kingOfClubs("KC"),
    aceOfClubs("AC"),
    twoOfDiamonds("2D"),
    threeOfDiamonds("3D"),
    fourOfDiamonds("4D"),
    fiveOfDiamonds("5D"),
    sixOfDiamonds("6D"),
    sevenOfDiamonds("7D"),
    eightOfDiamonds("8D"),
    nineOfDiamonds("9D"),
    tenOfDiamonds("TD"),
    jackOfDiamonds("JD"),
    queenOfDiamonds("QD"),
    kingOfDiamonds("KD"),
    aceOfDiamonds("AD"),
    twoOfHearts("2H"),
    threeOfHearts("3H"),
    fourOfHearts("4H"),
    fiveOfHearts("5H"),
    sixOfHearts("6H"),
    sevenOfHearts("7H"),
    eightOfHearts("8H"),
    nineOfHearts("9H"),
    tenOfHearts("TH"),
    jackOfHearts("JH"),
    queenOfHearts("QH"),
    kingOfHearts("KH"),
    aceOfHearts("AH"),
    twoOfSpades("2S"),
    threeOfSpades("3S"),
    fourOfSpades("4S"),
    fiveOfSpades("5S"),
    sixOfSpades("6S"),
    sevenOfSpades("7S"),
    eightOfSpades("8S"),
    nineOfSpades("9S"),
    tenOfSpades("TS"),
    jackOfSpades("JS"),
    queenOfSpades("QS"),
    kingOfSpades("KS"),
    aceOfSpades("AS"),
    redJoker("RJ"),
    blackJoker("BJ"),
    cardBack("XX"),
    arrow("AR"),
    transparent("TR");

    private final String code;

    CardFace(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
