package game.state;

/**
 * The value class of {@link GameState.Table.Note}, in the form AutoValue gives it: the text, with
 * equals and hashCode by value.
 */
final class AutoValue_GameState_Table_Note extends GameState.Table.Note {

    private final String text;

    AutoValue_GameState_Table_Note(String text) {
        if (text == null) {
            throw new NullPointerException("Null text");
        }
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "Note{text=" + text + "}";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameState.Table.Note && text.equals(((GameState.Table.Note) o).getText());
    }

    @Override
    public int hashCode() {
        return text.hashCode() ^ 1000003;
    }
}
