package f.a.options;

/**
 * Sort direction: code 0 newest first for dates and A-Z for names, else the reverse.
 */
public enum SortOrder {
    DESCENDING(0),
    ASCENDING(1);

    public final int code;

    SortOrder(int code) {
        this.code = code;
    }

    public static SortOrder fromCode(int code) {
        return code == 0 ? DESCENDING : ASCENDING;
    }
}
