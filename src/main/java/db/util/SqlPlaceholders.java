/*
 * Helpers for building SQL text with bind markers.
 */
package db.util;

public abstract class SqlPlaceholders {
    public static final String[] EMPTY = new String[0];

    /**
     * Appends count question marks separated by commas, so count 3 gives ?,?,? and a count of zero
     * or less appends nothing.
     */
    public static final void appendPlaceholders(StringBuilder builder, int count) {
        int index = 0;
        while (index < count) {
            builder.append("?");
            if (index < count - 1) {
                builder.append(",");
            }
            index++;
        }
    }

    public static final StringBuilder newBuilder() {
        return new StringBuilder();
    }
}
