import java.io.InputStream;
import java.util.Vector;

/**
 * Simple text-processing utility class for reading resources
 * into Strings, splitting text on a delimiter.
 */
public final class TextUtil
{
    /**
     * Takes a comma-separated list and splits on the commas, ignoring
     * commas inside quotes.
     */
    public final static Vector splitCsv(final String src)
    {
        // Splits a row at commas, keeping commas inside quotes. For example, a,"b,c",d gives a,
        // then b,c, then d. An empty string gives an empty vector, and a trailing comma adds no
        // empty field.
        String line = src;
        Vector items = new Vector();
        boolean continuation = false;
        String resultBuffer = "";
        
        int comma;
        while (line.length() > 0)
        {
            // Search for comma
            comma = line.indexOf(',');
            if (comma != -1)
            {
                // Take the piece up to the comma.
                String nextPiece = line.substring(0,  comma);
                line = line.substring(comma + 1);
                
                // Check if there are starting quotes
                boolean start = nextPiece.startsWith("\"");
                // Inside a quoted cell, a leading "" is an escaped quote, not an opening quote.
                if (continuation && nextPiece.startsWith("\"\""))
                {
                    start = false;
                }
                
                // Check if the quote was closed
                boolean end = nextPiece.endsWith("\"");
                // A lone quote piece counts as an opening quote, not a closing one.
                if (nextPiece.length() == 1)
                {
                    end = false;
                }
                // Inside a quoted cell, a trailing "" is an escaped quote, not a closing quote.
                if (continuation && nextPiece.endsWith("\"\""))
                {
                    end = false;
                }
                
                if (start && !end)
                {
                    // This is the beginning of a quoted cell.
                    resultBuffer = nextPiece.substring(1) + ",";
                    continuation = true;
                }
                else if (end && !start)
                {
                    // End quote has occured.
                    resultBuffer += nextPiece;
                    // Drop the closing quote
                    resultBuffer = resultBuffer.substring(0,  resultBuffer.length() - 1);
                    items.addElement(TextUtil.unescapeCsvField(resultBuffer));
                    
                    // Cleanup
                    resultBuffer = "";
                    continuation = false;
                }
                else if (end && start)
                {
                    // Pre-wrapped up item
                    items.addElement(TextUtil.unescapeCsvField(nextPiece.substring(1, nextPiece.length() - 1)));
                    
                    // Cleanup
                    continuation = false;
                }
                else
                {
                    if (continuation)
                    {
                        // Inside a quoted table cell.
                        resultBuffer += (nextPiece + ",");
                    }
                    else // No special formatting
                    {
                        items.addElement(TextUtil.unescapeCsvField(nextPiece));
                    }
                }
            }
            else
            {
                // End of row
                if (continuation)
                {
                    // Inside a quoted table cell, as opposed to a comma in
                    // a string.
                    resultBuffer += line.substring(0, line.length() - 1);
                    // The last character of the row is dropped as the closing quote of the open
                    // cell.
                    items.addElement(TextUtil.unescapeCsvField(resultBuffer));
                }
                else if (line.length() > 1 && line.startsWith("\"") && line.endsWith("\""))
                {
                    // Pre-wrapped up last item
                    items.addElement(TextUtil.unescapeCsvField(line.substring(1, line.length() - 1)));
                }
                else
                {
                    items.addElement(TextUtil.unescapeCsvField(line));
                }
                line = "";
            }
        }
        
        return items;
    }
        
    
    /**
     * Converts newlines inside quotes into the two characters \\n.
     */
    public final static String escapeNewlines(final String src)
    {
        // A newline is escaped only while the count of quotes seen so far is odd. An escaped ""
        // pair leaves the count's parity unchanged.
        StringBuffer result = new StringBuffer("");
        
        int quoteCount = 0;
        
        int i = 0;
        while (i < src.length())
        {
            if (src.charAt(i) == '\"') quoteCount++;
            
            if (src.charAt(i) == '\n' && quoteCount % 2 != 0)
                result.append("\\n");
            else
                result.append(src.charAt(i));
            
            i++;
        }
        
        return result.toString();
    }
    
    /**
     * Unescapes some CSV characters, so that the data retrieved through a csv
     * is actually what it was when it was input.
     */
    final static String unescapeCsvField(final String s)
    {
        // Find double quotes first
        String result = TextUtil.replaceAll("\"\"", "\"", s);
        // "" is undone before \n, matching the order the field was escaped in.
        result = TextUtil.replaceAll("\\n", "\n", result);
        
        return result;
    }
    
    /**
     * Replaces matches from left to right without overlap. For example, replaceAll("aa", "b",
     * "aaa") gives "ba".
     */
    public final static String replaceAll(final String toFind, final String toAdd, final String original)
    {
        StringBuffer result = new StringBuffer("");
        
        String line = original;
        int i = 0;
        
        // Search for next occurrence
        while (line.length() > 0)
        {
            i = line.indexOf(toFind);
            if (i == -1)
            {
                result.append(line);
                break;
            }
            
            // Append the first (i) characters preceeding index
            result.append(line.substring(0, i));
            // Append the replacement in place of the match
            result.append(toAdd);
            line = line.substring(i + toFind.length());
        }
        
        return result.toString();
    }
    
    /**
     * Reads an entire resource to a String.  Also strips out \r characters).
     */
    public final static String readResource(final String filename)
    {
        StringBuffer out = new StringBuffer();
        
        try
        {
            InputStream input = null;
            
            // The lookup goes through String's class, so names need a leading '/' to resolve from
            // the root. A missing resource yields "".
            if ((input = filename.getClass().getResourceAsStream(filename))
                    != null)
            {
                int i;
                while ((i = input.read()) != -1)
                {
                    // Drop carraige returns to make life easier when using strip()
                    if ((char)i != '\r')
                        out.append((char)i);
                }
                
                input.close();
            }
        }
        catch (Exception e)
        {
            System.out.println(e.toString());
        }
        
        return out.toString();
    }
    
    /**
     * Splits str on the delimiter s. Inner empty pieces are kept and a trailing empty piece is
     * dropped. For example, split(",", "a,,b,") gives a, "", b. An empty str gives an empty
     * vector.
     */
    public final static Vector split(final String s, final String str)
    {
        Vector data = new Vector();
        String temp = str;
        int n = 0;
        int stop = str.length();
        while (stop != 0)
        {
            n = temp.indexOf(s);
            if (n >= 0)
            {
                data.addElement(temp.substring(0, n));
                temp = temp.substring(n + s.length(), temp.length());
                stop--;
            }
            else
            {
                if (temp.length() > 0)
                    data.addElement(temp);
                
                break;
            }
        }
        
        return data;
    }
    
    public final static String[] splitToArray(final String s, final String str)
    {
        Vector results = TextUtil.split(s, str);
        String[] dataArray = new String[results.size()];
        
        int i = 0;
        // Copies the pieces in their original order.
        while (!results.isEmpty())
        {
            dataArray[i++] = (String)results.firstElement();
            results.removeElementAt(0);
        }
        
        return dataArray;
    }
}
