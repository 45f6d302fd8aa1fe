/*
 * Supplies one header-plus-rows section of a sectioned RecyclerView that lists staff members. Each
 * Staff from the given list is bound to a row with name, position, phone, an optional photo, and
 * bio and email buttons. The string resource showstaffPhoto chooses between a photo layout and a
 * buttons-and-links layout, and isHsApp chooses whether colours come from stored preferences or
 * from resources. When the network is up, tapping a row or its bio button sends a GET for that
 * staff member's details and opens ChildActivity with the first returned record. The context must
 * be an AppCompatActivity, since it is cast to one to set the screen transition.
 */
package com.selnodor.lib.extras;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.balysv.materialripple.MaterialRippleLayout;
import com.selnodor.lib.R;
import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.beans.Staff;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffSections extends StatelessSection {


    private static final String LOG_TAG = "Staff Fragment";
    private String headerTitle;
    private Context context;
    private SharedPreference sharedPreference;

    /**
     * One shared loader instance serves every row's photo request.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance

    /**
     * The list is held by reference and indexed directly by position, so its size must match what
     * the adapter was last told.
     */
    private ArrayList<Staff> staffArrayList;

    public StaffSections( Context context, String headerTitle, ArrayList<Staff> staffArrayList) {
        // Registers the header and row layouts that the sectioned adapter inflates and then passes
        // to getHeaderViewHolder and getItemViewHolder.
        super(R.layout.activity_staff_header,R.layout.activity_staff_row);


        this.context = context;
        this.headerTitle = headerTitle;
        this.staffArrayList = staffArrayList;
        sharedPreference = new SharedPreference();

    }

    @Override
    public int getContentItemsTotal() {
        // The row count is the list size, so an empty list gives a section with a header and no
        // rows.
        return staffArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {


        // For the isHsApp variant the row is wrapped in a ripple layout whose colour comes from a
        // stored preference; Color.parseColor throws if that value is not a colour string, and a
        // school with none stored gets no ripple.
        if(((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String TableCellSelection = sharedPreference.getValue(context, "TableCellSelection");
            if(TextUtils.isEmpty(TableCellSelection))
                return new ItemViewHolder(view);
            return new ItemViewHolder(MaterialRippleLayout.on(view)
                    .rippleOverlay(true)
                    .rippleAlpha(0.2f)
                    .rippleColor(Color.parseColor(TableCellSelection))
                    .rippleHover(true)
                    .create());
        }else{
            return new ItemViewHolder(view);
        }
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {


        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position is relative to this section, so it indexes the staff list directly.
        final Staff staffData = staffArrayList.get(position);

        // Only the exact value "yes" turns on the photo layout below; any other value gives the
        // buttons-and-links layout.
        String StaffPhoto = context.getResources().getString(R.string.showstaffPhoto);
        itemHolder.txtName.setText(staffData.getFirstName() + " " + staffData.getLastName());
        itemHolder.txtPosition.setText(staffData.getPosition());
        final String phoneNumber = staffData.getPhone();
        itemHolder.txtPhoneNumber.setText(phoneNumber);



        // Outside the isHsApp variant the row gets the ripple_custom drawable as its background.
        // This happens only from Jelly Bean on, where View.setBackground exists; older devices
        // keep the layout's own background.
        if(!((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ripple_custom);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ((ItemViewHolder) holder).row_layout.setBackground(drawable);
            }
        }


        itemHolder.row_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Defers the network check and detail request by 300 ms through the row's message
                // queue; if the device is offline at that point, the tap does nothing.
                itemHolder.row_layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        boolean connected = Utills.getInstance().isNetworkAvailable(context);
                        if (connected) {
                            getStaffDetailJsonData(staffData.getStaffID());
                        }
                    }
                }, 300);


            }
        });

        // The dial action is set only for a non-empty number on a non-tablet device; the number is
        // stored in the view's tag and trimmed at tap time.
        if (!TextUtils.isEmpty(phoneNumber) && !((SidhelpApplication) context.getApplicationContext()).isTablet()) {
            itemHolder.txtPhoneNumber.setTag(phoneNumber);
            itemHolder.txtPhoneNumber.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse("tel:" + v.getTag().toString().trim()));
                    context.startActivity(phoneIntent);

                }
            });
        } else {
            // Clearing the listener matters because holders are recycled, so a row without a
            // number would otherwise keep the previous row's dial action.
            itemHolder.txtPhoneNumber.setOnClickListener(null);
        }

        if (StaffPhoto.equals("yes")) {
            // In the photo layout the bio and email buttons are disabled and made INVISIBLE, so
            // they still take space unless the tablet branch shrinks them.
            itemHolder.btnBio.setEnabled(false);
            itemHolder.btnEmail.setEnabled(false);
            itemHolder.show_staffPhoto.setVisibility(View.VISIBLE);
            itemHolder.btnBio.setVisibility(View.INVISIBLE);
            itemHolder.btnEmail.setVisibility(View.INVISIBLE);

            if (((SidhelpApplication) context.getApplicationContext()).isTablet()) {

                // On tablets both buttons are reduced to zero size so they no longer hold space in
                // the row.
                itemHolder.btnBio.getLayoutParams().width = 0;
                itemHolder.btnBio.getLayoutParams().height = 0;

                itemHolder.btnEmail.getLayoutParams().width = 0;
                itemHolder.btnEmail.getLayoutParams().height = 0;

                // setTextSize with a bare number uses scaled pixels, so these sizes follow the
                // user's font scale.
                itemHolder.txtName.setTextSize(15);
                itemHolder.txtPosition.setTextSize(13);
                itemHolder.txtPhoneNumber.setTextSize(13);

                // The photo is sized to 70 percent of the preset roster image size, truncated to
                // an int; a preset of 100 by 120 would give 70 by 84.
                double scaleFactor = 0.7;

                int width = context.getResources().getInteger(R.integer.RosterImageWidth); // Get preset width
                int height = context.getResources().getInteger(R.integer.RosterImageHeight); // Get preset height

                itemHolder.show_staffPhoto.getLayoutParams().width = (int) (width * scaleFactor); // Set scaled width
                itemHolder.show_staffPhoto.getLayoutParams().height = (int) (height * scaleFactor); // Set scaled height

                itemHolder.show_staffPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);

            }
        } else {
            // Without the photo layout the image view is GONE and takes no space, though the photo
            // load below still runs.
            itemHolder.show_staffPhoto.setVisibility(View.GONE);

            if (((SidhelpApplication) context.getApplicationContext()).isTablet()) {
                itemHolder.txtPhoneNumber.setTextColor(ContextCompat.getColor(context, R.color.staff_black));
            }

            // The link colour must be set before Linkify so the created phone links pick it up;
            // the isHsApp variant reads it from a stored preference, which must parse as a colour
            // when one is stored.
            if(((SidhelpApplication) context.getApplicationContext()).isHsApp()){
                String Hyperlinks_Color = sharedPreference.getValue(context,"HyperlinksColor");
                if(!TextUtils.isEmpty(Hyperlinks_Color))
                    itemHolder.txtPhoneNumber.setLinkTextColor(Color.parseColor(Hyperlinks_Color));
            }else{
                itemHolder.txtPhoneNumber.setLinkTextColor(ContextCompat.getColor(context, R.color.HyperlinksColor));
            }
            // Linkify turns the phone numbers it recognises in the text into links with the colour
            // set above.
            Linkify.addLinks(itemHolder.txtPhoneNumber, Linkify.PHONE_NUMBERS);

            // A bio flag of exactly "0" hides the bio button; any other value shows it and makes
            // it fetch the same details as a row tap.
            if (staffData.getHasBio().equals("0")) {
                itemHolder.btnBio.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.btnBio.setVisibility(View.VISIBLE);
                itemHolder.btnBio.setTag(staffData.getStaffID());
                itemHolder.btnBio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemHolder.btnBio.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean connected = Utills.getInstance().isNetworkAvailable(context);
                                if (connected) {

                                    getStaffDetailJsonData(staffData.getStaffID());
                                }
                            }
                        }, 300);
                    }
                });

            }


            // The email address is carried in the tag and prefixed with mailto: when tapped.
            itemHolder.btnEmail.setTag(staffData.getEmail());
            itemHolder.btnEmail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
                    emailIntent.setData(Uri.parse("mailto:" + v.getTag()));
                    // When no app handles mailto, the exception is printed and the tap has no
                    // visible effect.
                    try {
                        context.startActivity(emailIntent);
                    } catch (ActivityNotFoundException ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }


        final String staff_photo_url = staffData.getStaffPhotoURL();
        // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg"; other characters pass through
        // unchanged.
        String staffPhotoURL = staff_photo_url.replaceAll(" ", "%20");

        itemHolder.show_staffPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clearing the background removes a stroke that an earlier row's load left on a recycled
        // view.
        itemHolder.show_staffPhoto.setBackgroundResource(0);

        imageLoader.displayImage(staffPhotoURL, itemHolder.show_staffPhoto, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // In the isHsApp variant the loaded photo is replaced by a copy with a 2-pixel
                // border; otherwise a stroke drawable is set behind it. A null result clears the
                // background.
                if (loadedImage != null) {
                    if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
                        Bitmap bmpWithBorder = addWhiteBorder(loadedImage, 2);
                        itemHolder.show_staffPhoto.setImageBitmap(bmpWithBorder);
                    } else {
                        view.setBackgroundResource(R.drawable.image_stroke);
                    }
                } else {
                    view.setBackgroundResource(0);
                }
            }
        });
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtPosition, txtPhoneNumber;
        ImageView btnBio, btnEmail,show_staffPhoto;
        View rootView;
        RelativeLayout row_layout;
        /**
         * view may be the ripple wrapper from getItemViewHolder, and findViewById still finds the
         * row's children inside it.
         */
        ItemViewHolder(View view) {
            super(view);
            rootView = view;

            row_layout = (RelativeLayout)view.findViewById(R.id.staff_row_layout);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtPosition = (TextView) view.findViewById(R.id.txtPosition);
            txtPhoneNumber = (TextView) view.findViewById(R.id.txtPhoneNumber);
            btnBio = (ImageView) view.findViewById(R.id.btnBio);
            btnEmail = (ImageView) view.findViewById(R.id.btnEmail);
            show_staffPhoto = (ImageView)view.findViewById(R.id.show_staffPhoto);
        }
    }

    /**
     * Holds the section's title text and the header layout whose background colour is set on bind.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        RelativeLayout staffHeaderLayout;
        HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.subheader);
            staffHeaderLayout = (RelativeLayout)view.findViewById(R.id.staff_header_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.tvTitle.setText(headerTitle);
        // In the isHsApp variant the header colour comes from the stored "Default" preference and
        // is left unchanged when that is empty; otherwise it comes from the Default colour
        // resource.
        if(((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String Default_Color = sharedPreference.getValue(context, "Default");
            if(!TextUtils.isEmpty(Default_Color))
                headerHolder.staffHeaderLayout.setBackgroundColor(Color.parseColor(Default_Color));
        } else {
            headerHolder.staffHeaderLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.Default));
        }
    }


    /**
     * Returns a new bitmap larger by borderSize on every side, filled with the stored "Border"
     * colour (left clear when none is stored) and with the original drawn centred; e.g. 100 x 100 with border 2 becomes 104 x 104.
     */
    private Bitmap addWhiteBorder(Bitmap bmp, int borderSize) {
        Bitmap bmpWithBorder = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
        Canvas canvas = new Canvas(bmpWithBorder);
        String border = sharedPreference.getValue(context,"Border");
        if(!TextUtils.isEmpty(border))
            canvas.drawColor(Color.parseColor(border));
        canvas.drawBitmap(bmp, borderSize, borderSize, null);
        return bmpWithBorder;
    }

    private void getStaffDetailJsonData(String staffId) {

        String url = getStaffUrl(context, staffId);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // Nothing happens for a null or empty response, one without a "data" object, or an
                // empty "staff" array. A missing or non-array "staff" throws JSONException, which
                // is printed and ignored.
                if (response != null && response.length() != 0) {

                    JSONArray staff = null;

                    if (response.optJSONObject("data") != null) {
                        JSONObject fullresponse = null;
                        try {
                            fullresponse = response.getJSONObject("data");

                            staff = fullresponse.getJSONArray("staff");

                            if (staff != null && staff.length() != 0) {

                                // Only the first staff record is passed on, serialised to a JSON
                                // string under "data", with the StaffBio ordinal as "type" and
                                // "teams" set to true.
                                JSONObject jsonObject = staff.getJSONObject(0);

                                Intent intent = new Intent(context, ChildActivity.class);
                                intent.putExtra("data", jsonObject.toString());
                                intent.putExtra("type", ChildActivity.ChildDataType.StaffBio.ordinal());
                                intent.putExtra("teams",true);
                                context.startActivity(intent);
                                ((AppCompatActivity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors such as timeouts or HTTP failures are dropped, so a failed request leaves the
            // screen as it is.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request sends Content-Type application/json even though the GET carries no
                // body.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        /*
         Add JsonObjectRequest to Request Queue
        */
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /*
  To get the link of a staff member's details
 */
    private String getStaffUrl(Context context, String staffId) {

        // Version tag used when the package info lookup fails.
        String versionName = "a-0.0.0";

        try {

            // For example, a versionName of 2.3 gives "a-2.3".
            versionName = "a-" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }

        String api = context.getResources().getString(R.string.api);
        String appUrl;
        String siteURL;

        // In the isHsApp variant the base address comes from the stored "SiteURL" preference;
        // otherwise it comes from the SiteURL string resource.
        if(((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            siteURL = sharedPreference.getValue(context,"SiteURL");
        }else {
            siteURL = context.getResources().getString(R.string.SiteURL);
        }
        // The api_staff_members_staffID format string receives the api value, the version tag and
        // the staff id in that order, and the result is appended to the base address.
        appUrl = siteURL + context.getResources().getString(R.string.api_staff_members_staffID, api, versionName, staffId);
        return appUrl;
    }
}
