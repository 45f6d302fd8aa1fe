/*
 * Binds a list of MediaSchedule game entries to RecyclerView rows. For each row it chooses which
 * text, background, logo and action buttons to show from fields such as HAN, Played and the
 * various URL and ID strings. onBindViewHolder fills the shared text parts, then hands off to
 * handleUIPlayed or handleUINotPlayed, which store an ID, a URL or a map of event details in each
 * button's tag. Shared click listeners read that tag back: stats, audio and video open
 * ChildActivity as a browser, recap and gallery fetch JSON through Volley first, and the calendar
 * button checks READ_CALENDAR before building a calendar intent. The context must be an
 * AppCompatActivity whose application is a SidhelpApplication, because both casts are made
 * unchecked.
 */
package com.selnodor.lib.adapters;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selnodor.lib.R;
import com.selnodor.lib.activities.ChildActivity;
import com.selnodor.lib.activities.LinksChildActivity;
import com.selnodor.lib.beans.MediaSchedule;
import com.selnodor.lib.extras.Logger;
import com.selnodor.lib.extras.SharedPreference;
import com.selnodor.lib.extras.Utills;
import com.selnodor.lib.lib.SidhelpApplication;
import com.selnodor.lib.network.VolleySingleton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One adapter instance owns the row data, the hosting context and the snackbar anchor, and its
 * click listeners are shared by every row rather than created per bind, so per-row data travels
 * only through view tags.
 */
public class MediaScheduleAdapter extends RecyclerView.Adapter<MediaScheduleAdapter.MyViewHolder> {

