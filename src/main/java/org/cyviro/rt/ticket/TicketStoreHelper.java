/*
 * Parses line lists from RT responses: one method collects numeric ids that start lines, the other
 * finds the indexes of separator lines.
 */
package org.cyviro.rt.ticket;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketStoreHelper {

    public List<Integer> extractCommentIds(List<String> lines) {
        LinkedList<Integer> result = new LinkedList<Integer>();
        Pattern pattern = Pattern.compile("^[0-9]+:");
        for (String line : lines) {
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                String id = matcher.group();
                // Drops the trailing colon, so "42: text" yields 42; digits beyond int range make
                // parseInt throw.
                result.add(Integer.parseInt(id.substring(0, id.length() - 1)));
            }
        }
        return result;
    }

    public List<Integer> locateAllSeparators(List<String> response) {
        List<Integer> separators = new LinkedList<Integer>();
        // Lines equal to "--" or starting with "#" count, and indexes are added in ascending
        // order.
        for (int i = 0; i < response.size(); i++)
            if (response.get(i).equals("--") || response.get(i).startsWith("#"))
                separators.add(i);
        return separators;
    }
}
