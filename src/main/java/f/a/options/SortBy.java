package f.a.options;

/**
 * Sort key of an album: code 0 by name, else by date.
 */
public enum SortBy {
    NAME(0),
    DATE(1);

    public final int code;

    SortBy(int code) {
        this.code = code;
    }

    public static SortBy fromCode(int code) {
        return code == 0 ? NAME : DATE;
    }
}
