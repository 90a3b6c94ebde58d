/*
 * Renders text from glyph sheet images. It pairs a main sheet of four stacked rows (uppercase
 * letters, lowercase letters, digits and symbols) with an optional foreign sheet of six rows, and
 * each sheet has a text file of per-glyph pixel widths and '$' settings. Loading turns each
 * comma-separated width line into width and left-offset arrays, while parsed settings are written
 * into spacing fields that both sheets share. Drawing and measuring map every character code to
 * these tables through the same chain of ranges. A glyph is drawn by clipping to its cell and
 * shifting the whole sheet under the clip. The measuring path is then reused to wrap words and
 * hyphenate long words to a pixel width.
 */
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
Bitmap font drawn from PNG glyph sheets whose character widths and settings
are described in accompanying .dat files.
*/
public final class BitmapFont {

    /**
     * Pixel width of each uppercase glyph, indexed by char code minus 'A'; slots the data file
     * leaves undefined stay 0.
     */
    private int[] uppercaseWidths;

    /**
     * X position in the sheet where each uppercase glyph starts: the running sum of earlier
     * widths, plus pngCharSpacing per glyph.
     */
    private int[] uppercaseOffsets;

    /**
     * Lowercase glyph widths, indexed by char code minus 'a'.
     */
    private int[] lowercaseWidths;
    
    /**
     * Sheet x positions of the lowercase glyphs, built like uppercaseOffsets.
     */
    private int[] lowercaseOffsets;

    /**
     * Widths for the 17 codes 48 to 64, the digits '0' to '9' followed by ':' through '@', indexed
     * by code minus 48.
     */
    private int[] digitWidths;

    private int[] digitOffsets;

    /**
     * Widths of the 26 symbol glyphs: slots 0-14 hold codes 33-47, slots 15-20 codes 91-96, slots
     * 21-24 codes 123-126, and slot 25 code 163.
     */
    private int[] symbolWidths;

    /**
     * Sheet x positions for the symbol row, in the same slot order as symbolWidths.
     */
    private int[] symbolOffsets;

    /**
     * Width and offset tables of the six foreign sheet rows; rows 1 to 5 hold 13 glyphs each for
     * codes 191 to 255 in order, and row 6 holds 9 glyphs picked by specific codes.
     */
    private int[] row1Widths, row1Offsets, row2Widths, row2Offsets, row3Widths,
                  row3Offsets, row4Widths, row4Offsets, row5Widths,
                  row5Offsets, row6Widths, row6Offsets;

    /**
     * Main glyph sheet; it stays null when its image cannot be loaded, and then drawString and
     * charWidth return 0.
     */
    private Image fontImage = null;

    /**
     * Height of one glyph row of the main sheet, and the downward step that drawString takes for
     * each newline.
     */
    int lineHeight;

    /**
     * Advance in pixels for a space; charSpacing is not added to it.
     */
    private int spaceWidth = 4;

    /**
     * Gap added after each main sheet glyph when drawing and measuring.
     */
    private int charSpacing = 1;

    /**
     * Blank columns between adjacent glyphs in the main sheet image, used only when computing
     * offsets at load time.
     */
    private int pngCharSpacing = 1;

    /**
     * Optional second sheet; while it is null every foreign glyph branch is skipped.
     */
    private Image foreignFontImage = null;

    /**
     * Raises foreign glyphs by this many pixels relative to the main font's line top.
     */
    private int baselineOffset = 0;

    /**
     * Height of one of the six foreign sheet rows.
     */
    private int foreignLineHeight = 0;

    /**
     * Blank columns between glyphs in the foreign sheet image; it defaults to 0, unlike the main
     * sheet's 1.
     */
    private int foreignPngCharSpacing = 0;

    private int foreignCharSpacing = 1;

    private int colour = 0x000000;

    /**
     * Glyphs whose pen position lies beyond these pixel bounds are not drawn by drawString, though
     * the pen still advances past them.
     */
    private int maxX = 1000, maxY = 1000;

    /**
     * Gates progress and warning messages; load failures and integer parse errors are printed
     * regardless.
     */
    private boolean logEnabled = true;

    /**
    Creates a new bitmap font from a resource location and name (without
    filetype suffixes). For example, a font will require a PNG image file
    named 'fontname.png' and a data file named 'fontname.dat'; you would pass
    'fontname' to this constructor. The optional foreign character set is read
    from 'fontname.foreign.png' and 'fontname.foreign.dat'.<br><br>
    If the given image file is missing or corrupt, an empty font will be
    created.
    */
    public BitmapFont(String fontName) {

        // Every resource name is made absolute with a leading '/'; a name that already starts with
        // one is kept as given.
        String fontFileName = fontName + ".png";
        if (!fontFileName.startsWith("/")) fontFileName = "/" + fontFileName;

        String fontDataName = fontName + ".dat";
        if (!fontDataName.startsWith("/")) fontDataName = "/" + fontDataName;

        String foreignFontFileName = fontName + ".foreign.png";
        if (!foreignFontFileName.startsWith("/"))
            foreignFontFileName = "/" + foreignFontFileName;

        String foreignFontDataName = fontName + ".foreign.dat";
        if (!foreignFontDataName.startsWith("/"))
            foreignFontDataName = "/" + foreignFontDataName;

        // The main sheet loads first. The foreign loader runs even if this one returned early, and
        // its '$' lines go through the same applySetting, so they can overwrite spacing fields
        // already set by the main data file.
        loadFont(fontFileName, fontDataName);

        loadForeignFont(foreignFontFileName, foreignFontDataName);

    }

