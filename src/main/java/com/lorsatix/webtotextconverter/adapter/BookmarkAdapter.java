/*
 * Shows bookmarks on the main screen as rows of title and link. Tapping a row passes its stored
 * link to MainScreenActivity.loadBookmark when that activity is the context, and does nothing
 * otherwise.
 */
package com.lorsatix.webtotextconverter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsatix.webtotextconverter.MainScreenActivity;
import com.lorsatix.webtotextconverter.R;
import com.lorsatix.webtotextconverter.modelclass.model;

import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<model> models;

    public BookmarkAdapter(
            Context ctx, List<model> models) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.bookmarkadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Title and link are set only for models whose show flag is "0"; other models are still
        // counted and get a click listener, but their text views are left untouched.
        if (models.get(position).getShow().equals("0")) {
            holder.title.setText(models.get(position).getTitle());
            holder.link.setText(models.get(position).getLink());
        }

        // The link is passed exactly as stored, with no scheme or domain ending added, unlike the
        // open actions in the other adapters.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof MainScreenActivity) {
                    ((MainScreenActivity) context).loadBookmark(models.get(position).getLink());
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

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            link = itemView.findViewById(R.id.link);

        }
    }
}
