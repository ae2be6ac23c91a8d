/*
 * Full-screen prompt for a missing storage write permission. It shows an illustration and a button
 * that opens this app's system settings page. When that page returns, the permission is checked
 * again. If it is granted, onboarding is marked complete in preferences, MainActivity starts with
 * the back stack cleared, and this screen finishes. If it is not granted, the screen stays as it
 * is, so the user can try again.
 */
package ixderen.gallery.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.ui.binding.SettingsPromptBinding;
import f.a.gallery.AlbumStore;
import f.a.gallery.PrefsManager;

import ixderen.gallery.R;

public class AccessActivity extends BaseActivity   {

    public TextView statusText;
    public View settingsButton;
    public SettingsPromptBinding binding;

    @Override
    public AlbumStore getAlbumState() {
        return AlbumStore.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_access);
        Glide.with(this).load(Integer.valueOf(R.drawable.onboardfourth)).into(this.binding.icon);
        this.statusText = findViewById(R.id.textView19);
        this.settingsButton = findViewById(R.id.goTosettins);

    }

    /**
     * Builds a "package:" Uri for this app and opens the system app-details page with request code
     * 123. Only onActivityResult reacts to that code.
     */
    public void setting(View view) {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent,123);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // resultCode is ignored here. Only the permission state at return time decides whether to
        // continue.
        if (requestCode == 123) {

            int permission = androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission == PackageManager.PERMISSION_GRANTED) {
                // Hiding the button and showing a scanning message covers the moment before
                // MainActivity takes over.
                settingsButton.setVisibility(View.INVISIBLE);
                this.statusText.setText("Scanning, Please wait...");
                PrefsManager.getInstance(AccessActivity.this).putBoolean("COMPLETED_ONBOARDING_PREF_NAME_v2", Boolean.valueOf(true));
                Intent mainIntent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with NEW_TASK removes any activities above an existing MainActivity.
                // finish() then removes this prompt, so back does not return to it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mainIntent);
                finish();
            }

        }
    }
}
