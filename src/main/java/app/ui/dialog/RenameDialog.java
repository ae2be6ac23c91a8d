/*
 * Dialog fragment for editing a name, prefilled from the "fileName" and "titleName" arguments. The
 * confirmed text goes to the static renameListener. A text watcher keeps the OK button enabled
 * only while the input holds letters, digits and spaces, and OK also refuses an empty name.
 * Because renameListener is static, every instance shares it, and it must be assigned before OK is
 * pressed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ixderen.gallery.R;

public class RenameDialog extends androidx.fragment.app.DialogFragment {
    public static RenameListener renameListener;
    public EditText nameInput;
    public Button okButton, cancelButton;

    public String fileName, titleName;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null; a missing key yields null, and the title and input then
        // show empty text.
        fileName = getArguments().getString("fileName");
        titleName = getArguments().getString("titleName");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater()
                .inflate(R.layout.rename_layout, null);
        // use the inflated layout as the dialog's custom view
        builder.setView(view);

        Dialog dialog = builder.create();

        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        TextView textView = view.findViewById(R.id.textView);
        textView.setText(titleName);
        okButton = view.findViewById(R.id.button);
        cancelButton = view.findViewById(R.id.button2);
        nameInput = view.findViewById(R.id.editText);
        // The watcher is attached after this setText, so the prefilled name is not checked until
        // the user edits it.
        nameInput.setText(fileName);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // The pattern also matches an empty string, so clearing the field re-enables
                    // OK; for example "holiday 2" passes, while "a.jpg" fails on the dot.
                    if (!s.toString()
                            .matches("[a-zA-Z0-9 ]*")) {
                        nameInput.setError("Invalid name");
                        okButton.setEnabled(false);
                    } else {
                        nameInput.setError(null);
                        okButton.setEnabled(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        okButton.setOnClickListener(v -> {
            String name = nameInput.getText()
                    .toString();
            // Empty input is caught here because the watcher accepts it; a name made only of
            // spaces is not empty and still passes.
            if (!TextUtils.isEmpty(name)) {
                renameListener.onRenamed(name);
                RenameDialog.this.dismiss();
            } else {
                nameInput.setError("Invalid name");
            }
        });
        cancelButton.setOnClickListener(v -> RenameDialog.this.dismiss());

        return dialog;
    }

    public interface RenameListener {
        void onRenamed(String name);
    }

}
