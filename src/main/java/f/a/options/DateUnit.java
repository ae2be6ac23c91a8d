package f.a.options;

/**
 * How the photos tab groups items by date: by day ("Moments"), month ("Collection") or year
 * ("Timeline"). The code is what the pref "photos_sort_type" stores; it equals the ordinal.
 */
public enum DateUnit {
    DAYS(0),
    MONTHS(1),
    YEAR(2);

    public final int code;

    DateUnit(int code) {
        this.code = code;
    }

    /**
     * Unknown codes fall back to DAYS.
     */
    public static DateUnit fromCode(int code) {
        for (DateUnit unit : values())
            if (unit.code == code)
                return unit;
        return DAYS;
    }
}
