/*
 * Raw Comparator that orders strings by compareToIgnoreCase; any non-String argument throws
 * ClassCastException.
 */
package app.worker;

import java.util.Comparator;

public class CaseInsensitiveComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        return ((String) obj1).compareToIgnoreCase((String) obj2);
    }
}
