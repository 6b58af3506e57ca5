/*
 * An ordered list of CardSet values, one per position, that can be built empty, parsed from text,
 * combined element by element and written back as colon-joined text. get and getHand read the same
 * slot, and the Gson adapters rely on the string constructor and on toString.
 */
package app.cards;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueList implements Iterable<CardSet>, Serializable {

    public ArrayList<CardSet> values;

    /**
     * Every slot starts as an empty CardSet, so get(i) works for 0 to capacity-1.
     */
    public ValueList(int capacity) {
        values = new ArrayList<>();
        for (int i = 0; i < capacity; i++)
            values.add(new CardSet());
    }

    public ValueList(String string) {
        List<String> tokens;
        // A colon means the toString form, and each colon-separated piece becomes one set.
        if (string.contains(":")) {
            tokens = Arrays.asList(string.split(":"));
        } else {
            tokens = new ArrayList<>();

            // split the string by regular expression:
            Pattern pattern = Pattern.compile("\\[\\s*(\\w\\w,?\\s*)*]");
            Matcher matcher = pattern.matcher(string);
            while (matcher.find()) {
                tokens.add(matcher.group());
            }

            // if the string doesn't match the pattern, interpret the string as a
            // single set of values!
            if (tokens.size() == 0 && string.length() > 0) {
                tokens.add(string);
            }
        }

        // An empty string yields no tokens, so the list ends up with zero elements.
        int capacity = tokens.size();
        values = new ArrayList<>();
        for (int i = 0; i < capacity; i++)
            values.add(CardSetFactory.parseCards(tokens.get(i)));
    }

    /**
     * Copy constructor.
     */
    public ValueList(ValueList other) {
        values = new ArrayList<>();
        for (CardSet element : other)
            values.add(new CardSet(element));
    }

    public ValueList add(ValueList other) {
        ValueList result = new ValueList(size());
        for (int i = 0; i < size(); i++) {
            // unionWith is applied to the copyOf result, not to get(i). other must have at least
            // size() elements, and any extra ones are ignored.
            CardSet element = CardSetFactory.copyOf(get(i));
            element.unionWith(other.get(i));
            result.values.set(i, element);
        }
        return result;
    }

    public CardSet get(int i) {
        return values.get(i);
    }

    /**
     * The hand of seat i; the same as {@link #get(int)}.
     */
    public CardSet getHand(int i) {
        return get(i);
    }

    public void set(int i, CardSet hand) {
        values.set(i, hand);
    }

    /**
     * Go through the list from <code>a</code> inclusive to <code>b</code>
     * exclusive and create a new list with only those elements.
     */
    public ValueList subList(int a, int b) {
        // Slots hold the same CardSet objects as this list, not copies; b at or below a gives an
        // empty list.
        ValueList result = new ValueList(b - a);
        for (int i = a; i < b; i++)
            result.values.set(i - a, get(i));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance is never equal.
        if (ValueList.class != obj.getClass())
            return false;
        ValueList other = (ValueList) obj;
        if (values == null) {
            return other.values == null;
        } else return values.equals(other.values);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((values == null) ? 0 : values.hashCode());
        return result;
    }

    @Override
    public Iterator<CardSet> iterator() {
        return values.iterator();
    }

    public int size() {
        return values.size();
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        int index = 0;
        for (CardSet element : values) {
            result.append(element.toString());
            // Colons go only between elements, so two sets give "x:y". A single set has no colon,
            // so the string constructor reads it through the bracket branch.
            if (index != values.size() - 1)
                result.append(":");
            index++;
        }
        return result.toString();
    }

}
