package com.miletra.rnfelevate.common;

import java.util.regex.Pattern;

/**
 * Tells whether a text from the server is HTML (it holds a tag or an entity) or plain text.
 */
public class DetectHtml {

    /**
     * Matches opening or self-closing tags with quoted or bare attributes, e.g. "<br/>" or "<a
     * href=x>". "a < b" does not match.
     */
    private static final String TAG_START = "<\\w+(\\s+[\\w-]+(\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^'\">\\s]+))?)*\\s*/?>";
    private static final String TAG_END = "</\\w+\\s*>";
    /**
     * Named or numeric entities such as "&amp;", "&#39;" or "&#x2F;".
     */
    private static final String HTML_ENTITY = "&(#\\d+|#x[0-9a-fA-F]+|[a-zA-Z]+);";

    private static final Pattern HTML_PATTERN = Pattern.compile("(" + TAG_START + ")|(" + TAG_END + ")|("
            + HTML_ENTITY + ")", Pattern.DOTALL);

    /**
     * @param text the text to check
     * @return true when the text holds an HTML tag or entity
     */
    public static boolean isHtml(String text) {
        if (text == null) {
            return false;
        }
        // find() looks anywhere, so a single tag in long plain text makes it HTML.
        return HTML_PATTERN.matcher(text).find();
    }
}
