/*
 * Tests that FieldTokenizer treats every delimiter as the end of a field, so adjacent, leading and
 * trailing delimiters give empty strings. Delimiters can be a set of single characters or, in
 * one-delimiter mode, a whole string. One helper drains a tokenizer into a list. Another captures
 * what main prints. Several tests carry state across calls, such as switching delimiters partway
 * through, toggling the mode, and counting only the fields still unread.
 */
package fenronia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FieldTokenizerTest
{
    /**
     * Uses up the tokenizer, so tests that call it again afterwards check behaviour past the last
     * field.
     */
    private static List<String> fields(FieldTokenizer tok) {
        List<String> list = new ArrayList<>();
        while(tok.hasMoreTokens()) {
            list.add(tok.nextToken());
        }
        return list;
    }

    /**
     * The finally block restores System.out even if main throws, so later tests print normally.
     * Trimming removes the trailing line separator.
     */
    private static String mainOutput(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buff, true));
        try {
            FieldTokenizer.main(args);
        }
        finally {
            System.setOut(out);
        }
        return buff.toString().trim();
    }

    @Test
    public void defaultWhitespaceGivesEmptyFieldBetweenAdjacentDelimiters() {
        assertEquals(Arrays.asList("a", "", "b"), fields(new FieldTokenizer("a  b")));
    }

    @Test
    public void delimiterSetGivesLeadingAdjacentAndTrailingEmptyFields() {
        // ";" and "," split the same way. ",," gives an empty field, and the trailing "," gives a
        // fifth, empty field. Empty input still yields one empty field.
        assertEquals(Arrays.asList("a", "b", "", "c", ""), fields(new FieldTokenizer("a;b,,c,", ",;")));
        assertEquals(Arrays.asList("", "a"), fields(new FieldTokenizer(",a", ",")));
        assertEquals(Arrays.asList(""), fields(new FieldTokenizer("", ",")));
    }

    @Test
    public void oneDelimiterKeepsStrayCharactersAndNeverOverlaps() {
        // "::" is matched as a whole string, so a lone ':' stays inside "b:c", and "::::" is two
        // delimiters with one empty field between them.
        assertEquals(Arrays.asList("a", "b:c", "", "d"), fields(new FieldTokenizer("a::b:c::::d", "::", true)));
        // Matching never overlaps: the first "::" is the delimiter, leaving ":b".
        assertEquals(Arrays.asList("a", ":b"), fields(new FieldTokenizer("a:::b", "::", true)));
        assertEquals(Arrays.asList("", "b", ""), fields(new FieldTokenizer("::b::", "::", true)));
    }

    @Test
    public void countAndEnumerationWalkTheFieldsLeft() {
        FieldTokenizer tok = new FieldTokenizer("a,,b", ",");
        assertEquals(3, tok.countTokens());
        assertEquals("a", tok.nextElement());
        // The count drops from 3 to 2 after one field is read, because it counts only the fields
        // left.
        assertEquals(2, tok.countTokens());
        assertEquals("", tok.nextElement());
        assertEquals("b", tok.nextElement());
        assertEquals(0, tok.countTokens());
        assertFalse(tok.hasMoreElements());
        // Past the last field, nextToken returns "" and does not throw.
        assertEquals("", tok.nextToken());
    }

    @Test
    public void switchedDelimitersStayDefaultAndCountOnlyTheFieldsLeft() {
        FieldTokenizer tok = new FieldTokenizer("a;b,c;d", ",;");
        assertEquals("a", tok.nextToken());
        assertEquals("b,c", tok.nextToken(";"));
        assertEquals(1, tok.countTokens());
        assertEquals(Arrays.asList("d"), fields(tok));
    }

    @Test
    public void setOneDelimiterHoldsAndCountAgreesWithFieldsRead() {
        FieldTokenizer tok = new FieldTokenizer("a::b,c", "::", true);
        assertEquals("a", tok.nextToken());
        // After the switch, the "::" following "a" counts as two one-character delimiters, which
        // gives an empty field. ',' is not a delimiter, so "b,c" stays whole.
        tok.setOneDelimiter(false);
        assertFalse(tok.hasOneDelimiter());
        assertEquals(2, tok.countTokens());
        assertEquals(Arrays.asList("", "b,c"), fields(tok));
    }

    @Test
    public void sameDelimiterOrOneCharacterSwitchReadsEachFieldOnce() {
        FieldTokenizer tok = new FieldTokenizer("::b", "::", true);
        assertEquals("", tok.nextToken("::"));
        assertEquals(Arrays.asList("b"), fields(tok));

        tok = new FieldTokenizer("a,b,c", ",");
        tok.setOneDelimiter(true);
        assertEquals(Arrays.asList("a", "b", "c"), fields(tok));
    }

    @Test
    public void oneCharacterDelimiterKeepsTheCallersSetting() {
        FieldTokenizer tok = new FieldTokenizer("a,b::c", ",", true);
        assertTrue(tok.hasOneDelimiter());
        assertEquals("a", tok.nextToken());
        // The reading position sits on the ',' after "a", so once "::" becomes the delimiter, the
        // next field keeps that comma.
        assertEquals(",b", tok.nextToken("::"));
        assertEquals(Arrays.asList("c"), fields(tok));
    }

    @Test
    public void switchAfterTheLastFieldLeavesNoField() {
        FieldTokenizer tok = new FieldTokenizer("a,b", ",");
        fields(tok);
        // Changing the mode after the last field must not create a new empty field.
        tok.setOneDelimiter(true);
        assertFalse(tok.hasMoreTokens());

        tok = new FieldTokenizer("a::b", "::", true);
        fields(tok);
        tok.setOneDelimiter(false);
        assertFalse(tok.hasMoreTokens());
    }

    @Test
    public void mainPrintsVersionOnlyForVersionArgument() {
        // Only "-version" prints the version line. No argument or any other argument prints usage.
        assertEquals("fenronia.util.FieldTokenizer version \"7.1\"", mainOutput("-version"));
        String usage = "Usage: java fenronia.util.FieldTokenizer -version";
        assertEquals(usage, mainOutput());
        assertEquals(usage, mainOutput("-help"));
    }
}
