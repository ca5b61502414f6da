package fenronia.util;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class optionally handles adjacent delimiter characters in the input
 * string and can take a string as a delimiter.  If the user sets the input to
 * take one delimiter character only and gives more than one character as a
 * delimiter, then the delimiters given will be taken as a set of delimiter
 * characters.
 */
 public class FieldTokenizer extends StringTokenizer
 {
    public final static String classVersion = "7.1";

    /**
     * The original string that was given as the input string, which will be
     * tokenized. It holds information to determine empty fields between
     * adjacent delimiter characters.
     */
    protected String original;

    /** The string containing delimitter characters. */
    protected String delimiters;

    /** A flag indicating if the list of delimiter characters have changed. */
    protected boolean delimitersChanged;

    /** The previously parsed token. */
    protected String prevToken;

    /**
     * A flag indicating if the delimiter string is treated as one delimiter
     * rather than as a set of delimiter characters.
     */
    protected boolean oneDelimiter;

    /** The number of tokens counted from the parse index when the delimiters last changed. */
    protected int numTokens;

    /** The number of tokens already parsed. */
    protected int numParsedTokens;

    /** The index starting the next token to be parsed out of the input string. */
    protected int parseIndex;

    /** The length of the delimiter. */
    protected int delimiterLength;

    /**
     * Constructs a string tokenizer for the specified string. The tokenizer
     * uses the default delimiter set, which is " \t\n\r\f": the space
     * character, the tab character, the newline character, the carriage-return
     * character, and the form-feed character. Delimiter characters themselves
     * will not be treated as tokens.
     * @param str the string to be parsed.
     */
    public FieldTokenizer(String str) {
        // With delimiters returned as tokens, "a  b" gives an empty field between the two spaces,
        // unlike plain StringTokenizer.
        this(str, " \t\n\r\f");
    }
    /**
     * Constructs a string tokenizer for the specified string. The characters in
     * the <code>delim</code> argument are the delimiters for separating
     * tokens. Delimiter characters themselves will not be treated as tokens.
     * @param str the string to be parsed.
     * @param delim the delimiters.
     */
    public FieldTokenizer(String str, String delim) {
        this(str, delim, false);
    }
    /**
     * Constructs a new string tokenizer for the parameter string using the
     * specified delimiter string. The characters in the <code>delim</code>
     * argument are the delimiters for separating tokens, unless
     * <code>oneDelim</code> is true.
     *
     * @param    str      the string to be parsed.
     * @param    delim    the delimiters.
     * @param    oneDelim if true, then delim is treated as a single delimiter
     *                    and adjacent instances of delimiters inside the input
     *                    string will be returned as empty fields using nextToken.
     */
    public FieldTokenizer(String str, String delim, boolean oneDelim) {
        // Delimiters are returned as tokens so that nextToken can see two adjacent delimiters and
        // report the empty field between them.
        super(str, delim, true);

        original = str;
        delimiters = delim;

        numParsedTokens = 0;
        parseIndex = 0;
        oneDelimiter = oneDelim;

        delimitersChanged();
        // The parent was already built with these delimiters, so the first read need not pass them
        // again.
        delimitersChanged = false;
    }

    /**
     * Returns the number of unparsed tokens remaining in the string using the
     * current set of delimiters.
     * The total is recomputed whenever the delimiters change, starting from
     * the current parse index; parsed tokens are subtracted from it.
     * @return the number of tokens remaining in the string.
     */
    @Override
    public int countTokens() {
        return numTokens - numParsedTokens;
    }
    /**
     * Called when the current set of delimiter characters being used with this
     * parser has changed. Recalculates the remaining number of delimited tokens.
     * Start calculating with the current parse index.
     */
    protected void delimitersChanged() {
        boolean moreDelims = true;
        String subStr;
        int nextDelim = -1;
        int thisDelim = -1;
        int offset = 0;

        delimitersChanged = true;

        if(original == null) { return; }

        // start from parseIndex
        subStr = original.substring(parseIndex);
        delimiterLength = oneDelimiter ? delimiters.length() : 1;
        // a field read up to parseIndex is ended by a delimiter there, or by the end of the string
        boolean fieldRead = (prevToken == null) ? parseIndex > 0 : !isDelimiter(prevToken);

        if(subStr != null && delimiters != null) {
            // Counting restarts at parseIndex, so countTokens reports only what is left after a
            // delimiter change.
            numParsedTokens = 0;
            // n delimiters separate n+1 fields, so "a,,b" with "," counts 3 and "a," counts 2,
            // which includes the trailing empty field.
            numTokens = (fieldRead && subStr.isEmpty()) ? 0 : 1;
            moreDelims = true;
            offset = 0;

            while(moreDelims) {
                nextDelim = -1;

                if(oneDelimiter) {
                    // while there are tokens ahead of or equal offset
                    // search for end of next token
                    nextDelim = subStr.indexOf(delimiters, offset);
                }
                else {
                    // find the next delimeter character
                    for(int i = 0;i < delimiters.length();i++) {
                       thisDelim = subStr.indexOf(delimiters.charAt(i), offset);
                        // Of all the delimiter characters, the earliest occurrence ends the field.
                        if((thisDelim >= 0) && ((nextDelim < 0) || (thisDelim < nextDelim))) {
                            nextDelim = thisDelim;
                        }
                    }
                }

                if(nextDelim >= 0) {
                    if(nextDelim > 0 || !fieldRead) { numTokens++; }
                    // Skipping the whole delimiter keeps occurrences from overlapping, so with
                    // "::" the text ":::" counts one delimiter and two fields.
                    offset = nextDelim + delimiterLength; // move on to next delimiter or token after delim
                }
                else {
                    moreDelims = false;
                }
            } // WHILE
        }
        else if(subStr != null) {
            numTokens = 1;
        }
        else {
            numTokens = 0;
        }
    }
    /**
     * Tests if there are more tokens available from this tokenizer's string.
     * @return   <code>true</code> if there are more tokens available from this
     *           tokenizer's string; <code>false</code> otherwise.
     */
    @Override
    public boolean hasMoreTokens() {
        // The parent's count would include the delimiter tokens, so the count kept here is used
        // instead.
        return (countTokens() > 0);
    }
    /**
     * Method to return current oneDelimiter status.
     * @return true if one delimiter is used; false otherwise.
     */
    public boolean hasOneDelimiter() {
        return oneDelimiter;
    }
    /**
     * Determine if the token given by <strong>tok</strong> corresponds to a
     * delimiter.
     * @param tok determine if this token is a delimiter.
     * @return true if is a delimiter; false otherwise.
     */
    protected boolean isDelimiter(String tok) {
        if(oneDelimiter) {
            // In one-delimiter mode only the whole delimiter string matches.
            return(tok != null && delimiters != null && delimiters.equals(tok));
        }

        // In set mode only a single character from the set is a delimiter.
        return(tok != null && delimiters != null && tok.length() == 1 && delimiters.indexOf(tok) >= 0);
    }
    /**
     * Method used to control StringTokenizer functionality after
     * changing delimiters.
     * @return the next available substring in the original string.
     */
    protected String getNextToken() {
        String nextTok = super.nextToken();

        if(nextTok != null) {
            // Every character, delimiters included, passes through a token, so adding token
            // lengths keeps parseIndex in step with the original string.
            parseIndex += nextTok.length();
        }

        return nextTok;
    }
    /**
     * Returns the next token from this string tokenizer.
     * @return  the next token from this string tokenizer.
     * @exception NoSuchElementException if there are no more tokens in this
     *              tokenizer's string.
     */
    @Override
    public String nextToken() throws NoSuchElementException {
        // After a change, the new set is passed once; after that the underlying tokenizer keeps it
        // as its default. The parent calls back here with the new set in place.
        if(delimitersChanged) {
            delimitersChanged = false;
            return super.nextToken(delimiters);
        }

        boolean prevTokIsDelim = isDelimiter(prevToken);
        String nextTok = null;

        // A delimiter at the very end yields one empty trailing field instead of an exception.
        if(prevTokIsDelim && !super.hasMoreElements()) {
            // just return empty string -- don't throw exception
            prevToken = null;
            numParsedTokens++;
            parseIndex = original.length();
            return ""; // affects parseIndex, numParsedTokens, prevToken
        }

        if(super.hasMoreTokens()) {
            if(delimiterLength == 1) {
                nextTok = getNextToken(); // affects parseIndex
            }
            else {
                // The underlying tokenizer still splits on each delimiter character, so the pieces
                // are joined back up to the next whole delimiter.
                StringBuffer buff = new StringBuffer();
                // With no whole delimiter left, the rest is one field, stray delimiter characters
                // included; with "::" the remainder "a:b" is returned as "a:b".
                if(original.indexOf(delimiters, parseIndex) < 0) { // no delimiter after parseIndex
                    // return entire remainder as one token
                    prevToken = null;
                    numParsedTokens++;
                    while(super.hasMoreTokens()) {
                        buff.append(super.nextToken()); // gobble up remaining tokens
                    }

                    nextTok = buff.toString();
                    parseIndex = original.length();
                    return nextTok;
                } // IF
                else if(original.indexOf(delimiters, parseIndex) == parseIndex) {
                    // delim appears immediately
                    for(int i = 0;i < delimiterLength;i++) { // get delimiter
                        buff.append(getNextToken()); // affects parseIndex
                    }
                }
                else {
                    // have to get tokens until we catch up to delim
                    while(original.indexOf(delimiters, parseIndex) > parseIndex) {
                        nextTok = getNextToken(); // affects parseIndex
                        buff.append(nextTok); // add to token
                    }
                }

                nextTok = buff.toString();
            }
        }

        boolean nextTokIsDelim = isDelimiter(nextTok);

        // With no previous token, a leading delimiter yields an empty first field, so ",a" gives
        // "" and then "a".
        if(prevToken == null && nextTokIsDelim) {
            // treat as default nextToken with StringTokenizer
            prevTokIsDelim = true;
        }

        // prevToken stays a delimiter here, so each further adjacent delimiter yields another
        // empty field.
        if(prevTokIsDelim && nextTokIsDelim) {
            // back to back delimiters with matching length --> don't stop just return empty string --> empty field
            prevToken = nextTok;
            numParsedTokens++;
            return "";
        }
        else if(!nextTokIsDelim) {
            // Subsequent tokens may be delimiters
            prevToken = nextTok;
            numParsedTokens++;
            if(nextTok != null) {
                return nextTok;
            }
            else {
                return ""; // always return something rather than throwing exception
            }
        }
        else {
            // !prevTokenIsDelim && nextTokIsDelim -> get next token
            prevToken = nextTok;
            // A delimiter that follows a real field only separates it, so it is skipped without
            // counting and the field after it is read instead.
            return nextToken();
        }
    }
    /**
     * Returns the next token in this string tokenizer's string. First, the set
     * of characters considered to be delimiters by this
     * <code>StringTokenizer</code> object is changed to be the characters in
     * the string <code>delim</code>. Then the next token in the string after
     * the current position is returned. The current position is advanced beyond
     * the recognized token.  The new delimiter set remains the default after
     * this call.
     *
     * @param    delim   the new delimiters.
     * @return   the next token, after switching to the new delimiter set.
     * @exception NoSuchElementException if there are no more tokens in this
     *              tokenizer's string.
     */
    @Override
    public String nextToken(String delim) throws NoSuchElementException {
        if(!delimiters.equals(delim)) {
            delimiters = delim;
            delimitersChanged();
        }

        return nextToken(); // increments numParsedTokens and parseIndex
    }

    /**
     * Sets whether the delimiter string is treated as one delimiter.
     * @param bit true means the delimters must be treated as one delimiter.
     */
    public void setOneDelimiter(boolean bit) {
        // The recount runs only when the flag really changes.
        if(oneDelimiter != bit) { // bit changed
            oneDelimiter = bit;
            delimitersChanged();
        }
    }
    /**
     * Prints the class version when called with <code>-version</code>.
     *
     * @param args the command-line arguments.
     *
     */
    public static void main(String[] args) {
        if(args.length == 1 && args[0].equalsIgnoreCase("-version")) {
            System.out.println(FieldTokenizer.class.getName() + " version "
                               + '"' + classVersion + '"');
        }
        else {
            System.out.println("Usage: java " + FieldTokenizer.class.getName() + " -version");
        }
    }
 }
