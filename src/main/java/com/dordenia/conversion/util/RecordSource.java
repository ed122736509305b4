package com.dordenia.conversion.util;

import com.dordenia.remote.util.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

/**
 * Reads delimited text with one line per record. Every field becomes one token, so a field's
 * position in its line is its index in the ParsedRecord.
 */
public class RecordSource implements IParsedRecordSource {

    /** Global constant for the character to use as the line delimiter */
    public static final char NEW_LINE_CHAR  = '\n';

    /** Global constant for the character to use as the line delimiter */
    public static final char RETURN_CHAR    = '\r';

    /** Global constant for the character to use as the field delimiter */
    public static final char DEFAULT_DELIMITER = '\t';

    /**
     * Private member to hold a tabbed delimited to read records from.
     */
    private StreamTokenizer mSource;

    /** char to use as the field identifier.  Defaults to tab ('\t') */
    private char mDelimiter;

    /**
     * Constructor to initialize using default field delimiter
     *
     * @param   source          stream that represents the source for the input
     */
    public RecordSource(Reader source) {
        this(source, DEFAULT_DELIMITER);
    }

    /**
     * Constructor to initialize using given field delimiter
     *
     * @param   source          stream that represents the source for the input
     */
    public RecordSource(Reader source, char elementDelimiter) {
        mDelimiter = elementDelimiter;
        setSource(source);
    }

    /**
     *  Internal routine to set the source of the data for the
     *  StreamTokenizer that is used by this class to parse.
     *  The output is re-tokenized as follows:
     *  <ul>
     *  <li>delimiter characters become white space</li>
     *  <li>new lines become the/an EOL</li>
     *  </ul>
     */
    private void setSource(Reader source) {
      if (source == null) {
        throw new RuntimeException("null source");
      }
      // read the whole input into memory, marking empty fields
      source = preprocessSource(source);
      mSource = new StreamTokenizer(source);
      mSource.eolIsSignificant(true);
      // Resetting every character to ordinary first clears the default number, quote and comment
      // handling. Digits, quotes and slashes therefore stay inside words.
      mSource.ordinaryChars(0, 65535);
      mSource.wordChars(0, 65535);
      // These calls come after wordChars so that they override it. Spaces stay word characters and
      // remain part of a field. With a delimiter other than tab, a tab is also part of a field.
      mSource.whitespaceChars(mDelimiter, mDelimiter);
      // This range covers '\n' through '\r', so vertical tab and form feed also separate fields.
      // Only '\n' and '\r' report EOL.
      mSource.whitespaceChars(NEW_LINE_CHAR, RETURN_CHAR);
      mSource.slashSlashComments(false);
    }

