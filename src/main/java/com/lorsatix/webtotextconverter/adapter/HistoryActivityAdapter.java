/*
 * Lists history entries as rows with a title, a link and a menu icon. The popup offers delete,
 * which passes the entry's id to the hosting HistoryActivity, and load, which completes the link
 * and starts LoadUrlActivity with it as the "link" extra. The context is cast only after an
 * instanceof check, so delete does nothing under any other host.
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

import com.lorsatix.webtotextconverter.HistoryActivity;
import com.lorsatix.webtotextconverter.LoadUrlActivity;
import com.lorsatix.webtotextconverter.R;
import com.lorsatix.webtotextconverter.modelclass.historymodel;

import java.util.List;

public class HistoryActivityAdapter extends RecyclerView.Adapter<HistoryActivityAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, held by reference; getItemCount and every menu action read it directly.
     */
    private List<historymodel> models;

    public HistoryActivityAdapter(
            Context ctx, List<historymodel> models) {
        this.context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.historyadpater, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.title.setText(models.get(position).getTitle());
        holder.link.setText(models.get(position).getLink());

        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowPopMenu(holder, position);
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

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            link = itemView.findViewById(R.id.link);
            menu = itemView.findViewById(R.id.menu);

        }
    }

    /**
     * The position is the one from binding; the model at that position is looked up only when a
     * menu item is chosen.
     */
    public void ShowPopMenu(final ViewHolder holder, int position) {

        PopupMenu popupMenu = new PopupMenu(context, holder.menu);
        popupMenu.inflate(R.menu.history_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.delete:
                        if (context instanceof HistoryActivity) {
                            ((HistoryActivity) context).DeleteHistory(models.get(position).getId());
                        }
                        return true;
                    case R.id.load:
                        String link = models.get(position).getLink();
                        // A link "docs" lacks "://", so it gets the https scheme; the result still
                        // has no dot, so ".com/" is added too. A link that already has a dot only
                        // gains the scheme.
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
                    // Unknown items return false so the menu can handle them itself.
                    default:
                        return false;
                }
            }
        });
        popupMenu.show();


    }
}
