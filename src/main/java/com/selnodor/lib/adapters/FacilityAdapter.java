/*
 * Fills a RecyclerView with facility rows, each showing a name and the first image URL loaded
 * through Universal Image Loader. A tap opens LinksChildActivity with the facility, and the
 * position and teams flag given to the constructor. Row styling follows the same rule as the
 * school list: a preference-colored ripple wrapper in the high-school mode, or the ripple_custom
 * background otherwise. The context must be an AppCompatActivity, because the click handler casts
 * it to one to set the slide transition.
 */
package com.selnodor.lib.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.text.TextUtils;

import com.selnodor.lib.R;
import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.beans.Facilities;
import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.lib.SidhelpApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class FacilityAdapter extends RecyclerView.Adapter<FacilityAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<Facilities> facilitiesList;
    /**
     * Passed unchanged to every launched LinksChildActivity as the "position" extra; it does not
     * follow the tapped row.
     */
    private int mpos;
    private boolean mteams;
    private LayoutInflater layoutInflater;
    private SharedPreference sharedPreference;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView faclityName;
        ImageView imageView;
        RelativeLayout facilityLayout;

        MyViewHolder(View itemView) {
            super(itemView);

            facilityLayout = (RelativeLayout) itemView.findViewById(R.id.facility_row_layout);
            faclityName = (TextView) itemView.findViewById(R.id.facilityName);
            imageView = (ImageView) itemView.findViewById(R.id.facilityImage);

        }
    }


    public FacilityAdapter(Context context, ArrayList<Facilities> facilitiesList, int pos, boolean teams) {

        this.facilitiesList = facilitiesList;
        mContext = context;
        mpos = pos;
        mteams = teams;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        final View view = layoutInflater.inflate(R.layout.facility_row, viewGroup, false);
        MyViewHolder viewHolder;

        if (((SidhelpApplication) mContext.getApplicationContext()).isHsApp()) {
            // Must be a color string that Color.parseColor accepts, or creating the row throws; a
            // school with none stored gets no ripple.
            String backColor = sharedPreference.getValue(mContext, "TableCellSelection");
            viewHolder = new MyViewHolder(TextUtils.isEmpty(backColor) ? view :
                    MaterialRippleLayout.on(view)
                            .rippleOverlay(true)
                            .rippleAlpha(0.2f)
                            .rippleColor(Color.parseColor(backColor))
                            .rippleHover(true)
                            .create()
            );
        } else {
            viewHolder = new MyViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Facilities facilitiesData = facilitiesList.get(position);
        // "NA" in any case means no name, so the text is cleared.
        if (!facilitiesData.getFacilityName().equalsIgnoreCase("NA")) {
            holder.faclityName.setText(facilitiesData.getFacilityName());
        } else {
            holder.faclityName.setText("");
        }
        // Cleared before loading so a recycled holder does not keep a background from an earlier
        // binding.
        holder.imageView.setBackgroundResource(0);

        // Only the first image is shown. A facility without images has none set, and the loader
        // shows its placeholder for the empty address.
        imageLoader.displayImage(facilitiesData.getImages() == null ? null : facilitiesData.getImages().get(0), holder.imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A load that completes with no bitmap leaves the view with no background
                // resource.
                if (loadedImage == null) {
                    view.setBackgroundResource(0);
                }
            }
        });
        holder.facilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, LinksChildActivity.class);
                // The whole Facilities object is sent as an extra, so it must be Parcelable or
                // Serializable.
                intent.putExtra("faclity_data", facilitiesData);
                intent.putExtra("position", mpos);
                intent.putExtra("teams", mteams);
                // The enum is sent as its ordinal, so the receiver has to map the int back through
                // the same enum order.
                intent.putExtra("type", LinksChildActivity.linksDataType.FacilityArticle.ordinal());
                mContext.startActivity(intent);
                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        DisplayMetrics lDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // FIT_XY stretches the image to fill the view, and is applied only when the screen is
        // taller than it is wide.
        if (lDisplayMetrics.widthPixels < lDisplayMetrics.heightPixels) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (!((SidhelpApplication) mContext.getApplicationContext()).isHsApp()) {
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ripple_custom);
            // setBackground requires API 16 or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.facilityLayout.setBackground(drawable);
            }
        }

    }

    @Override
    public int getItemCount() {
        return facilitiesList.size();
    }

    /**
     * Stores the given list reference and rebinds all rows.
     */
    public void setFacilitiesData(ArrayList<Facilities> facilitiesList) {
        this.facilitiesList = facilitiesList;
        notifyDataSetChanged();
    }

}
