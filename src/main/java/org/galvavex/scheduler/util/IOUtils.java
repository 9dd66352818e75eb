/*
 * Rejects names containing any character from a fixed forbidden set, and returns that set as a
 * string.
 */
package org.galvavex.scheduler.util;

public class IOUtils {

    private static char[] invalidCharacters = {
            '\\', '/', '*', '\"', ':', '|', '?', '<', '>', '\n', '\r'
    };

    private IOUtils() {

    }

    public static boolean isNameValid(String targetPath) {
        // An empty name contains no forbidden character, so it is valid.
        for (char c : invalidCharacters)
            if ((targetPath.indexOf(c) >= 0))
                return false;
        return true;
    }

    public static String getInvalidCharacters() {
        return new String(invalidCharacters);
    }

}
