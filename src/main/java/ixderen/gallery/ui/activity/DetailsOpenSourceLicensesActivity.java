package ixderen.gallery.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.databinding.DataBindingUtil;

import gallery.util.Utils;

import app.ui.binding.TitleToolbarBinding;

import ixderen.gallery.R;

/**
 * Shows the library_list entry at the "POSITION" extra under the "HEADER" extra as toolbar title;
 * started from OpenSourceLicensesActivity.
 */
public class DetailsOpenSourceLicensesActivity extends BaseActivity {
    public TitleToolbarBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.details_open_source_licenses);

        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), getIntent().getStringExtra("HEADER"));
        // POSITION indexes the same array the list screen shows.
        String[] libraryNames = getResources().getStringArray(R.array.library_list);
        binding.setTitle(libraryNames[getIntent().getIntExtra("POSITION", 0)]);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
