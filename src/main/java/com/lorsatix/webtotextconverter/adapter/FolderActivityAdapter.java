/*
 * Binds folder entries to rows that show the folder's name and a menu icon. A row tap starts
 * TextFileViewerActivity with the folder's absolute path as the "path" extra. The menu's delete
 * item calls back into the host activity with the same path, and the host does the deleting and
 * refreshes its own list. The context passed in is used both to start activities and to find that
 * host.
 */
package com.lorsatix.webtotextconverter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.R;
import com.lorsatix.webtotextconverter.TextFileActivity;
import com.lorsatix.webtotextconverter.TextFileViewerActivity;
import com.lorsatix.webtotextconverter.modelclass.foldermodel;

import java.util.List;

/**
 * Lists the folders under WebtoText for TextFileActivity. A row tap opens the folder's files; the
 * menu's delete is handed to the host when it is a TextFileActivity.
 */
public class FolderActivityAdapter extends RecyclerView.Adapter<FolderActivityAdapter.ViewHolder> {
    /**
     * Must be the host activity itself for delete to reach TextFileActivity; it is also what
     * starts the viewer.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<foldermodel> models;

    public FolderActivityAdapter(Context ctx, List<foldermodel> models) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.folderactivityadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is the one given at bind time and is captured by both listeners below.
        holder.title.setText(models.get(position).getName());

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every tap of the icon.
                ShowPopMenu(holder, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TextFileViewerActivity.class);
                // The viewer gets the folder's path, not a file's.
                intent.putExtra("path", models.get(position).getPath());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView menu;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    public void ShowPopMenu(final ViewHolder holder, int position) {
        PopupMenu popupMenu = new PopupMenu(context, holder.menu);
        popupMenu.inflate(R.menu.folder_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.delete) {
                    // With any other host no callback is made, yet the item is still reported
                    // handled, so the tap does nothing.
                    if (context instanceof TextFileActivity) {
                        ((TextFileActivity) context).deleteFolder(models.get(position).getPath());
                    }
                    return true;
                }
                // Items other than delete return false, leaving them unhandled here.
                return false;
            }
        });
        popupMenu.show();
    }
}
