package f.a.callbacks;

/**
 * Result of a file operation: success with the paths it touched, a request to ask for the SD card
 * (SAF) grant, or failure.
 */
public interface PermissionCallback {
    void onPermissionResult(boolean success, String... paths);

    void onWriteAccessNeeded();

    void onCancel();
}
