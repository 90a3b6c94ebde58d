import java.util.Vector;

/**
 * Represents a single row of comma-separated data: a title,
 * an author and a source, followed by two integer columns.
 * 
 * The toString works for a typical location listing
 */
public final class ParsedEntry
{
    private String title = "";
    private String author = "";
    private String source = "";
    
    public ParsedEntry()
    {
    }
    
    ///// Takes a comma-separated list and fills in the fields
    ///// according to their order in the list
    public ParsedEntry(final String contents)
    {
        // Fields keep "" when the row has too few columns. Parsing stops at the first failure, and
        // fields already set are kept.
        Vector items = TextUtil.splitCsv(contents);
        
        try
        {
            title = ((String)items.elementAt(0)).trim();
            author = ((String)items.elementAt(1)).trim();
            source = ((String)items.elementAt(2)).trim();
            
            // The last two columns must be numbers
            Integer.parseInt(((String)items.elementAt(3)).trim());
            // The numeric columns are checked only. Their values are not stored.
            Integer.parseInt(((String)items.elementAt(4)).trim());
        }
        catch (Exception e)
        {
            System.out.println("Error: Unable to correctly parse "
                               + contents + ":");
        }
        
        // Clear memory
        items = null;
        System.gc();
    }
    
    public final String toString()
    {
        // For example, title A, author B and source C give "A\n- B (C)".
        return title + "\n- " + author + " (" + source + ")";
    }
}
