package net.melsalix.apiarymanager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.Navigation;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Objects;

import apiary.storage.ApiaryDatabase;
import apiary.storage.AppPreferences;
import apiary.storage.DialogActionListener;

import support.ExportImportFragmentBinding;
import support.TableNames;
import util.DateFormatter;

/**
 * Exports every table to one CSV file and imports such a file. Picked files come back through
 * onActivityResult: request code 1 means import and 3 means export.
 */
public class ExportImportFragment extends Fragment {
    // data binding
    public ExportImportFragmentBinding binding;

    public ExportImportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // rows is 0 after a full import and -1 when the file cannot be read or imported.
        int rows = 0;
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // Get the Uri of the selected file
            Uri csvUri = resultData.getData();

            try {
                //gets the content resolver and opens an InputStream for the file
                InputStream is = requireContext().getContentResolver().openInputStream(csvUri);
                //creates an InputStreamReader to read the data from the InputStream
                InputStreamReader reader = new InputStreamReader(is);

                rows = ApiaryDatabase.getInstance(requireContext()).importCsv(reader);

            } catch (Exception e) {
                // A file that cannot be opened is logged and reported as a failed import.
                Log.e("TAG", e.toString());
                rows = -1;


            }
            // A result of 0 goes to the info screen and -1 shows an error message. Any other count
            // is given no further handling here.
            if (rows == 0) {
                // the imported data has its own current apiary, which the info screen adopts
                AppPreferences.getInstance(requireContext()).savePreference("currentApiaryId", -1);
                // go to info fragment
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.nav_info, null, null);
            } else if (rows == -1)
                DateFormatter.showMessage(getView(), getString(R.string.db_error_noAffected));

        }
        // perform export
        else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (resultData != null) {

                Uri csvUri = resultData.getData();
                Log.d("URI_CREATE", csvUri.getPath());

                // The stream and its descriptor are closed on a failed write too.
                try (
                    // Mode "w" opens the chosen document for writing.
                    ParcelFileDescriptor pfd = requireContext().getContentResolver().
                            openFileDescriptor(csvUri, "w");
                    FileOutputStream fileOutputStream =
                            new FileOutputStream(pfd.getFileDescriptor())) {

                    // get list of tables
                    // Tables are written in the order TableNames.values() returns them. Each table
                    // is a quoted "table=name" line, then a quoted header line, then one line per
                    // row. For example: "table=apiaries", then "_id","title", then "1","Home".
                    ArrayList<String> tables = new ArrayList<>();
                    int[] tableIds = TableNames.values();
                    for (int tableId : tableIds) {
                        tables.add(TableNames.nameOf(tableId));
                    }

                    // for each table do query and format data in CSV line by line
                    for (String tbl : tables) {

                        // write table name as tag
                        fileOutputStream.write(("\"table=" + tbl + "\"\n").getBytes());

                        // read all records of the table
                        SQLiteDatabase reader = ApiaryDatabase.getInstance(requireContext()).getReadableDatabase();
                        // The table name is joined into the SQL, so it must come from TableNames
                        // only.
                        Cursor cur = reader.rawQuery("SELECT * FROM " + tbl, null);
                        // write columns
                        String[] cols = cur.getColumnNames();
                        // The header line quotes every column name. Columns _id and title give
                        // "_id","title".
                        StringBuilder buf = new StringBuilder();
                        for (int i = 0; i < cols.length; i++) {
                            buf.append("\"");
                            buf.append(cols[i]);
                            buf.append("\"");
                            if (i < cols.length - 1) buf.append(",");
                        }
                        buf.append("\n");
                        fileOutputStream.write(buf.toString().getBytes());

                        // write rows
                        while (cur.moveToNext()) {
                            int cnt = cur.getColumnCount();
                            buf = new StringBuilder();
                            for (int i = 0; i < cnt; i++) {
                                // A null value is written as an empty field and any other value is
                                // quoted, with inner quotes doubled. A row (1, null, Hive) gives "1",,"Hive".
                                buf.append(cur.getString(i) == null ? "" : "\"" + cur.getString(i).replace("\"", "\"\"") + "\"");
                                if (i < cnt - 1) buf.append(",");
                            }
                            buf.append("\n");
                            fileOutputStream.write(buf.toString().getBytes());
                        }
                        cur.close();
                    }
                    // The stream is closed first and its descriptor after it.
                    fileOutputStream.close();
                    pfd.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    DateFormatter.showMessage(getView(), getString(R.string.fragment_backup_exportFailed));
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String dir = resultData.getData().getPath();

            Log.d("DESTINATION", dir);

            throw null;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.export_import_fragment, container, false);
        // id tracks the view being checked, so the exception names the first one that is missing.
        int id = R.id.fragment_backup_button_export;
        MaterialButton exportButton = ViewBindings.findChildViewById(view,
                R.id.fragment_backup_button_export);
        if (exportButton != null) {
            id = R.id.fragment_backup_button_import;
            MaterialButton importButton = ViewBindings.findChildViewById(view,
                    R.id.fragment_backup_button_import);
            if (importButton != null) {
                id = R.id.fragment_backup_Importwarning;
                MaterialTextView importWarning = ViewBindings.findChildViewById(view,
                        R.id.fragment_backup_Importwarning);
                if (importWarning != null) {
                    // The root of export_import_fragment must be a ConstraintLayout.
                    ConstraintLayout root = (ConstraintLayout) view;
                    binding = new ExportImportFragmentBinding(root, exportButton, importButton, importWarning);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // remove binding
        binding = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.findItem(R.id.top_menu_add).setVisible(false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // set soft input mode
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // setup button onClick event to export database
        ((MaterialButton) binding.exportButton).setOnClickListener(new DialogActionListener(this));

        // setup button onClick event to import database
        ((MaterialButton) binding.importButton).setOnClickListener(new View.OnClickListener() {
            // The picker opens only when both storage permissions are granted. Otherwise the
            // permissions are requested, and the user has to tap again.
            @Override
            public void onClick(View view) {

                // run chooser dialog
                if (hasStoragePermissions()) {
                    // Any type in the openable category lets the user pick any file that can be
                    // opened as a stream. The extras are hints the picker may ignore.
                    Intent chooseIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    chooseIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
                    chooseIntent.putExtra("android.content.extra.FANCY", true);
                    chooseIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
                    chooseIntent.setType("*/*");
                    chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    Intent target = Intent.createChooser
                            (chooseIntent, getString(R.string.title_select_file));
                    // Request code 1 sends the picked file to the import branch of
                    // onActivityResult.
                    startActivityForResult(target, 1);
                } else {
                    ActivityCompat
                            .requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                }
            }

        });
    }


    /**
     * True only when both read and write storage permissions are granted.
     */
    public final boolean hasStoragePermissions() {

        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }


}