    /**
     * Loads a bitmap font image and its metadata file.
     */
    private void loadFont(String fontFileName, String fontDataName) {

        Vector lines;
        int i;
        Vector uppercaseWidthData;
        Vector lowercaseWidthData;
        Vector numberWidthData;
        Vector symbolWidthData;

        // read image file
        if (logEnabled)
            System.out.println("Loading font " + fontFileName + " ...");

        try {

            // Image.createImage throws for a missing or unreadable resource; that leaves fontImage
            // null and skips the data file entirely.
            fontImage = Image.createImage(fontFileName);

        } catch (Exception e) {

            System.out
                    .println("Unable to load font resource: " + fontFileName);
            return;

        }

        // Subtraction binds tighter than the shift, so this is (height - 3) / 4: four glyph rows
        // separated by three 1-pixel gap lines. A 43-pixel sheet gives lineHeight 10, with rows
        // starting at y 0, 11, 22 and 33.
        lineHeight = fontImage.getHeight() - 3 >> 2;

        // read data file
        lines = splitString("\n", readText(fontDataName));

        // Blank lines, '#' comment lines and '$' setting lines before a width line are skipped,
        // and settings take effect as soon as they are met. The first other line is taken as the
        // uppercase widths.
        i = 0;
        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        // The post-increment moves past the uppercase line so the next skip loop starts after it;
        // the four width lines must appear in the order uppercase, lowercase, digits, symbols.
        uppercaseWidthData = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        lowercaseWidthData = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        numberWidthData = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        // No increment here, so lines after the symbol line, including any settings there, are
        // never read.
        symbolWidthData = splitString(",", (String) lines.elementAt(i));

        // These array sizes fix the glyph count per row. New int arrays start at zero, so a glyph
        // the data file omits draws nothing and advances only by charSpacing.
        uppercaseWidths = new int[26];
        uppercaseOffsets = new int[26];
        lowercaseWidths = new int[26];
        lowercaseOffsets = new int[26];
        digitWidths = new int[17];
        digitOffsets = new int[17];
        symbolWidths = new int[26];
        symbolOffsets = new int[26];

        for (int j = 0; j < uppercaseWidths.length; j++) {

            uppercaseWidths[j] = uppercaseOffsets[j] = 0;

        }

        for (int j = 0; j < lowercaseWidths.length; j++) {

            lowercaseWidths[j] = lowercaseOffsets[j] = 0;

        }

        for (int j = 0; j < digitWidths.length; j++) {

            digitWidths[j] = digitOffsets[j] = 0;

        }

        for (int j = 0; j < symbolWidths.length; j++) {

            symbolWidths[j] = symbolOffsets[j] = 0;

        }

        // Each offset is the sum of all previous widths plus pngCharSpacing per glyph, so a
        // png_character_spacing setting counts only if it sits above the symbol width line. Widths
        // 5,6,4 with spacing 1 give offsets 0, 6 and 13.
        Enumeration upperChars = uppercaseWidthData.elements();
        int upperCharCount = 0;
        int x = 0;
        while (upperChars.hasMoreElements()) {

            // Values beyond the 26 slots are ignored after one warning.
            if (upperCharCount >= uppercaseWidths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for uppercase characters");
                break;

            }

            // Entries are trimmed, so spaces around commas and a trailing carriage return are
            // accepted; a non-numeric entry throws NumberFormatException out of the constructor.
            uppercaseWidths[upperCharCount] = Integer
                    .parseInt(((String) upperChars.nextElement()).trim());
            uppercaseOffsets[upperCharCount] = x;
            x += uppercaseWidths[upperCharCount++] + pngCharSpacing;

        }

        // Too few values only produce a warning; the remaining slots keep width 0.
        if (upperCharCount < uppercaseWidths.length) {

            if (logEnabled)
                System.out.println("Warning: Missing "
                        + (uppercaseWidths.length - upperCharCount)
                        + " character definitions for uppercase characters");

        }

        // Same running-offset scheme as the uppercase row, restarted at 0 because each row of the
        // sheet begins at its left edge.
        Enumeration lowerChars = lowercaseWidthData.elements();
        int lowerCharCount = 0;
        int y = 0;
        while (lowerChars.hasMoreElements()) {

            if (lowerCharCount >= lowercaseWidths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for lowercase characters");
                break;

            }

            lowercaseWidths[lowerCharCount] = Integer
                    .parseInt(((String) lowerChars.nextElement()).trim());
            lowercaseOffsets[lowerCharCount] = y;
            y += lowercaseWidths[lowerCharCount++] + pngCharSpacing;

        }

        if (lowerCharCount < lowercaseWidths.length) {

            if (logEnabled)
                System.out.println("Warning: Missing "
                        + (lowercaseWidths.length - lowerCharCount)
                        + " character definitions for lowercase characters");

        }

        // The digit table has seventeen slots, so this line may list widths for '0' to '9' and
        // then for ':' to '@'.
        Enumeration numberChars = numberWidthData.elements();
        int numberCharCount = 0;
        int n = 0;
        while (numberChars.hasMoreElements()) {

            if (numberCharCount >= digitWidths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for number characters");
                break;

            }

            digitWidths[numberCharCount] = Integer
                    .parseInt(((String) numberChars.nextElement()).trim());
            digitOffsets[numberCharCount] = n;
            n += digitWidths[numberCharCount++] + pngCharSpacing;

        }

        if (numberCharCount < digitWidths.length) {

            if (logEnabled)
                System.out.println("Warning: Missing "
                        + (digitWidths.length - numberCharCount)
                        + " character definitions for number characters");

        }

        // Symbol widths are listed in slot order, not code order: codes 33-47, then 91-96, then
        // 123-126, and finally 163.
        Enumeration symbolChars = symbolWidthData.elements();
        int symbolCharCount = 0;
        int s = 0;
        while (symbolChars.hasMoreElements()) {

            if (symbolCharCount >= symbolWidths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for symbol characters");
                break;

            }

            symbolWidths[symbolCharCount] = Integer
                    .parseInt(((String) symbolChars.nextElement()).trim());
            symbolOffsets[symbolCharCount] = s;
            s += symbolWidths[symbolCharCount++] + pngCharSpacing;

        }

        if (symbolCharCount < symbolWidths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (symbolWidths.length - symbolCharCount)
                                + " character definitions for symbol characters");

        }

    }

    /**
     * Loads the optional foreign sheet and its six width lines the same way loadFont does, but the
     * offsets use foreignPngCharSpacing. A missing image only prints a message and leaves
     * foreignFontImage null, which turns off all foreign glyph lookups.
     */
    private void loadForeignFont(String fontFileName, String fontDataName) {

        Vector lines;
        int i;

        if (logEnabled)
            System.out.println("Loading foreign font " + fontFileName + " ...");

        // read image file
        try {

            foreignFontImage = Image.createImage(fontFileName);

        } catch (Exception e) {

            System.out.println(
                    "Unable to load foreign font resource: " + fontFileName);

            return;

        }

        // Six rows separated by five 1-pixel gaps give (height - 5) / 6. A 77-pixel sheet gives
        // 12, with rows starting at y 0, 13, 26, 39, 52 and 65.
        foreignLineHeight = foreignFontImage.getHeight() - 5;
        foreignLineHeight /= 6;

        // read data file
        lines = splitString("\n", readText(fontDataName));

        // Settings found here go through the same applySetting as the main file, so a font_spacing
        // or space_width line here also replaces the main font's value.
        i = 0;
        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        Vector row1 = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        Vector row2 = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        Vector row3 = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        Vector row4 = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        Vector row5 = splitString(",", (String) lines.elementAt(i++));

        while (((String) lines.elementAt(i)).length() == 0
                || ((String) lines.elementAt(i)).startsWith("#")
                || ((String) lines.elementAt(i)).startsWith("$")) {

            if (((String) lines.elementAt(i)).startsWith("$")) {

                applySetting((String) lines.elementAt(i));

            }

            i++;

        }

        // This is the last width line; nothing after it is read.
        Vector row6 = splitString(",", (String) lines.elementAt(i));

        // Rows 1 to 5 have 13 slots each, covering the 65 codes 191 to 255 in order; row 6 has 9
        // slots.
        row1Widths = new int[13];
        row1Offsets = new int[13];
        row2Widths = new int[13];
        row2Offsets = new int[13];
        row3Widths = new int[13];
        row3Offsets = new int[13];
        row4Widths = new int[13];
        row4Offsets = new int[13];
        row5Widths = new int[13];
        row5Offsets = new int[13];
        row6Widths = new int[9];
        row6Offsets = new int[9];

        for (int j = 0; j < row1Widths.length; j++) {

            row1Widths[j] = row1Offsets[j] = 0;

        }

        for (int j = 0; j < row2Widths.length; j++) {

            row2Widths[j] = row2Offsets[j] = 0;

        }

        for (int j = 0; j < row3Widths.length; j++) {

            row3Widths[j] = row3Offsets[j] = 0;

        }

        for (int j = 0; j < row4Widths.length; j++) {

            row4Widths[j] = row4Offsets[j] = 0;

        }

        for (int j = 0; j < row5Widths.length; j++) {

            row5Widths[j] = row5Offsets[j] = 0;

        }

        for (int j = 0; j < row6Widths.length; j++) {

            row6Widths[j] = row6Offsets[j] = 0;

        }


        // Offsets accumulate with foreignPngCharSpacing, which defaults to 0. A foreign sheet with
        // gaps between its glyphs therefore needs a foreign_png_character_spacing setting read
        // before the last foreign width line.
        Enumeration r1Chars = row1.elements();
        int r1CharCount = 0;
        int x = 0;
        while (r1Chars.hasMoreElements()) {

            if (r1CharCount >= row1Widths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for row 1 foreign chars");
                break;

            }

            row1Widths[r1CharCount] = Integer
                    .parseInt(((String) r1Chars.nextElement()).trim());
            row1Offsets[r1CharCount] = x;
            x += row1Widths[r1CharCount++] + foreignPngCharSpacing;

        }

        if (r1CharCount < row1Widths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (row1Widths.length - r1CharCount)
                                + " character definitions for row 1 foreign characters");

        }

        Enumeration r2Chars = row2.elements();
        int r2CharCount = 0;
        int y = 0;
        while (r2Chars.hasMoreElements()) {

            if (r2CharCount >= row2Widths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for row 2 foreign chars");
                break;

            }

            row2Widths[r2CharCount] = Integer
                    .parseInt(((String) r2Chars.nextElement()).trim());
            row2Offsets[r2CharCount] = y;
            y += row2Widths[r2CharCount++] + foreignPngCharSpacing;

        }

        if (r2CharCount < row2Widths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (row2Widths.length - r2CharCount)
                                + " character definitions for row 2 foreign characters");

        }

        Enumeration r3Chars = row3.elements();
        int r3CharCount = 0;
        int n = 0;
        while (r3Chars.hasMoreElements()) {

            if (r3CharCount >= row3Widths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for row 3 foreign chars");
                break;

            }

            row3Widths[r3CharCount] = Integer
                    .parseInt(((String) r3Chars.nextElement()).trim());
            row3Offsets[r3CharCount] = n;
            n += row3Widths[r3CharCount++] + foreignPngCharSpacing;

        }

        if (r3CharCount < row3Widths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (row3Widths.length - r3CharCount)
                                + " character definitions for row 3 foreign characters");

        }

        Enumeration r4Chars = row4.elements();
        int r4CharCount = 0;
        int s = 0;
        while (r4Chars.hasMoreElements()) {

            if (r4CharCount >= row4Widths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for row 4 foreign chars");
                break;

            }

            row4Widths[r4CharCount] = Integer
                    .parseInt(((String) r4Chars.nextElement()).trim());
            row4Offsets[r4CharCount] = s;
            s += row4Widths[r4CharCount++] + foreignPngCharSpacing;

        }

        if (r4CharCount < row4Widths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (row4Widths.length - r4CharCount)
                                + " character definitions for row 4 foreign characters");

        }

        Enumeration r5Chars = row5.elements();
        int r5CharCount = 0;
        int t = 0;
        while (r5Chars.hasMoreElements()) {

            if (r5CharCount >= row5Widths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for row 5 foreign chars");
                break;

            }

            row5Widths[r5CharCount] = Integer
                    .parseInt(((String) r5Chars.nextElement()).trim());
            row5Offsets[r5CharCount] = t;
            t += row5Widths[r5CharCount++] + foreignPngCharSpacing;

        }

        if (r5CharCount < row5Widths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (row5Widths.length - r5CharCount)
                                + " character definitions for row 5 foreign characters");

        }

        // drawString and charWidth look up row 6 glyphs by fixed index, so the order of these nine
        // widths must match those branches.
        Enumeration r6Chars = row6.elements();
        int r6CharCount = 0;
        int u = 0;
        while (r6Chars.hasMoreElements()) {

            if (r6CharCount >= row6Widths.length) {

                if (logEnabled)
                    System.out.println(
                            "Warning: Too many character widths defined for row 6 foreign chars");
                break;

            }

            row6Widths[r6CharCount] = Integer
                    .parseInt(((String) r6Chars.nextElement()).trim());
            row6Offsets[r6CharCount] = u;
            u += row6Widths[r6CharCount++] + foreignPngCharSpacing;

        }

        if (r6CharCount < row6Widths.length) {

            if (logEnabled)
                System.out
                        .println("Warning: Missing "
                                + (row6Widths.length - r6CharCount)
                                + " character definitions for row 6 foreign characters");

        }

    }

    /**
     * Parses one '$name=value' line and stores the integer value in the matching field. Name and
     * value are trimmed and lowercased, so '$ Font_Spacing = 2' sets charSpacing to 2. Unknown
     * names are ignored without a message, and a value that does not parse prints a warning and
     * leaves the field unchanged.
     */
    private void applySetting(String setting) {

        String settingName = null, settingValue = null;

        int equals;

        if (logEnabled)
            System.out.println("Parsing setting " + setting);

        if (setting.startsWith("$")) {

            setting = setting.substring(1);

            // Only the first '=' splits name from value; a line without '=' is reported as
            // invalid.
            equals = setting.indexOf("=");

            if (equals >= 0) {

                settingName = setting.substring(0, equals).toLowerCase().trim();
                settingValue = setting.substring(equals + 1).toLowerCase()
                        .trim();

                // For baseline and colour, the value is only checked to see that it parses as an
                // integer; no field changes.
                if (settingName.equals("baseline")) {

                    try {

                        Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("colour")) {

                    try {

                        Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("png_character_spacing")) {

                    try {

                        pngCharSpacing = Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("font_spacing")) {

                    try {

                        charSpacing = Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("foreign_font_spacing")) {

                    try {

                        foreignCharSpacing = Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("foreign_png_character_spacing")) {

                    try {

                        foreignPngCharSpacing = Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("baseline_offset")) {

                    try {

                        // baseline_offset sets baselineOffset, which lifts every foreign glyph
                        // relative to the main line top.
                        baselineOffset = Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                } else

                if (settingName.equals("space_width")) {

                    try {

                        spaceWidth = Integer.parseInt(settingValue);

                    } catch (NumberFormatException e) {

                        System.out.println(
                                "Warning: Illegal integer setting value $"
                                        + setting);
                        return;

                    }

                }

            } else {

                System.out.println("Warning: Invalid setting $" + setting);

            }

        }

    }

    /**
     * Draws a String starting at a location and returns the number of lines
     * drawn.
     */
    public final int drawString(Graphics g, String s, int left, int top) {

        // Draws each character by clipping to its cell at the pen position and then drawing the
        // whole sheet shifted so that the glyph's cell lands inside the clip. The pen x goes back
        // to 0 on every '\n', while y steps down by lineHeight.
        char[] ch = s.toCharArray();

        // an empty font draws nothing
        if (fontImage == null) return 0;

        // x is the pen offset from left, y is the absolute top of the current line, and lines
        // counts newlines plus one, so an empty string returns 1.
        int x = 0, y = top, pos = -1, lines = 1;

        int clipX, clipY, clipW, clipH;

        // The caller's clip is saved because every glyph replaces it; it is restored once after
        // the loop.
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipW = g.getClipWidth();
        clipH = g.getClipHeight();

        int ascii;
        boolean draw;

        for (int i = 0; i < ch.length; i++) {

            ascii = ch[i];

            draw = true;

            // Culling only stops drawing; the pen still advances below, so later characters keep
            // their positions. A pen position up to 15 pixels left of 0 is still drawn.
            if (left + x > maxX || left + x < -15) {

                draw = false;

            } else if (y < -lineHeight || y > maxY) {

                draw = false;

            }

            // The newline branch draws nothing, so its draw flag has no effect.
            if (ch[i] == '\n') {

                y += lineHeight;
                x = 0;
                lines++;

            } else

            if (ascii == 32) {

                // A space advances by spaceWidth alone, without charSpacing, which matches
                // charWidth.
                x += spaceWidth;// char code 32 = space

            } else

            if (ascii >= 33 && ascii <= 47) {

                // Codes 33 to 47 fill symbol slots 0 to 14.
                pos = ascii - 33;// shift by 33 for symbols

                if (draw) {

                    g.setClip(left + x, y, symbolWidths[pos],
                            lineHeight);
                    // The symbol row starts at 3 * (lineHeight + 1) in the sheet, written here as
                    // lineHeight*2 + lineHeight + 3. With lineHeight 10 the sheet is drawn 33
                    // pixels above y, so that row meets the clip at y, and subtracting the offset
                    // moves the glyph's column to left + x.
                    g.drawImage(fontImage, left - symbolOffsets[pos] + x,
                            y - (lineHeight << 1) - lineHeight - 3,
                            Graphics.LEFT | Graphics.TOP);

                }

                x += symbolWidths[pos] + charSpacing;

            } else

            if (ascii >= 48 && ascii <= 64) {

                // Codes 48 to 64 index the 17-slot digit table, so ':' through '@' also come from
                // the digit row.
                pos = ascii - 48;// shift by 48 if digit

                if (draw) {

                    g.setClip(left + x, y, digitWidths[pos],
                            lineHeight);
                    // The digit row is the third row of the sheet, starting at 2 * (lineHeight +
                    // 1).
                    g.drawImage(fontImage, left - digitOffsets[pos] + x,
                            y - (lineHeight << 1) - 2,
                            Graphics.LEFT | Graphics.TOP);

                }

                x += digitWidths[pos] + charSpacing;

            } else

            if (ascii >= 65 && ascii <= 90) {

                pos = ascii - 65;// shift by 65 for uppercase

                if (draw) {

                    g.setClip(left + x, y, uppercaseWidths[pos],
                            lineHeight);
                    // Uppercase is the top row, so the sheet is drawn at y with no vertical shift.
                    g.drawImage(fontImage, left - uppercaseOffsets[pos] + x, y,
                            Graphics.LEFT | Graphics.TOP);

                }

                x += uppercaseWidths[pos] + charSpacing;

            } else

            if (ascii >= 91 && ascii <= 96) {

                // Codes 91 to 96 continue the symbol table at slots 15 to 20.
                pos = ascii - 91 + 15;// shift by 91 for symbols

                if (draw) {

                    g.setClip(left + x, y, symbolWidths[pos],
                            lineHeight);
                    g.drawImage(fontImage, left - symbolOffsets[pos] + x,
                            y - (lineHeight << 1) - lineHeight - 3,
                            Graphics.LEFT | Graphics.TOP);

                }

                x += symbolWidths[pos] + charSpacing;

            } else

            if (ascii >= 97 && ascii <= 122) {

                pos = ascii - 97;// shift by 97 for lowercase chars

                if (draw) {

                    g.setClip(left + x, y, lowercaseWidths[pos],
                            lineHeight);
                    // Lowercase is the second row, starting at lineHeight + 1.
                    g.drawImage(fontImage, left - lowercaseOffsets[pos] + x,
                            y - lineHeight - 1, Graphics.LEFT | Graphics.TOP);

                }

                x += lowercaseWidths[pos] + charSpacing;

            } else

            if (ascii >= 123 && ascii <= 126) {

                // Codes 123 to 126 take symbol slots 21 to 24; code 124, for example, lands in
                // slot 22.
                pos = ascii - 123 + 21;// shift by 21 for the final 4 symbols

                if (draw) {

                    g.setClip(left + x, y, symbolWidths[pos],
                            lineHeight);
                    g.drawImage(fontImage, left - symbolOffsets[pos] + x,
                            y - (lineHeight << 1) - lineHeight - 3,
                            Graphics.LEFT | Graphics.TOP);

                }

                x += symbolWidths[pos] + charSpacing;

            } else

            if (ascii == 163) {

                pos = ascii - 163 + 25;// this is the single final symbol

                if (draw) {

                    g.setClip(left + x, y, symbolWidths[pos],
                            lineHeight);
                    g.drawImage(fontImage, left - symbolOffsets[pos] + x,
                            y - (lineHeight << 1) - lineHeight - 3,
                            Graphics.LEFT | Graphics.TOP);

                }

                x += symbolWidths[pos] + charSpacing;

            } else

            if (foreignFontImage != null) {

                // custom foreign chars have their special ascii values
                if (ascii == 159 || ascii == 376) {

                    if (draw) {

                        // Foreign glyphs clip from y - baselineOffset with foreignLineHeight as
                        // the cell height, so a positive baseline_offset raises them above the
                        // main line's top.
                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[0], foreignLineHeight);
                        // Row 6 starts at 5 * (foreignLineHeight + 1) in the foreign sheet; with
                        // foreignLineHeight 12 the sheet is drawn 65 pixels above the clip top.
                        g.drawImage(foreignFontImage, left - row6Offsets[0] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    // Foreign glyphs advance by foreignCharSpacing instead of charSpacing.
                    x += row6Widths[0] + foreignCharSpacing;

                } else

                if (ascii == 138 || ascii == 352) {

                    // Each row 6 branch accepts one or two codes for the same glyph and differs
                    // from the others only in its slot index, 0 to 8.
                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[1], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[1] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[1] + foreignCharSpacing;

                } else

                if (ascii == 154 || ascii == 353) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[2], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[2] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[2] + foreignCharSpacing;

                } else

                if (ascii == 142 || ascii == 381) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[3], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[3] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[3] + foreignCharSpacing;

                } else

                if (ascii == 158 || ascii == 382) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[4], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[4] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[4] + foreignCharSpacing;

                } else

                if (ascii == 161) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[5], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[5] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[5] + foreignCharSpacing;

                } else

                if (ascii == 163) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[6], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[6] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[6] + foreignCharSpacing;

                } else

                if (ascii == 128 || ascii == 8364) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[7], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[7] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[7] + foreignCharSpacing;

                } else

                if (ascii == 165) {

                    if (draw) {

                        g.setClip(left + x, y - baselineOffset,
                                row6Widths[8], foreignLineHeight);
                        g.drawImage(foreignFontImage, left - row6Offsets[8] + x,
                                y - baselineOffset
                                        - foreignLineHeight * 5 - 5,
                                Graphics.LEFT | Graphics.TOP);

                    }

                    x += row6Widths[8] + foreignCharSpacing;

                } else

                if (ascii >= 191) {

                    // Codes 191 to 255 map in blocks of 13 onto rows 1 to 5; for example, code 220
                    // gives pos 29, which is row 3, slot 3. Higher codes, like any code that
                    // matches no branch while the foreign sheet is loaded, are neither drawn nor
                    // advanced and produce no warning.
                    pos = ascii - 191;// beginning chars of row 1 from upper
                                      // unicode region

                    if (pos < 13) {

                        if (draw) {

                            // Row 1 is the foreign sheet's top row, so only baselineOffset shifts
                            // it vertically.
                            g.setClip(left + x, y - baselineOffset,
                                    row1Widths[pos], foreignLineHeight);
                            g.drawImage(foreignFontImage, left - row1Offsets[pos] + x,
                                    y - baselineOffset,
                                    Graphics.LEFT | Graphics.TOP);

                        }

                        x += row1Widths[pos] + foreignCharSpacing;

                    } else if (pos >= 13 && pos < 26) {

                        pos -= 13;

                        if (draw) {

                            g.setClip(left + x, y - baselineOffset,
                                    row2Widths[pos], foreignLineHeight);
                            // Each later row sits foreignLineHeight + 1 lower in the sheet, hence
                            // the growing subtraction: with height 12, row 2 shifts by 13 and row
                            // 3 by 26.
                            g.drawImage(foreignFontImage, left - row2Offsets[pos] + x,
                                    y - baselineOffset - foreignLineHeight
                                            - 1,
                                    Graphics.LEFT | Graphics.TOP);

                        }

                        x += row2Widths[pos] + foreignCharSpacing;

                    } else if (pos >= 26 && pos < 39) {

                        pos -= 26;

                        if (draw) {

                            g.setClip(left + x, y - baselineOffset,
                                    row3Widths[pos], foreignLineHeight);
                            g.drawImage(foreignFontImage, left - row3Offsets[pos] + x,
                                    y - baselineOffset
                                            - (foreignLineHeight << 1) - 2,
                                    Graphics.LEFT | Graphics.TOP);

                        }

                        x += row3Widths[pos] + foreignCharSpacing;

                    } else if (pos >= 39 && pos < 52) {

                        pos -= 39;

                        if (draw) {

                            g.setClip(left + x, y - baselineOffset,
                                    row4Widths[pos], foreignLineHeight);
                            g.drawImage(foreignFontImage, left - row4Offsets[pos] + x,
                                    y - baselineOffset
                                            - foreignLineHeight * 3 - 3,
                                    Graphics.LEFT | Graphics.TOP);

                        }

                        x += row4Widths[pos] + foreignCharSpacing;

                    } else if (pos >= 52 && pos < 65) {

                        pos -= 52;

                        if (draw) {

                            g.setClip(left + x, y - baselineOffset,
                                    row5Widths[pos], foreignLineHeight);
                            g.drawImage(foreignFontImage, left - row5Offsets[pos] + x,
                                    y - baselineOffset
                                            - (foreignLineHeight << 2)
                                            - 4,
                                    Graphics.LEFT | Graphics.TOP);

                        }

                        x += row5Widths[pos] + foreignCharSpacing;

                    }

                }

            } else {

                // Without a foreign sheet, any code not matched above, including control
                // characters other than '\n', only prints a warning and does not move the pen.
                System.out.println(
                        "Warning: No symbol for " + ch[i] + " (" + ascii + ")");

            }

        }

        // Restores the caller's clip saved before the loop; the only earlier return is for an
        // empty font, which never changes the clip.
        g.setClip(clipX, clipY, clipW, clipH);

        return lines;

    }

    /**
     * Calculates the pixel width of a String when it is rendered with this
     * bitmap font.
     */
    public final int stringWidth(String s) {

        // Sums charWidth over every character, so the result includes the trailing charSpacing of
        // the last glyph. Newlines measure 0, so a multi-line string gets the sum of all its lines
        // rather than the widest one.
        char[] ch = s.toCharArray();

        int width = 0;

        for (int i = 0; i < ch.length; i++) {

            width += charWidth(ch[i]);

        }

        return width;

    }

    /**
     * Returns the pen advance drawString would make for one character, using the same code ranges
     * and tables; codes that drawString skips give 0.
     */
    private int charWidth(char c) {

        int ascii = c;

        int width = 0;

        int pos = 0;

        // an empty font has no width
        if (fontImage == null) return 0;

        if (c == ' ') {

            width = spaceWidth;

        } else

        if (ascii >= 33 && ascii <= 47) {

            pos = ascii - 33;

            width = symbolWidths[pos] + charSpacing;

        } else

        if (ascii >= 48 && ascii <= 64) {

            pos = ascii - 48;

            width = digitWidths[pos] + charSpacing;

        } else

        if (ascii >= 65 && ascii <= 90) {

            pos = ascii - 65;

            // Every glyph width includes the spacing after it: a 5-pixel uppercase glyph with
            // charSpacing 1 measures 6.
            width = uppercaseWidths[pos] + charSpacing;

        } else

        if (ascii >= 91 && ascii <= 96) {

            pos = ascii - 91 + 15;

            width = symbolWidths[pos] + charSpacing;

        } else

        if (ascii >= 97 && ascii <= 122) {

            pos = ascii - 97;

            width = lowercaseWidths[pos] + charSpacing;

        } else

        if (ascii >= 123 && ascii <= 126) {

            pos = ascii - 123 + 21;

            width = symbolWidths[pos] + charSpacing;

        } else

        if (ascii == 163) {

            pos = ascii - 163 + 25;

            width = symbolWidths[pos] + charSpacing;

        } else

        if (foreignFontImage != null) {

            // custom foreign chars have their special ascii values
            if (ascii == 159 || ascii == 376) {

                width = row6Widths[0] + foreignCharSpacing;

            } else

            if (ascii == 138 || ascii == 352) {

                width = row6Widths[1] + foreignCharSpacing;

            } else

            if (ascii == 154 || ascii == 353) {

                width = row6Widths[2] + foreignCharSpacing;

            } else

            if (ascii == 142 || ascii == 381) {

                width = row6Widths[3] + foreignCharSpacing;

            } else

            if (ascii == 158 || ascii == 382) {

                width = row6Widths[4] + foreignCharSpacing;

            } else

            if (ascii == 161) {

                width = row6Widths[5] + foreignCharSpacing;

            } else

            if (ascii == 163) {

                width = row6Widths[6] + foreignCharSpacing;

            } else

            if (ascii == 128 || ascii == 8364) {

                width = row6Widths[7] + foreignCharSpacing;

            } else

            if (ascii == 165) {

                width = row6Widths[8] + foreignCharSpacing;

            } else

            if (ascii >= 191) {

                // Uses the same blocks of 13 as drawString: code 191 is row 1, slot 0, and code
                // 255 is row 5, slot 12; higher codes fall through with width 0.
                pos = ascii - 191;// beginning chars of row 1 from upper
                                  // unicode region

                if (pos < 13) {

                    // row 1 from upper unicode region beginning from char
                    // pos 191
                    width = row1Widths[pos] + foreignCharSpacing;

                } else if (pos >= 13 && pos < 26) {

                    pos -= 13;

                    // row 2 from upper unicode region
                    width = row2Widths[pos] + foreignCharSpacing;

                } else if (pos >= 26 && pos < 39) {

                    pos -= 26;

                    // row 3 from upper unicode region
                    width = row3Widths[pos] + foreignCharSpacing;

                } else if (pos >= 39 && pos < 52) {

                    pos -= 39;

                    // row 4 from upper unicode region
                    width = row4Widths[pos] + foreignCharSpacing;

                } else if (pos >= 52 && pos < 65) {

                    pos -= 52;

                    // row 5 from upper unicode region
                    width = row5Widths[pos] + foreignCharSpacing;

                }

            }

        }

        return width;

    }

    /**
     * Reads an entire text resource into a String.
     */
    private String readText(String fileName) {

        int ch;

        InputStream textFile;

        StringBuffer s = new StringBuffer();

        try {

            // A missing resource gives a null stream and therefore an empty string, without any
            // message.
            textFile = getClass().getResourceAsStream(fileName);

            if (textFile != null) {

                // Reads one byte at a time and stores each as one char, so a byte above 127
                // becomes a char from 128 to 255 and multi-byte encodings are not decoded.
                while ((ch = textFile.read()) != -1) {

                    s.append((char) ch);

                }

                textFile.close();

            }

        } catch (Exception e) {

            System.out.println("Unable to load text resource: " + fileName);
            // A read error also gives an empty string, and anything read so far is discarded.
            return "";

        }

        return s.toString();

    }

    /**
     * Splits a String into tokens using a specific delimiter. Return value is
     * a Vector rather than an array.
     */
    private static Vector splitString(String delimiter, String s) {

        Vector v = new Vector();

        // length starts at the text length and drops by one per token. Each split removes at least
        // one character, so for a non-empty delimiter the counter bounds the loop without ending
        // it early.
        int delim, length = s.length(), tokenLength;

        while (length != 0) {

            delim = s.indexOf(delimiter);

            if (delim >= 0) {

                tokenLength = delim;

                v.addElement(s.substring(0, tokenLength));

                // Removes the token and its delimiter; consecutive delimiters yield empty tokens,
                // so 'a,,b' gives 'a', '' and 'b'.
                s = s.substring(tokenLength + delimiter.length(), s.length());

                length--;

            } else {

                // A trailing remainder is added only when it is non-empty, so 'a,b,' gives just
                // 'a' and 'b', and an empty string gives an empty Vector.
                if (s.length() > 0) v.addElement(s);
                break;

            }

        }

        return v;

    }

    /**
     * Wraps a multiword string, breaking new lines to fit a maximum pixel
     * width.
     */
    public final String wrapText(String text, int wrapWidth) {

        StringBuffer wrapped = new StringBuffer("");

        // Existing line breaks are kept: each input line is wrapped on its own and ends with '\n'
        // in the result, so non-empty input always ends with a newline.
        Vector lines = splitString("\n", text);

        int rows = lines.size();

        int currWidth = 0;
        String currWord = null;
        Vector words;
        int wordWidth;
        int wordCount;

        for (int i = 0; i < rows; i++) {

            // Words are split on single spaces after trimming, so a run of spaces gives empty
            // words of width 0.
            words = splitString(" ", ((String) lines.elementAt(i)).trim());

            currWidth = 0;

            wordCount = words.size();

            for (int j = 0; j < wordCount; j++) {

                currWord = (String) words.elementAt(j);

                wordWidth = stringWidth(currWord);

                // The space is counted even for the first word on a line, and >= means a word that
                // would end exactly at wrapWidth also moves down. With wrapWidth 40, spaceWidth 4
                // and currWidth 30, an 8-pixel word gives 42, so it starts a new line with
                // currWidth 8.
                if (currWidth + spaceWidth + wordWidth >= wrapWidth) {

                    // no empty line before the first word
                    if (currWidth > 0) wrapped.append('\n');

                    // A word wider than the whole line is hyphenated; its first piece starts where
                    // the newline just put the pen, or at the start of a still-empty line.
                    if (wordWidth > wrapWidth) {

                        String broken = breakWord(currWord, wrapWidth);
                        wrapped.append(broken);
                        // only its last piece stands on the current line
                        currWidth = stringWidth(
                                broken.substring(broken.lastIndexOf('\n') + 1));

                    } else {

                        wrapped.append((String) words.elementAt(j));
                        currWidth = wordWidth;

                    }

                } else {

                    // The separating space is added only between words, never before the first
                    // word of a line.
                    if (currWidth > 0) {

                        wrapped.append(' ');
                        currWidth += spaceWidth;

                    }

                    wrapped.append((String) words.elementAt(j));
                    currWidth += wordWidth;

                }

            }

            wrapped.append("\n");

        }

        return wrapped.toString();

    }

    /**
     * Takes a single word String and hyphenates it across lines in order to
     * fit a pixel width.
     */
    private String breakWord(String word, int wrapWidth) {

        StringBuffer wrapped = new StringBuffer("");

        int currWidth = 0;

        int dashWidth, charWidth;

        // The width of a dash is held in reserve while each piece fills, so the '-' added at a
        // break has room on that line.
        dashWidth = charWidth('-');

        char c;
        int length = word.length();

        for (int i = 0; i < length; i++) {

            c = word.charAt(i);

            charWidth = charWidth(c);

            // With wrapWidth 20, a 3-pixel dash and 6-pixel characters, the first two characters
            // fit (9, then 15) and the third gives 21. The piece then ends with '-', and the third
            // character starts the next piece with currWidth 6.
            if (currWidth + dashWidth + charWidth(c) > wrapWidth) {

                wrapped.append('-');
                wrapped.append('\n');

                wrapped.append(c);

                currWidth = charWidth;

            } else {

                wrapped.append(c);

                currWidth += charWidth;

            }

        }

        return wrapped.toString();

    }

    /**
     * Wraps a multiword string, exporting each line to an array, and
     * line-breaking according to a maximum pixel width.
     */
    public final String[] wrapLines(String text, int wrapWidth) {

        Vector lines;

        // Wraps first, then splits on the newlines that wrapText added. Its trailing '\n' produces
        // no empty last element because splitString drops an empty remainder, while blank input
        // lines stay as empty strings.
        text = wrapText(text, wrapWidth);

        lines = splitString("\n", text);

        int length = lines.size();

        String[] array = new String[length];

        int i = 0;
        // Moves the Vector's elements into the array from front to back, leaving the Vector empty.
        while (!lines.isEmpty()) {

            array[i++] = (String) lines.firstElement();
            lines.removeElementAt(0);

        }

        return array;

    }

}
