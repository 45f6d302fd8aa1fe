package com.selnodor.lib.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnodor.lib.R;
import com.selnodor.lib.beans.Roster;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Players of a team roster. Sorting reorders the list the fragment handed in, so the fragment's
 * list keeps the shown order; the tablet class filter shows a subset of it (see getItem).
 */
public class RosterAdapter extends RecyclerView.Adapter<RosterAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<Roster> rosterList;               // The fragment's list, all players
    private ArrayList<Roster> shownList = new ArrayList<Roster>();  // Rows of the chosen class
    private String className = "All";                   // Class filter, "All" shows everyone
    private SharedPreference sharedPreference;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public RosterAdapter(Context context, ArrayList<Roster> rosterList) {
        this.context = context;
        this.rosterList = rosterList;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();
        showClass();
    }

    /**
     * Takes the fragment's list (it is replaced on a restore) and shows it with the current class
     * filter.
     */
    public void setRosterData(ArrayList<Roster> rosterList) {
        this.rosterList = rosterList;
        showClass();
    }

    /**
     * Sorts by a key of sort_by_array ("Number", "First Name", "Last Name", "Position") or the
     * fragment's "number", in any case; the class filter stays as it is.
     */
    public void sortList(String key) {
        Comparator<Roster> comparator = null;
        switch (key.toLowerCase(Locale.US)) {
            case "number":
                comparator = (a, b) -> Integer.compare(numberOf(a), numberOf(b));
                break;
            case "first name":
                comparator = (a, b) -> compareText(a.getFname(), b.getFname());
                break;
            case "last name":
                comparator = (a, b) -> compareText(a.getLname(), b.getLname());
                break;
            case "position":
                comparator = (a, b) -> compareText(a.getPos(), b.getPos());
                break;
        }
        if (comparator != null) {
            // In place: the fragment's list must stay in the order the rows are shown.
            Collections.sort(rosterList, comparator);
        }
        showClass();
    }

    /**
     * Shows only the players of one class of class_filter_array ("All" shows everyone), sorted by
     * the key.
     */
    public void filterList(String className, String key) {
        this.className = className;
        sortList(key);
    }

    /**
     * The player shown at a position. With a class filter the rows are fewer than the fragment's
     * list, so a tap must be read here rather than from that list.
     */
    public Roster getItem(int position) {
        return shownList.get(position);
    }

    // Rebuilds the shown rows from the (sorted) full list; kept apart so the full list is never cut
    private void showClass() {
        shownList = new ArrayList<Roster>();
        for (Roster roster : rosterList) {
            if (className.equalsIgnoreCase("All") || className.equalsIgnoreCase(roster.getClassName())) {
                shownList.add(roster);
            }
        }
        notifyDataSetChanged();
    }

    // number_int is the number as digits, "NA" when the player has none; those sort last
    private static int numberOf(Roster roster) {
        try {
            return Integer.parseInt(roster.getNumber_int());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    // "NA" marks a missing value; it sorts last instead of among the N's
    private static int compareText(String a, String b) {
        if (a.equals("NA") || b.equals("NA")) {
            return Boolean.compare(a.equals("NA"), b.equals("NA"));
        }
        return a.compareToIgnoreCase(b);
    }

    // Joins the values that are neither "NA" nor empty, so a missing field leaves no "NA" text or stray separator
    private static String join(String separator, String... values) {
        StringBuilder text = new StringBuilder();
        for (String value : values) {
            if (!value.equals("NA") && !value.isEmpty()) {
                if (text.length() > 0) {
                    text.append(separator);
                }
                text.append(value);
            }
        }
        return text.toString();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.roster_row, parent, false);
        MyViewHolder holder;
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String color = sharedPreference.getValue(context, "TableCellSelection");
            holder = new MyViewHolder(TextUtils.isEmpty(color) ? view : MaterialRippleLayout.on(view)
                    .rippleOverlay(true)
                    .rippleAlpha(0.2f)
                    .rippleColor(Color.parseColor(color))
                    .rippleHover(true)
                    .create());
        } else {
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Roster roster = shownList.get(position);

        holder.txtNumber.setText(join("", roster.getNumber()));
        holder.txtName.setText(join(" ", roster.getFname(), roster.getLname()));
        holder.txtPosition.setText(join("", roster.getPos()));
        holder.txtClass.setText(join("", roster.getClassName()));
        holder.txtHeightWeight.setText(join(" / ", roster.getHeight(), roster.getWeight()));

        // An empty address makes the loader show its "noimage" placeholder, also on a recycled row.
        imageLoader.displayImage(roster.getPhotoUrl().equals("NA") ? "" : roster.getPhotoUrl(), holder.imgPhoto);

        if (!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.rowLayout.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shownList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rowLayout;
        ImageView imgPhoto;
        TextView txtNumber, txtName, txtPosition, txtClass, txtHeightWeight;

        MyViewHolder(View itemView) {
            super(itemView);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.roster_row_layout);
            imgPhoto = (ImageView) itemView.findViewById(R.id.imgRosterPhoto);
            txtNumber = (TextView) itemView.findViewById(R.id.txtRosterNumber);
            txtName = (TextView) itemView.findViewById(R.id.txtRosterName);
            txtPosition = (TextView) itemView.findViewById(R.id.txtRosterPosition);
            txtClass = (TextView) itemView.findViewById(R.id.txtRosterClass);
            txtHeightWeight = (TextView) itemView.findViewById(R.id.txtRosterHeightWeight);
        }
    }
}
