/*
 * Shows saved text files in a RecyclerView, one row per entry with its name, date and size.
 * Tapping a row asks the hosting TextFileViewerActivity to open that file, and each row's popup
 * menu deletes, renames or shares it. After a delete or rename the adapter does not edit its list;
 * it calls the activity's Refresh to reload the rows. Calls into the activity run only when the
 * context is a TextFileViewerActivity, so in any other host only the file operation itself
 * happens.
 */
package com.lorsatix.webtotextconverter.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.R;
import com.lorsatix.webtotextconverter.TextFileViewerActivity;
import com.lorsatix.webtotextconverter.modelclass.pdfmodel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TextFileViewerActivityAdapter extends RecyclerView.Adapter<TextFileViewerActivityAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list passed in is kept as is; rows are bound from it by position, and click handlers
     * read it again when they fire.
     */
    private List<pdfmodel> models;

    public TextFileViewerActivityAdapter(Context context, List<pdfmodel> models) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.models = models;
    }

    @Override
    public TextFileViewerActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.textfilevieweradpter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextFileViewerActivityAdapter.ViewHolder holder, int position) {
        holder.title.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        holder.size.setText(models.get(position).getSize());
        // Both listeners keep the position given at bind time and look the entry up in the list
        // only when clicked.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopMenu(holder, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry's name and path to the activity's getOpen; in any other host
                // the tap does nothing.
                if (context instanceof TextFileViewerActivity) {
                    ((TextFileViewerActivity) context).getOpen(models.get(position).getName(), models.get(position).getPath());
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Anchors the popup to the row's menu icon; the menu items come from pdf_menu and are matched
     * by id below.
     */
    public void ShowPopMenu(TextFileViewerActivityAdapter.ViewHolder holder, int position) {
        PopupMenu popup = new PopupMenu(context, holder.menu);
        popup.inflate(R.menu.pdf_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        File file = new File(models.get(position).getPath());
                        file.delete();
                        // The activity reloads the rows after the delete is tried, so the list
                        // reflects what remains on disk.
                        if (context instanceof TextFileViewerActivity) {
                            ((TextFileViewerActivity) context).Refresh();
                        }
                        return true;
                    case R.id.rename:
                        // The new name stays in the file's folder; an empty one is refused.
                        final File oldFile = new File(models.get(position).getPath());
                        // The field starts with the current name so the user edits it rather than
                        // retyping it.
                        final EditText name = new EditText(context);
                        name.setText(models.get(position).getName());
                        new AlertDialog.Builder(context)
                                .setTitle("Rename")
                                .setView(name)
                                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Trimming turns "  notes.txt " into "notes.txt", and a
                                        // name of only spaces into "", which the next check
                                        // refuses.
                                        String newName = name.getText().toString().trim();
                                        if (newName.isEmpty()) {
                                            Toast.makeText(context, "The name can't be empty", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Building the target from getParentFile() keeps the
                                        // renamed file in the same folder as before.
                                        oldFile.renameTo(new File(oldFile.getParentFile(), newName));
                                        if (context instanceof TextFileViewerActivity) {
                                            ((TextFileViewerActivity) context).Refresh();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", null)
                                .show();
                        // Returns at once; the rename only happens later, when Save is pressed in
                        // the dialog.
                        return true;
                    case R.id.share:
                        Log.e("Tavin", models.get(position).getPath());
                        ArrayList<Uri> fileUris = new ArrayList<>();
                        // getUriForFile throws IllegalArgumentException if the path is outside the
                        // paths set up for this authority, and this call is outside the try below.
                        fileUris.add(FileProvider.getUriForFile(context, "com.lorsatix.webtotextconverter.fileprovider", new File(models.get(position).getPath())));
                        try {
                            // A list holding a single URI is sent with the multiple-file action.
                            Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE); // intent for sharing files
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            intent.putExtra(Intent.EXTRA_STREAM, fileUris);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that
                            // is not an Activity; the read grant lets the receiving app open the
                            // content URI.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // If startActivity fails, for example because no app takes the share,
                            // the exception is caught and nothing is shown.
                            context.startActivity(intent);
                        } catch (Exception ignored) {

                        }
                        return true;
                    // Returning false leaves items not handled here to other handlers.
                    default:
                        return false;
                }
            }
        });
        //displaying the popup
        popup.show();
    }

    /**
     * Finds the row's views once per holder, so binding only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, date, size;
        ImageView menu;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            size = itemView.findViewById(R.id.size);
            menu = itemView.findViewById(R.id.menu);
        }
    }

}