    private final static String LOG_TAG = "MediaSchedule Adapter";
    /**
     * Held by reference, not copied, so changes made by the caller to this list show up on the
     * next bind; it must be non-null because getItemCount calls size() on it directly.
     */
    private ArrayList<MediaSchedule> scheduleList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Forwarded unchanged as the "position" extra to ChildActivity and LinksChildActivity; this
     * adapter never reads it otherwise.
     */
    private int mPos;
    /**
     * Forwarded as the "teams" extra on every intent this adapter starts.
     */
    private boolean mTeams;
    /**
     * Anchor view for every snackbar this adapter shows, both for no-network and for request or
     * parse errors.
     */
    private RelativeLayout mainLayout;
    /**
     * The image loader is the library-wide singleton, so loading and caching of opponent logos is
     * shared with the rest of the app.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreference sharedPreference;
    private static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 20;

    /**
     * Stores its arguments as they are; the inflater comes from the given context, so rows inherit
     * that context's theme.
     */
    public MediaScheduleAdapter(Context context, ArrayList<MediaSchedule> data, int pos, boolean teams, RelativeLayout layout) {
        this.context = context;
        scheduleList = data;
        mPos = pos;
        mTeams = teams;
        mainLayout = layout;
        layoutInflater = LayoutInflater.from(context);
        sharedPreference = new SharedPreference();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row's layout params resolve, but with attachToRoot false
        // because RecyclerView attaches the view itself.
        View view = layoutInflater.inflate(R.layout.activity_scoreboard_row, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Replaces the whole list and asks RecyclerView to rebind every visible row, since no finer
     * change notification is computed.
     */
    public void setMediaScheduleList(ArrayList<MediaSchedule> data) {
        scheduleList = data;
        notifyDataSetChanged();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Every branch below either sets or hides each view, because holders are recycled and
        // would otherwise keep the previous row's content.
        MediaSchedule mediaSchedule = scheduleList.get(position);

        // Sport name and CSE are joined with no separator, so any spacing must already be inside
        // those strings.
        String txtTitle = mediaSchedule.getSportName() + mediaSchedule.getCSE();
        holder.txtTitle.setText(txtTitle);

        // Match points are hidden when the result is empty; otherwise the text is set and the view
        // made visible again in case a recycled holder had hidden it.
        if (mediaSchedule.getResult().equals("") || TextUtils.isEmpty(mediaSchedule.getResult())) {
            holder.txtMatchPoints.setVisibility(View.GONE);
        } else{
            holder.txtMatchPoints.setText(mediaSchedule.getResult());
            holder.txtMatchPoints.setVisibility(View.VISIBLE);
        }

        if (mediaSchedule.getWLT().equals("") || TextUtils.isEmpty(mediaSchedule.getWLT())) {
            holder.txtFinalResult.setVisibility(View.GONE);
        }else {
            holder.txtFinalResult.setText(mediaSchedule.getWLT());
            holder.txtFinalResult.setVisibility(View.VISIBLE);
        }

        // HAN picks the row background and the prefix of the opponent line. A value other than
        // away, home or neutral (case ignored) leaves both as the recycled holder last had them.
        String han = mediaSchedule.getHAN();
        if (han.equalsIgnoreCase("away")) {
            holder.rootView.setBackgroundResource(R.drawable.sb_key_away);
            // Called after every setBackgroundResource so the newly set bitmap background tiles
            // instead of stretching.
            fixBackgroundRepeat(holder.rootView);
            String vsTitle = "at " + mediaSchedule.getOpponent();
            holder.txtVsTitle.setText(vsTitle);
        }
        else if (han.equalsIgnoreCase("home") || han.equalsIgnoreCase("neutral")) {
            if (han.equalsIgnoreCase("home")) {
                holder.rootView.setBackgroundResource(R.drawable.sb_key_home);
                fixBackgroundRepeat(holder.rootView);
            }
            else {
                holder.rootView.setBackgroundResource(R.drawable.sb_key_neutral);
                fixBackgroundRepeat(holder.rootView);
            }

            // For home and neutral games the prefix is normally "vs.", but when Xc is "1" and Duel
            // is "0" the row reads "at" as for away games.
            if (mediaSchedule.getXc().equals("1") && mediaSchedule.getDuel().equals("0")) {
                String vsTitle = "at " + mediaSchedule.getOpponent();
                holder.txtVsTitle.setText(vsTitle);
            } else {
                String vsTitle = "vs. " + mediaSchedule.getOpponent();
                holder.txtVsTitle.setText(vsTitle);
            }
        }


        // The TZID value is taken from between "TZID=" and the next colon. For example, if "TZID="
        // starts at index 8, the zone ID runs from index 13 up to, but not including, the colon.
        String icalDate = mediaSchedule.getIcalDate();
        int timeZoneStart = icalDate.indexOf("TZID=");
        int timeZoneEnd = icalDate.indexOf(":", timeZoneStart);
        String schoolTimeZoneText = "";

        // Both markers must be found; with no TZID the zone ID stays empty, and
        // TimeZone.getTimeZone falls back to GMT for any ID it cannot understand.
        if (timeZoneStart != -1 && timeZoneEnd != -1) {
            schoolTimeZoneText = icalDate.substring(timeZoneStart + 5, timeZoneEnd);
        }

        // The ical timestamp is read as the school's local wall-clock time in the zone found
        // above. The pattern is 15 characters wide: eight for the date, the literal T and six for
        // the time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(schoolTimeZoneText));
        String dateTime = "";
        try {
            // With no time given, the row shows the raw date string untouched; otherwise the
            // timestamp is parsed and reformatted.
            if (mediaSchedule.getTime().equals("")) {
                dateTime = mediaSchedule.getDate();
            } else {
                // This formatter has no zone set, so the instant is shown in the device's default
                // zone and 'z' prints that zone's short name. The school time is converted to the
                // viewer's local time.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM. d, yyyy 'at' h:mm a z", Locale.US);
                // Only the last 15 characters are parsed, which assumes the ical string ends with
                // the bare yyyyMMddTHHmmss value and is at least that long.
                dateTime = simpleDateFormat.format(new Date(dateFormat.parse(icalDate.substring(icalDate.length() - 15)).getTime()));
            }
        } catch (ParseException e) {
            // On a parse failure dateTime stays empty, so the date line is cleared rather than
            // left with stale text.
            Logger.e(LOG_TAG, "Error parsing date/time", e);
            System.out.println("alex error on time " + e);
        }

        // "May" is not shortened, so it gets no period after it.
        if(dateTime.startsWith("May.")){
            dateTime = dateTime.replace("May.","May");
        }

        // The place line is cleared first, then shown only when the location is non-blank after
        // trimming; a whitespace-only location hides it.
        holder.txtDateTime.setText(dateTime);
        holder.txtPlace.setText("");
        if (!TextUtils.isEmpty(mediaSchedule.getLocation().trim())) {
            holder.txtPlace.setText(mediaSchedule.getLocation());
            holder.txtPlace.setVisibility(View.VISIBLE);
        } else {
            holder.txtPlace.setVisibility(View.GONE);
        }


        // An empty note hides both the plain text view and the web view. A non-empty note goes to
        // exactly one of them, depending on whether it contains something shaped like a URL.
        if (mediaSchedule.getNote().equals("") && TextUtils.isEmpty(mediaSchedule.getNote())) {
            holder.txtNote.setVisibility(View.GONE);
            holder.wvNote.setVisibility(View.GONE);
        } else {
            // Notes with a URL are rendered as HTML so their links become tappable, with the
            // scrollbars hidden so the note sits inline in the row.
            if(checkUrlInString(mediaSchedule.getNote())){
                holder.wvNote.setHorizontalScrollBarEnabled(false);
                holder.wvNote.setVerticalScrollBarEnabled(false);
                holder.txtNote.setVisibility(View.GONE);
                holder.wvNote.setVisibility(View.VISIBLE);
                holder.wvNote.getSettings().setJavaScriptEnabled(true);

                // Software layering applies only from API 11 up to, but not including, API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                    holder.wvNote.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
                }
                // On API 16 and above the background is black with alpha 1 out of 255, which is
                // visually transparent; older versions use fully transparent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    holder.wvNote.setBackgroundColor(Color.argb(1, 0, 0, 0));
                }else {
                    holder.wvNote.setBackgroundColor(Color.TRANSPARENT);
                }

                holder.wvNote.setWebChromeClient(new WebChromeClient());

                // The link color masks off the alpha byte and prints six hex digits. For example,
                // a color of 0xFF3366CC becomes "3366CC", giving a CSS color of #3366CC.
                String data = "<html><head><style type=\"text/css\"> body {font-family: \"helvetica\"; font-size: 14;} " +
                        "a { color:#"+String.format("%06X", 0xFFFFFF & ContextCompat.getColor(context,R.color.HyperlinksColor))+"; text-decoration:none; } </style><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0'></head><body>" +
                        mediaSchedule.getNote() + "<body></html>";
                // A null base URL means relative links in the note have nothing to resolve
                // against, so only absolute URLs in the note will work.
                holder.wvNote.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }else {
                holder.txtNote.setText(mediaSchedule.getNote());
                holder.txtNote.setVisibility(View.VISIBLE);
                holder.wvNote.setVisibility(View.GONE);
            }
        }

        // HS apps take the title color from the stored "Default" preference, and only when it is
        // non-empty; that string must be a format Color.parseColor accepts or parsing throws.
        // Other apps use the packaged Default color.
        if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
            String defaultColor = sharedPreference.getValue(context, "Default");
            if (!TextUtils.isEmpty(defaultColor)) {
                holder.txtTitle.setTextColor(Color.parseColor(defaultColor));
            }
        } else {
            holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.Default));
        }

        String logoURL = mediaSchedule.getOpponentLogo();

        // Logos appear only on tablets and only for non-HS apps. On phones imgTeamLogo is not
        // touched here, and HS tablets hide it.
        if(((SidhelpApplication) context.getApplicationContext()).isTablet()){
            if (((SidhelpApplication) context.getApplicationContext()).isHsApp()) {
                holder.imgTeamLogo.setVisibility(View.GONE);
            } else {
                // The background is cleared and a placeholder is set before loading, so a recycled
                // row never briefly shows the previous opponent's logo while the new one loads.
                holder.imgTeamLogo.setBackgroundResource(0);
                holder.imgTeamLogo.setImageResource(R.drawable.noimage);
                if (mediaSchedule.getOpponentLogo().equals("") && TextUtils.isEmpty(mediaSchedule.getOpponentLogo())) {
                    holder.imgTeamLogo.setImageResource(R.drawable.noimage);
                } else {
                    imageLoader.displayImage(logoURL, holder.imgTeamLogo);
                }
            }
        }

        // Only the exact text "Not Played", case ignored, counts as upcoming; any other value,
        // including empty, is treated as a played game.
        if (mediaSchedule.getPlayed().equalsIgnoreCase("Not Played")) {
            handleUINotPlayed(holder, mediaSchedule);
        } else {
            handleUIPlayed(holder, mediaSchedule);
        }

    }

    /**
     * Played games show recap, stats and photo buttons, each only when its source is present;
     * audio, video and calendar apply only to upcoming games and are hidden.
     */
    private void handleUIPlayed(MyViewHolder holder, MediaSchedule mediaSchedule) {
        holder.imgAudio.setVisibility(View.GONE);
        holder.imgVideo.setVisibility(View.GONE);

        holder.imgCalendar.setVisibility(View.GONE);
        holder.imgCalendar.setClickable(false);
        holder.imgCalendar.setEnabled(false);

        // A recap ID of "0" means no recap. Otherwise the ID goes into the tag so recapListener
        // can fetch that article.
        if (mediaSchedule.getRecapID().equals("0")) {
            holder.imgRecap.setImageResource(R.drawable.btn_recap_disabled);
            holder.imgRecap.setClickable(false);
            holder.imgRecap.setEnabled(false);
            holder.imgRecap.setVisibility(View.GONE);
        } else {
            holder.imgRecap.setImageResource(R.drawable.btn_recap);
            holder.imgRecap.setClickable(true);
            holder.imgRecap.setEnabled(true);
            holder.imgRecap.setVisibility(View.VISIBLE);
            holder.imgRecap.setTag(mediaSchedule.getRecapID());
        }
        // The listener is attached in both branches; the disabled branch also hides the button
        // with GONE.
        holder.imgRecap.setOnClickListener(recapListener);

        // Played games use the game StatsURL, while upcoming games use TeamStatsURL in
        // handleUINotPlayed; both feed the same statsListener through the tag.
        if (TextUtils.isEmpty(mediaSchedule.getStatsURL())) {
            holder.imgStats.setImageResource(R.drawable.btn_stats_disabled);
            holder.imgStats.setClickable(false);
            holder.imgStats.setEnabled(false);
            holder.imgStats.setVisibility(View.GONE);
        } else {
            holder.imgStats.setImageResource(R.drawable.btn_stats);
            holder.imgStats.setClickable(true);
            holder.imgStats.setEnabled(true);
            holder.imgStats.setVisibility(View.VISIBLE);
            holder.imgStats.setTag(mediaSchedule.getStatsURL());
        }
        holder.imgStats.setOnClickListener(statsListener);
        // A gallery ID of "0" means no photos; otherwise the ID is tagged for galleryListener to
        // fetch thumbnails.
        if (mediaSchedule.getGalleryID().equals("0")) {
            holder.imgPhoto.setImageResource(R.drawable.btn_photos_disabled);
            holder.imgPhoto.setClickable(false);
            holder.imgPhoto.setEnabled(false);
            holder.imgPhoto.setVisibility(View.GONE);
        } else {
            holder.imgPhoto.setImageResource(R.drawable.btn_photos);
            holder.imgPhoto.setClickable(true);
            holder.imgPhoto.setEnabled(true);
            holder.imgPhoto.setVisibility(View.VISIBLE);
            holder.imgPhoto.setTag(mediaSchedule.getGalleryID());
        }
        holder.imgPhoto.setOnClickListener(galleryListener);
    }

    /**
     * Makes a bitmap background tile in both directions.
     */
    private static void fixBackgroundRepeat(View view) {
        // Non-bitmap backgrounds, such as shapes or colors, are left as they are.
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                // mutate() gives this view its own drawable state, so changing the tile mode does
                // not alter other views loaded from the same resource.
                bmp.mutate();
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    /**
     * Reports whether any substring looks like a URL, since find() does not require the whole note
     * to match. The pattern allows an optional scheme and an optional www, one to four
     * dot-terminated labels of at least two characters, a two-to-six-letter ending and an optional
     * path. Under it, "see example.com for tickets" counts, and so does any text like "ab.cd".
     */
    private boolean checkUrlInString(String stringToCheck){
        final String URL_REGEX = "((http:\\/\\/|https:\\/\\/)?(www.)?(([a-zA-Z0-9-]){2,}\\.){1,4}([a-zA-Z]){2,6}(\\/([a-zA-Z-_\\/\\.0-9#:?=&;,]*)?)?)";
        // The pattern is compiled again on every call, and this method runs once per bind that has
        // a non-empty note.
        Pattern url = Pattern.compile(URL_REGEX);
        Matcher matcher = url.matcher(stringToCheck);
        return matcher.find();
    }

    /**
     * Upcoming games show the calendar, video, audio and team stats buttons; recap and photos
     * apply only to played games and are hidden.
     */
    private void handleUINotPlayed(MyViewHolder holder, MediaSchedule mediaSchedule) {
        holder.imgRecap.setVisibility(View.GONE);
        holder.imgPhoto.setVisibility(View.GONE);

        holder.imgCalendar.setVisibility(View.VISIBLE);
        holder.imgCalendar.setClickable(true);
        holder.imgCalendar.setEnabled(true);

        // The calendar needs several fields, so they travel together as a map in the tag.
        // calenderListener casts the tag back to HashMap<String, String> with these exact keys.
        HashMap<String, String> tags = new HashMap<>();
        tags.put("title", mediaSchedule.getSportName());
        tags.put("description", mediaSchedule.getNote());
        tags.put("eventLocation", mediaSchedule.getLocation());
        tags.put("icalDate", mediaSchedule.getIcalDate());

        holder.imgCalendar.setTag(tags);
        holder.imgCalendar.setOnClickListener(calenderListener);


        // A video or audio URL that is null or empty hides the button; otherwise the URL is tagged
        // for the shared browser-opening listener.
        if (TextUtils.isEmpty(mediaSchedule.getTeamVideoURL())) {
            holder.imgVideo.setImageResource(R.drawable.btn_video_disabled);
            holder.imgVideo.setClickable(false);
            holder.imgVideo.setEnabled(false);
            holder.imgVideo.setVisibility(View.GONE);
        } else {
            holder.imgVideo.setImageResource(R.drawable.btn_video);
            holder.imgVideo.setClickable(true);
            holder.imgVideo.setEnabled(true);
            holder.imgVideo.setVisibility(View.VISIBLE);
            holder.imgVideo.setTag(mediaSchedule.getTeamVideoURL());
        }
        holder.imgVideo.setOnClickListener(videoListener);
        if (TextUtils.isEmpty(mediaSchedule.getTeamAudioURL())) {
            holder.imgAudio.setImageResource(R.drawable.sb_audio_disabled);
            holder.imgAudio.setClickable(false);
            holder.imgAudio.setEnabled(false);
            holder.imgAudio.setVisibility(View.GONE);
        } else {
            holder.imgAudio.setImageResource(R.drawable.sb_audio);
            holder.imgAudio.setClickable(true);
            holder.imgAudio.setEnabled(true);
            holder.imgAudio.setVisibility(View.VISIBLE);
            holder.imgAudio.setTag(mediaSchedule.getTeamAudioURL());
        }
        holder.imgAudio.setOnClickListener(audioListener);
        if (TextUtils.isEmpty(mediaSchedule.getTeamStatsURL())) {
            holder.imgStats.setImageResource(R.drawable.btn_stats_disabled);
            holder.imgStats.setClickable(false);
            holder.imgStats.setEnabled(false);
            holder.imgStats.setVisibility(View.GONE);
        } else {
            holder.imgStats.setImageResource(R.drawable.btn_stats);
            holder.imgStats.setClickable(true);
            holder.imgStats.setEnabled(true);
            holder.imgStats.setVisibility(View.VISIBLE);
            holder.imgStats.setTag(mediaSchedule.getTeamStatsURL());
        }
        holder.imgStats.setOnClickListener(statsListener);

    }

    /**
     * Checks the network first. The tag is the recap ID set in handleUIPlayed, which becomes the
     * news ID passed on.
     */
    private View.OnClickListener recapListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utills.getInstance().isNetworkAvailable(context)) {
                showNoNetworkSnackBar();
            } else {
                String newsID = (v.getTag()).toString();
                navigateToArticleScreen(newsID);
            }
        }
    };

    /**
     * The tag is the gallery ID set in handleUIPlayed; the thumbnails are fetched before any
     * screen opens.
     */
    private View.OnClickListener galleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utills.getInstance().isNetworkAvailable(context)) {
                showNoNetworkSnackBar();
            } else {
                String galleryId = (v.getTag()).toString();
                navigateToGalleryScreen(galleryId);
            }
        }
    };

    /**
     * Does not open a screen directly: the article screen opens only after the JSON fetch
     * succeeds.
     */
    private void navigateToArticleScreen(String newsID) {
        getNewsIdDetailJsonData(newsID);
    }

    /**
     * Checks the network again before starting the thumbnail request.
     */
    private void navigateToGalleryScreen(String galleryId) {
        if (!Utills.getInstance().isNetworkAvailable(context)) {
            showNoNetworkSnackBar();
        } else {
            getThumbnailJsonData(galleryId);
        }
    }

    /**
     * Opens the tagged URL in ChildActivity's browser mode, sliding in from the right. The context
     * must be an AppCompatActivity for the transition cast.
     */
    private View.OnClickListener statsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utills.getInstance().isNetworkAvailable(context)) {
                Utills.getInstance().showSnackBar(mainLayout, context.getResources().getString(R.string.error_network_connection));
            } else {
                Intent browserIntent = new Intent(context, ChildActivity.class);
                browserIntent.putExtra("type", ChildActivity.ChildDataType.Browser.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", mTeams);
                browserIntent.putExtra("linkName", "");
                browserIntent.putExtra("url", v.getTag().toString());
                browserIntent.putExtra("stats", true);
                context.startActivity(browserIntent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    /**
     * Uses the same intent and extras as statsListener, including "stats" set to true, with the
     * tagged audio URL as "url".
     */
    private View.OnClickListener audioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utills.getInstance().isNetworkAvailable(context)) {
                Utills.getInstance().showSnackBar(mainLayout, context.getResources().getString(R.string.error_network_connection));
            } else {
                Intent browserIntent = new Intent(context, ChildActivity.class);
                browserIntent.putExtra("type", ChildActivity.ChildDataType.Browser.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", mTeams);
                browserIntent.putExtra("linkName", "");
                browserIntent.putExtra("url", v.getTag().toString());
                browserIntent.putExtra("stats", true);
                context.startActivity(browserIntent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
           }
    };

    /**
     * Same intent and extras as statsListener, with the tagged video URL as "url".
     */
    private View.OnClickListener videoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utills.getInstance().isNetworkAvailable(context)) {
                Utills.getInstance().showSnackBar(mainLayout, context.getResources().getString(R.string.error_network_connection));
            } else {
                Intent browserIntent = new Intent(context, ChildActivity.class);
                browserIntent.putExtra("type", ChildActivity.ChildDataType.Browser.ordinal());
                browserIntent.putExtra("position", mPos);
                browserIntent.putExtra("teams", mTeams);
                browserIntent.putExtra("linkName", "");
                browserIntent.putExtra("url", v.getTag().toString());
                browserIntent.putExtra("stats", true);
                context.startActivity(browserIntent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    };

    /**
     * When READ_CALENDAR is denied, nothing is requested at runtime here; a dialog instead offers
     * to open this app's system settings page. The event is built only when the permission is
     * granted.
     */
    private View.OnClickListener calenderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int permissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALENDAR);
            if(permissionCheck == PackageManager.PERMISSION_DENIED){
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("This permission is Required to add a event to calender. ")
                        .setTitle("Permission required");

                builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Targets this package's details page in system settings, with flags so
                        // that page does not stay in history or recents.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        context.startActivity(intent);
                        ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });

                // The negative button has no action; setCancelable(false) means the dialog can be
                // left only through one of its two buttons.
                builder.setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();

            }else if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // The unchecked cast relies on handleUINotPlayed having tagged imgCalendar with a
                // HashMap<String, String>.
                HashMap<String, String> tags = (HashMap<String, String>) v.getTag();
                handleCalender(tags);
            }
        }
    };

    /**
     * Opens the calendar app's event editor prefilled from the tag map, so the user confirms the
     * event there rather than it being written directly.
     */
    private void handleCalender(HashMap<String, String> tags) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", tags.get("title"));
        intent.putExtra("description", tags.get("description"));
        intent.putExtra("eventLocation", tags.get("eventLocation"));
        // Zone and timestamp parsing repeat onBindViewHolder: the TZID value sets the zone, and
        // the last 15 characters give the local start time.
        String icalDate = tags.get("icalDate");
        int timeZoneStart = icalDate.indexOf("TZID=");
        int timeZoneEnd = icalDate.indexOf(":", timeZoneStart);
        String schoolTimeZoneText = "";

        if (timeZoneStart != -1 && timeZoneEnd != -1) {
            schoolTimeZoneText = icalDate.substring(timeZoneStart + 5, timeZoneEnd);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(schoolTimeZoneText));
        try {
            Date date = dateFormat.parse(icalDate.substring(icalDate.length() - 15));
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date.getTime());
            // The end time is fixed at 6,000,000 ms after the start, which is 100 minutes.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date.getTime() + 6000000L);
            context.startActivity(intent);
            ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (ParseException e) {
            e.printStackTrace();
            showErrorSnackBar();
        }
    }

    private void showNoNetworkSnackBar() {
        Utills.getInstance().showSnackBar(mainLayout, context.getResources().getString(R.string.error_network_connection));
    }

    private void showErrorSnackBar() {
        Utills.getInstance().showSnackBar(mainLayout, context.getResources().getString(R.string.error_msg));
    }

    @Override
    public int getItemCount() {
        // One row per schedule entry; the list must be non-null.
        return scheduleList.size();
    }

    /**
     * Looks up each row's views once at creation, so binds only set content. Every ID must exist
     * in activity_scoreboard_row with a matching view type, or the casts fail.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imgTeamLogo;
        TextView txtTitle, txtVsTitle, txtDateTime, txtPlace;
        ImageView imgStats, imgRecap, imgVideo, imgAudio, imgPhoto, imgCalendar;
        TextView txtMatchPoints;
        TextView txtFinalResult;
        TextView txtNote;
        WebView wvNote;

        private MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imgTeamLogo = (ImageView) itemView.findViewById(R.id.imgTeamLogo);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtVsTitle = (TextView) itemView.findViewById(R.id.txtVsTitle);
            txtDateTime = (TextView) itemView.findViewById(R.id.txtDateTime);
            txtPlace = (TextView) itemView.findViewById(R.id.txtPlace);
            imgStats = (ImageView) itemView.findViewById(R.id.imgStats);
            imgRecap = (ImageView) itemView.findViewById(R.id.imgRecap);
            imgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
            imgAudio = (ImageView) itemView.findViewById(R.id.imgAudio);
            imgPhoto = (ImageView) itemView.findViewById(R.id.imgPhoto);
            imgCalendar = (ImageView) itemView.findViewById(R.id.imgCalendar);
            txtMatchPoints = (TextView) itemView.findViewById(R.id.txtMatchPoints);
            txtFinalResult = (TextView) itemView.findViewById(R.id.txtFinalResult);
            txtNote = (TextView) itemView.findViewById(R.id.txtNote);
            wvNote = (WebView) itemView.findViewById(R.id.webViewNote);
        }
    }

    /**
     * A successful response must contain data.galleries as a non-empty array, which is handed
     * whole as a JSON string to LinksChildActivity in thumbnail mode. An empty array or a JSON
     * error opens nothing and shows no message, while a network error shows the error snackbar.
     */
    private void getThumbnailJsonData(final String galleryId) {
        String linkUrl = getThumbnailUrl(galleryId);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, linkUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null && response.length() != 0 && response.optJSONObject("data") != null) {
                    try {
                        JSONArray galleriesArray = response.getJSONObject("data").getJSONArray("galleries");
                        if (galleriesArray != null && galleriesArray.length() != 0) {
                            Intent intent = new Intent(context, LinksChildActivity.class);
                            intent.putExtra("data", galleriesArray.toString());
                            intent.putExtra("type", LinksChildActivity.linksDataType.Thumbnail.ordinal());
                            intent.putExtra("teams", mTeams);
                            intent.putExtra("position", mPos);
                            context.startActivity(intent);
                            ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorSnackBar();
            }
        }) {
            // Each request sends a JSON Content-Type header even though the GET has no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Runs asynchronously on the shared queue, and its callbacks arrive later; the gallery
        // screen opens only from onResponse.
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds the URL as base site URL plus the formatted gallery path. The version reads "a-" plus
     * the installed versionName and stays "a-0.0.0" if the package lookup fails.
     */
    private String getThumbnailUrl( String galleryId) {
        String version = "a-0.0.0";
        try {
            version = "a-" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        String api = context.getResources().getString(R.string.api);
        // HS apps read the base URL from the stored "SiteURL" preference, while other apps use the
        // packaged SiteURL string.
        String url = ((SidhelpApplication) context.getApplicationContext()).isHsApp() ? sharedPreference.getValue(context, "SiteURL") : context.getResources().getString(R.string.SiteURL);
        return url + context.getResources().getString(R.string.api_photos_galleries_galleriesID, api, version, galleryId);
    }

    /**
     * Only the first element of data.articles is sent to ChildActivity as a headline article. A
     * missing or empty response, a missing data object or a JSON error shows the error snackbar,
     * but an empty articles array opens nothing and shows nothing.
     */
    private void getNewsIdDetailJsonData(final String newsID) {
        String articleUrl = getArticleUrl(context, newsID);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, articleUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null && response.length() != 0) {
                    if (response.optJSONObject("data") != null) {
                        try {
                            JSONArray articlesArray = response.getJSONObject("data").getJSONArray("articles");
                            if (articlesArray != null && articlesArray.length() != 0) {
                                JSONObject data = articlesArray.getJSONObject(0);
                                Intent intent = new Intent(context, ChildActivity.class);
                                intent.putExtra("data", data.toString());
                                intent.putExtra("type", ChildActivity.ChildDataType.HeadlinesArticle.ordinal());
                                intent.putExtra("teams", mTeams);
                                intent.putExtra("sportName", "");
                                context.startActivity(intent);
                                ((AppCompatActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showErrorSnackBar();
                        }
                    }else {
                        showErrorSnackBar();
                    }
                }else {
                    showErrorSnackBar();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorSnackBar();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        VolleySingleton.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Mirrors getThumbnailUrl but formats the article path with the news ID. The version falls
     * back to "a-0.0.0" when the package lookup fails.
     */
    private String getArticleUrl(Context context, String newsID) {
        String version = "a-0.0.0";
        try {
            version = "a-" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG, "Error getting version name", e);
        }
        String api = context.getResources().getString(R.string.api);
        String url = ((SidhelpApplication) context.getApplicationContext()).isHsApp() ? sharedPreference.getValue(context, "SiteURL") : context.getResources().getString(R.string.SiteURL);
        return url + context.getResources().getString(R.string.api_news_articles_articleID, api, version, newsID);
    }
}