    /**
     * private internal routine to preprocess the source.
     * The input is read into memory, and a space is inserted between
     * two consecutive delimiters so that empty fields still produce a token.
     * Reading stops at the end of the input or at a NUL character.
     * @param source  Reader to read the RecordSource input data from
     *
     */
    private Reader preprocessSource(Reader source) {
      Debug.println("Start preprocessing");
      final char DELIMITER = mDelimiter;

      source = new BufferedReader(source);
      StringWriter writer = new StringWriter(100000);
      int next;
      boolean lastCharWasDelimiter = false;
      boolean atLineStart = true;
      try {
            // Stops at end of input (-1) and also at a NUL character (0). Everything after a NUL
            // is dropped.
            while ((next = source.read()) > 0) {
              char nextChar = (char)next;
              if (nextChar == DELIMITER) {
                if (lastCharWasDelimiter || atLineStart) {
                  // Two adjacent delimiters would otherwise form one whitespace run, and the empty
                  // field would vanish. Example: "a\t\tb" becomes "a\t \tb", giving tokens "a", "
                  // " and "b". A delimiter at the start of a line also gets the space, so an empty
                  // first field is marked.
                  writer.write(' ');
                }
                lastCharWasDelimiter = true;
              } else {
                if (lastCharWasDelimiter && (nextChar == NEW_LINE_CHAR || nextChar == RETURN_CHAR)) {
                  // An empty last field before a line break is marked the same way.
                  writer.write(' ');
                }
                lastCharWasDelimiter = false;
              }
              atLineStart = (nextChar == NEW_LINE_CHAR || nextChar == RETURN_CHAR);
              writer.write(nextChar);
            }
            if (lastCharWasDelimiter) {
              writer.write(' ');
            }
      }
      catch (IOException e) {
          Debug.println("IO error during source preprocessing " + e);
          Debug.println(e);
          throw new RuntimeException("IO Error on input file: " + e);
      }
      catch (Error e) {
        // Errors are only logged here and then rethrown unchanged.
        Debug.println(e);
        throw e;
      }

      try {
        writer.close();
      }
      catch (IOException e) {
          Debug.println("IO error during source preprocessing close " + e);
          Debug.println(e);
          throw new RuntimeException("IO Error on closing string writer for "
                                     + "input file preprocessing: " + e);
      }
      // From here on the whole input is held in memory.
      return new StringReader(writer.toString());
    }
    /**
     *  Determines if there is a next ParsedRecord object to return
     *
     *  @return boolean     true if a ParsedRecord object is buffered
     *                      to be returned, false if none exist
     */
    public boolean hasNext() {
        try {
            /*
             * when reading a stream, EOL indicates end-of-record
             */
            boolean hasNext = false;
            boolean found = false;
            int next;
            // Blank lines produce only EOL tokens and are skipped. They are not pushed back.
            while (! found) {
              next = mSource.nextToken();
              switch (next) {
                case StreamTokenizer.TT_WORD:
                  hasNext = true;
                  found = true;
                  break;

                case StreamTokenizer.TT_EOF:
                  hasNext = false;
                  found = true;
                  break;

                case StreamTokenizer.TT_EOL:
                default:
                  break;
              } // end switch
            }// end while
            // Pushing back the word or EOF leaves it for the next call. Repeated calls therefore
            // give the same answer without consuming a record.
            mSource.pushBack();
            return hasNext;
        }
        catch (IOException e) {
            //could not read source
            throw new RuntimeException(" stream read failed ");
        }
    }

    /**
     *  internal routine to parse each record from the input stream
     *
     *  @return ParsedRecord     the elements of the next line
     */
    private ParsedRecord parseRecord() {
        int next;
        ArrayList<String> elements = new ArrayList<String>(50);
        boolean reachedEof = false;

        try {
            do {
                next = mSource.nextToken();
                switch (next) {
                  case StreamTokenizer.TT_WORD:
                    elements.add(mSource.sval);
                    break;

                  case StreamTokenizer.TT_EOF:
                    // EOF ends the record, and pushing it back lets the following hasNext report
                    // false.
                    next = StreamTokenizer.TT_EOL;
                    reachedEof = true;
                    mSource.pushBack();
                    break;

                default:
                    break;

                }
            } while (next != StreamTokenizer.TT_EOL);
            // After an EOL the tokenizer already counts the next line, so one is subtracted; at EOF
            // no line break was consumed, so nothing is subtracted.
            int recordLineNumber = mSource.lineno() - (reachedEof ? 0 : 1);
            return new ParsedRecord(elements, recordLineNumber);
        }
        catch (IOException e) {
            throw new RuntimeException();
        }
        catch (IndexOutOfBoundsException out) {
          int line = mSource.lineno();
          // Skips to the next line so that the following hasNext and next start at a clean record.
          alignSource();
          throw new IllegalArgumentException("Parse error: <" + line + ">");
        }
    }
    /**
     * Skips the rest of the current line so that parsing resumes at the
     * start of the next record.
     */
    private void alignSource()  {
     int next;
     try {
       while (true) {
         next = mSource.nextToken();
         switch (next) {
           case StreamTokenizer.TT_EOL:
             return;
           case StreamTokenizer.TT_EOF:
             // Pushed back so that the caller's hasNext still sees EOF.
             mSource.pushBack();
             return;
           default:
             break;
          }
         }
      }
      catch (IOException e) {
          throw new RuntimeException();
      }
    }
    /**
     *  Gets the next ParsedRecord object to return and returns
     *  the object.
     *
     *  @return ParsedRecord      parsed record returned
     */
    public ParsedRecord next() {
        // hasNext is not checked here. Called at end of input, this returns a record with no
        // elements.
        return parseRecord();
    }
}
