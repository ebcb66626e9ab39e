/*
 * Static helpers that launch share, email and Play Store screens by firing intents on
 * iTubeApplication.getInstance(). They also do small lookups: a region-plus-category cache key,
 * drawer subtitles read from TubeDb, the toolbar height and dp-to-pixel sizes, theme colours, and
 * the thumbnail URL picked by the configured quality. The launch helpers keep no state; each
 * builds its intents and starts them at once. getCategoryRegionKey and getDrawerSubText are the
 * parts tied to what TubeDb stores.
 */
package com.apps.lifesavi.itube.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.apps.lifesavi.itube.Config;
import com.apps.lifesavi.itube.application.Configuration;
import com.apps.lifesavi.itube.application.iTubeApplication;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.model.TubeItem;

public class AppUtils {

    /**
     * Sends the text to any app that accepts the given MIME type, adding the app name and a Play
     * Store link built from the package name. Both the inner intent and the chooser carry
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when startActivity is called from a context
     * that is not an Activity.
     */
    public static void share(String subject, String text, String type) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType(type);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text + "\nShared via : " + Config.APP_NAME + "- Get latest trending videos :\nhttps://play.google.com/store/apps/details?id=" + iTubeApplication.getContext().getPackageName());
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share using");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iTubeApplication.getInstance().startActivity(shareIntent);
    }

    public static void shareAppLink(){
        String packageName = iTubeApplication.getContext().getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType(Constants.INTENT_SHARE_BODY_TEXT_TYPE);
        sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.APP_NAME + "- Get latest trending videos :\nhttps://play.google.com/store/apps/details?id=" + packageName );
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, Constants.APP_NAME);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iTubeApplication.getInstance().startActivity(shareIntent);
    }

    public static void sendFeedback() {
        String mail = Configuration.Companion.getFeedbackEmail().trim();
        // ACTION_SENDTO with a mailto URI limits the choices to email apps. The configured address
        // is trimmed first, so stray spaces around it do not reach the recipient field.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts( "mailto",mail, null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,  Config.APP_NAME + ": Suggestion for improvement");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent emailChooserIntent = Intent.createChooser(emailIntent, "Send Suggestion Using Email");
        emailChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        iTubeApplication.getInstance().startActivity(emailChooserIntent);
    }

    public static void openAppInPlayStore(){
        final String appPackageName = iTubeApplication.getInstance().getPackageName();
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iTubeApplication.getInstance().startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iTubeApplication.getInstance().startActivity(browserIntent);
        }
    }


    public static void openProApp(String packageName) {
        // A null or empty package name is ignored, so no store link without an id is opened.
        if (TextUtils.isEmpty(packageName)) return;
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iTubeApplication.getInstance().startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iTubeApplication.getInstance().startActivity(browserIntent);
        }
    }

    /**
     * The region code comes first even though it is the second argument: region "US" and category
     * "10" give "US10". TubeDb.setVideos and getVideos build their keys with this, so changing the
     * order would strand cached video lists.
     */
    public static String getCategoryRegionKey(String catId , String regionCode){
        return regionCode + catId;
    }

    /**
     * Returns "N Videos" for the saved entry only when the stored count is above zero, and the
     * selected region code for the region entry. Every other id, and a zero count, gives an empty
     * string.
     */
    public static String getDrawerSubText(int id){
        String subText = "";
        if(id == Constants.DrawerConstants.SAVED){
            int savedVideos = TubeDb.getSaveCount();
            if(savedVideos > 0 ){
                subText = savedVideos + " Videos";
            }
        }else if(id == Constants.DrawerConstants.REGION){
            subText = TubeDb.getSelectedRegionCode();
        }
        return subText;
    }





    public static int getToolBarHeight(){
        Resources resources = iTubeApplication.getContext().getResources();
        // getIdentifier returns 0 when the platform dimension is not found, which selects the 48
        // dp fallback below.
        int sizeResId = resources.getIdentifier("action_bar_size", "dimen", "android");
        int size = 0;
        if (sizeResId > 0) {
            size = resources.getDimensionPixelSize(sizeResId);
        }else{
            size = (int) convertDpToPixel(iTubeApplication.getContext(),48);
        }
        return  size;
    }





    public static float convertDpToPixel(Context context, float dp){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 makes a later int cast round to nearest: 10 dp at density 1.5 gives 15.5,
        // which casts to 15, while 10 dp at density 1.75 gives 18.0, which casts to 18.
        return dp * metrics.density + .5f;
    }

    public static int getAttributeColor(Context context,int id){
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }

    /**
     * Picks the thumbnail for the configured quality, ignoring case: "HD", "High" and "Medium" map
     * to those sizes, and any other non-empty value maps to low. An empty setting falls back to
     * the medium URL, as does any exception raised while reading the setting or reaching the
     * chosen thumbnail.
     */
    public static String getImageUrl(TubeItem tubeItem){
        try {
            String quality = Configuration.Companion.getThumbnailQuality();
            if (!quality.isEmpty()) {
                if (quality.equalsIgnoreCase("HD")) {
                    return tubeItem.getSnippet().getThumbnails().hd.getUrl();
                } else if (quality.equalsIgnoreCase("High")) {
                    return tubeItem.getSnippet().getThumbnails().high.getUrl();
                } else if (quality.equalsIgnoreCase("Medium")) {
                    return tubeItem.getSnippet().getThumbnails().medium.getUrl();
                }else{
                    return tubeItem.getSnippet().getThumbnails().low.getUrl();
                }
            }
        } catch (Exception e) {
            return tubeItem.getSnippet().getThumbnails().medium.getUrl();
        }
        return tubeItem.getSnippet().getThumbnails().medium.getUrl();
    }

}
