/*
 * Lists saved bookmarks in a RecyclerView, each row showing a title, a link and a bookmark icon
 * chosen by the model's show flag. Tapping the icon flips that flag between "0" and "1" in the
 * database and then asks the hosting BookmarkActivity to refresh. A popup menu on each row hands
 * edit and delete to that same activity, opens the link in LoadUrlActivity after adding a missing
 * scheme or domain ending, or shares it through the system chooser. Steps that need the activity
 * are skipped when the context is of another type.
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

import com.lorsatix.webtotextconverter.BookmarkActivity;
import com.lorsatix.webtotextconverter.LoadUrlActivity;
import com.lorsatix.webtotextconverter.R;
import com.lorsatix.webtotextconverter.database.DatabaseAccess;
import com.lorsatix.webtotextconverter.modelclass.model;

import java.util.List;

public class BookmarkActivityAdapter extends RecyclerView.Adapter<BookmarkActivityAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the caller's own list, not a copy; rows and positions are read from it both when
     * binding and when a click happens.
     */
    private List<model> models;

    public BookmarkActivityAdapter(
            Context ctx, List<model> models) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bookmarkactivityadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Flag "0" selects the ic_bookmark_black_24dp2 icon; any other value, not only "1", gets
        // the other icon.
        if (models.get(position).getShow().equals("0")) {
            holder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark_black_24dp2));
        } else {
            holder.status.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark_black_24dp));
        }

        holder.title.setText(models.get(position).getTitle());
        holder.link.setText(models.get(position).getLink());

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopMenu(holder, position);
            }
        });
        holder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database is opened, updated and closed on each tap. Any value other than "0"
                // is written back as "0".
                if (models.get(position).getShow().equals("0")) {
                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                    databaseAccess.open();
                    databaseAccess.updateBookmark(models.get(position).getId(), "1");
                    databaseAccess.close();
                } else {
                    DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
                    databaseAccess.open();
                    databaseAccess.updateBookmark(models.get(position).getId(), "0");
                    databaseAccess.close();
                }

                // The model list is not changed here; the refresh call on the activity is the only
                // step after the write, and with any other context nothing reloads.
                if (context instanceof BookmarkActivity) {
                    ((BookmarkActivity) context).getRefresh();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView link;
        ImageView menu;
        ImageView status;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            link = itemView.findViewById(R.id.link);
            menu = itemView.findViewById(R.id.menu);
            status = itemView.findViewById(R.id.status);
        }
    }

    /**
     * The position comes from binding, so each menu action reads the model at that index only when
     * the item is tapped.
     */
    public void ShowPopMenu(final ViewHolder holder, int position) {

        PopupMenu popupMenu = new PopupMenu(context, holder.menu);
        popupMenu.inflate(R.menu.bookmark_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.edit:
                        if (context instanceof BookmarkActivity) {
                            ((BookmarkActivity) context).showBookmarkUpdate(models.get(position).getId(), models.get(position).getTitle(), models.get(position).getLink(), models.get(position).getShow());
                        }
                        return true;
                    case R.id.delete:
                        if (context instanceof BookmarkActivity) {
                            ((BookmarkActivity) context).DeleteBookmark(models.get(position).getId());
                        }
                        return true;
                    case R.id.open:
                        String link = models.get(position).getLink();
                        // A link without "://" gets the https scheme, and one that still has no
                        // dot then gets ".com/". The scheme adds no dot, so a bare word gains
                        // both, while a link that already has a dot keeps its own domain.
                        if (!link.contains("://")) {
                            link = "https://" + link;
                        }

                        if (!link.contains(".")) {
                            link = link + ".com/";
                        }

                        Intent intent = new Intent(context, LoadUrlActivity.class);
                        intent.putExtra("link", link);
                        context.startActivity(intent);
                        return true;
                    // The bookmark's title and link go in both the subject line and the body.
                    case R.id.share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, models.get(position).getTitle() + "\n" + models.get(position).getLink());
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, models.get(position).getTitle() + "\n" + models.get(position).getLink());
                        context.startActivity(Intent.createChooser(sendIntent, "Share..."));
                        return true;

                }
                // Items not handled above return false, leaving them to the menu's default
                // handling.
                return false;
            }
        });
        popupMenu.show();
    }
}
