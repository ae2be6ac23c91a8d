/*
 * Lists the names from the library_list string array under a toolbar titled Licence. Tapping a row
 * opens DetailsOpenSourceLicensesActivity and passes the row index as POSITION and the name as
 * HEADER, so the index refers to this array's order.
 */
package ixderen.gallery.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

import gallery.util.Utils;

import app.ui.binding.RecyclerToolbarBinding;
import app.ui.binding.TitleBaseBinding;

import ixderen.gallery.R;

public class OpenSourceLicensesActivity extends BaseActivity {
    public RecyclerToolbarBinding binding;
    /**
     * Loaded once in onCreate, before the adapter is attached; its length is the row count and its
     * indices are the row positions.
     */
    public String[] libraryNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setupStatusBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_open_source_licenses);

        setSupportActionBar(binding.toolbar);
        setupToolbar(getSupportActionBar(), "Licence");
        libraryNames = getResources().getStringArray(R.array.library_list);

        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        LicenseAdapter licenseAdapter = new LicenseAdapter();
        binding.recyclerView.setAdapter(licenseAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.LicenseViewHolder> {

        @Override
        public int getItemCount() {
            return libraryNames.length;
        }

        @Override
        public LicenseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TitleBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.simple_list_item_1, parent, false);
            return new LicenseViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(LicenseViewHolder holder, int position) {
            holder.binding.setText(libraryNames[position]);
            // The captured position is the index at bind time, and because the array never changes
            // after loading it still matches the row when clicked.
            holder.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(holder.itemView.getContext(), DetailsOpenSourceLicensesActivity.class);
                intent.putExtra("POSITION", position);
                intent.putExtra("HEADER", libraryNames[position]);
                startActivity(intent);
            });
        }

        public class LicenseViewHolder extends RecyclerView.ViewHolder {
            public TitleBaseBinding binding;

            public LicenseViewHolder(TitleBaseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
