/*
 * Groups Android UI and device helpers behind a lazily created shared instance, alongside several
 * static ones. The tab helpers take a tab-bar TypedArray, such as one from getSchoolTab, and turn
 * it into title lists by reading each entry's string array, whose first item is the tab key. The
 * drawable helpers build press feedback: a RippleDrawable on Lollipop and later, and before that
 * either a StateListDrawable or null. The remaining methods read screen size and column counts,
 * check connectivity and JSON keys, and post a Snackbar. No state is shared between them beyond
 * the cached instance.
 */
package com.selnodor.lib.extras;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.selnodor.lib.R;
import com.selnodor.lib.lib.SidhelpApplication;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Utills {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static Utills instance = null;
    /**
     * Positions of width and height in the array that getScreenSize returns.
     */
    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;

    public static Utills getInstance() {

        if (instance == null) {
            instance = new Utills();
        }

        return instance;
    }


    /**
     * Types 0 to 3 select one of four tab-bar arrays, and any other value returns null. Android
     * expects the caller to recycle the returned TypedArray once it has finished with it.
     */
    public TypedArray getSchoolTab(Context context, int type) {
        TypedArray schoolTab = null;
        switch (type) {
            case 0:
                schoolTab = context.getResources().obtainTypedArray(R.array.TabBars);
                break;

            case 1:
                schoolTab = context.getResources().obtainTypedArray(R.array.TabBars_photos);
                break;

            case 2:
                schoolTab = context.getResources().obtainTypedArray(R.array.TabBars_staff);
                break;

            case 3:
                schoolTab = context.getResources().obtainTypedArray(R.array.TabBars_staff_photo);
                break;

            default:
                break;
        }
        return schoolTab;
    }

    public void showSnackBar(final View coordinatedLayout, final String message){
        System.out.println("robin view "+coordinatedLayout);
        System.out.println("robin message "+message);
        // Posted, so that a call made before the view is on the screen shows once it is attached.
        coordinatedLayout.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(coordinatedLayout, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }


    /*This function returns the number of columns which can fit in a screen for a single cell
     * of width 180 dp*/
    public int calculateNoOfColumns(Context context) {
        // widthPixels divided by density gives the width in dp, and the int cast rounds down. For
        // example, 1080 px at density 3.0 is 360 dp, which gives 2 columns, and a screen narrower
        // than 180 dp gives 0.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density / 180f);
    }

    /**
     * To check if screen size has be retrieved successfully
     *
     * @param screenSize - screen size to handle
     * @return true if both width and height are valid
     */
    private static boolean isScreenSizeRetrieved(int[] screenSize) {
        // A zero in either dimension counts as a failed read, and that sends getScreenSize on to
        // its next fallback.
        return (screenSize[WIDTH_INDEX] != 0 && screenSize[HEIGHT_INDEX] != 0);
    }

    /**
     * To retrieve screen size using various way
     *
     * @param context - application or service context
     * @return integer array with width and height
     */
    public static int[] getScreenSize(Context context) {
        // Both entries start at zero, so each fallback runs only while some earlier source has
        // left a zero.
        int screenSize[] = {0, 0};
        WindowManager window = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();

        Point newPoint = new Point();
        // getSize reports the size in pixels, so all three sources yield pixel values.
        display.getSize(newPoint);
        screenSize[WIDTH_INDEX] = newPoint.x;
        screenSize[HEIGHT_INDEX] = newPoint.y;

        // Fall back to the display metrics
        if (!isScreenSizeRetrieved(screenSize)) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            screenSize[WIDTH_INDEX] = displaymetrics.widthPixels;
            screenSize[HEIGHT_INDEX] = displaymetrics.heightPixels;
        }

        // Last fallback: the deprecated display getters
        if (!isScreenSizeRetrieved(screenSize)) {
            screenSize[WIDTH_INDEX] = display.getWidth();
            screenSize[HEIGHT_INDEX] = display.getHeight();
        }

        return screenSize;
    }

    public boolean isLazyLoadView(Context context) {
        // The string is read through the application-wide context, not through the context
        // argument. The result is true only on an exact, case-sensitive match.
        if (SidhelpApplication.getAppContext().getResources().getString(R.string.lazy_load).equals("lazyloadheadline")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean contains(JSONObject jsonObject, String strKey) {
        // Returns true only when the object exists, the key is present, and its value is not JSON
        // null, so callers can then read the value without a null check.
        return (jsonObject != null && jsonObject.has(strKey) && !jsonObject.isNull(strKey));
    }

    public boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        // Only mobile and Wi-Fi count as connected. An active network of any other type gives
        // false.
        int[] networkTypes = {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI};
        try {
            ConnectivityManager connectivityManager
                    =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            for (int networkType : networkTypes) {
                // The active network is looked up again on each pass, and true is returned as soon
                // as its type matches one of the two listed types.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == networkType)
                    return true;
            }
        } catch (Exception e) {
            // Any exception during the lookup is reported as no network rather than passed on to
            // the caller.
            return isNetworkAvailable;
        }
        return isNetworkAvailable;
    }

    public ArrayList<String> getTeamTitles(Context context,TypedArray tabArray){
        ArrayList<String> teamTitles=new ArrayList<>();
        for (int i = 0; i < tabArray.length(); i++) {
            // Each entry must hold the resource id of a string array, because the default 0 is not
            // a valid array id and getStringArray fails on it. Item 0 is the tab key and item 1
            // its title.
            String[] attrs = context.getResources().getStringArray(tabArray.getResourceId(i, 0));
            // Only the five teamwise keys add a title, compared without case. Titles keep the
            // order of the tab array, and other keys are skipped.
            if(attrs[0].equalsIgnoreCase("teamwise_news")){
                teamTitles.add(attrs[1]);
            }
            else if(attrs[0].equalsIgnoreCase("teamwise_schedule")){
                teamTitles.add(attrs[1]);
            }
            else if(attrs[0].equalsIgnoreCase("teamwise_roster")){
                teamTitles.add(attrs[1]);
            }
            else if(attrs[0].equalsIgnoreCase("teamwise_coaches")){
                teamTitles.add(attrs[1]);
            }
            else if(attrs[0].equalsIgnoreCase("teamwise_links")){
                teamTitles.add(attrs[1]);
            }
        }
        return teamTitles;
    }


    public ArrayList<String> getTitles(Context context, int index, TypedArray tabArray) {
        ArrayList<String> titles=new ArrayList<>();
        for (int i = 0; i < tabArray.length(); i++) {
            // index picks which column of the entry's string array to collect. It must be smaller
            // than every matched array's length, or the read throws
            // ArrayIndexOutOfBoundsException.
            String[] attrs = context.getResources().getStringArray(tabArray.getResourceId(i, 0));
            if(attrs[0].equalsIgnoreCase("customizedNewsPage")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("schedule")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("teams")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("photos")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("UniversitySound")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("links")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].startsWith("CustomTab")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("staff")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("mediaschedule")){
                titles.add(attrs[index]);
            }
            else if(attrs[0].equalsIgnoreCase("youtubePlaylist")){
                titles.add(attrs[index]);
            }else if(attrs[0].equalsIgnoreCase("Hsapp")){
                titles.add(attrs[index]);
            }else if(attrs[0].equalsIgnoreCase("facilities")){
                titles.add(attrs[index]);
            }

        }

        return titles;
    }

    /*
     * Get right color ripple for the given press color for material design
     * using color state list
     */
    public RippleDrawable getPressedColorRippleDrawable(int normalColor, int pressedColor) {
        RippleDrawable rippleDrawable;
        // Before Lollipop there is no RippleDrawable class, so callers must handle a null return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The normal color fills the content layer and the pressed color tints the ripple.
            // With no mask, the ripple is bounded by the content.
            rippleDrawable = new RippleDrawable(getPressedColorSelector(normalColor, pressedColor), getColorDrawableFromColor(normalColor), null);
        } else {
            rippleDrawable =
                    null;
        }
        return rippleDrawable;
    }

    public static ColorStateList getPressedColorSelector(int normalColor, int pressedColor) {

        return new ColorStateList(
                new int[][]{
                        new int[]{}
                },
                new int[]{
                        pressedColor
                }
        );

    }

    public static ColorDrawable getColorDrawableFromColor(int color) {
        return new ColorDrawable(color);

    }

    /* To get ripple color drawable  for material design*/
    public Drawable getAdaptiveRippleDrawable(int normalColor, int pressedColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // There is no content layer, so at rest nothing is drawn, and the rounded mask limits
            // the ripple to the view's bounds.
            return new RippleDrawable(ColorStateList.valueOf(pressedColor), null, getRippleMask(normalColor));
        } else {
            return getStateListDrawable(normalColor, pressedColor);
        }
    }
    private  static Drawable getRippleMask(int color) {
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners,
        // given in pixels. Filling all of them with 3 rounds every corner equally.
        float[] outerRadii = new float[8];
        Arrays.fill(outerRadii,3);
        RoundRectShape r = new RoundRectShape(outerRadii, null,null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(r);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
    public static StateListDrawable getStateListDrawable(int normalColor,int pressedColor){
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so pressed, focused and activated
        // are checked first, and the empty catch-all must be added last.
        stateListDrawable.addState(new int[]{	android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[]{ android.R.attr.state_focused }, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[]{ android.R.attr.state_activated }, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[] {}, new ColorDrawable(normalColor));
        return stateListDrawable;
    }

}
