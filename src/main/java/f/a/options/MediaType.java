package f.a.options;

/**
 * Which media an album shows: code 1 images only, 2 videos only, anything else both.
 */
public enum MediaType {
    ALL(0),
    IMAGES(1),
    VIDEOS(2);

    public final int code;

    MediaType(int code) {
        this.code = code;
    }

    public static MediaType fromCode(int code) {
        for (MediaType type : values())
            if (type.code == code)
                return type;
        return ALL;
    }
}
