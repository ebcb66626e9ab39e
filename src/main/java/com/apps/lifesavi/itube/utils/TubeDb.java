/*
 * Static wrapper over Paper storage. Session data sits in the default book; the chosen region,
 * saved videos and saved count sit in PAPER_DB_CONSISTENT; the admin config map sits in
 * PAPER_DB_CONFIG; and Firebase categories sit in PAPER_DB_FIREBASE_LOCAL. Category lists and
 * per-category video lists are keyed with the selected region code as a prefix, so after
 * setSelectedRegionTo the same getters read a different region's cache. Getters return the default
 * passed to read when a key is absent.
 */
package com.apps.lifesavi.itube.utils;

import android.util.Log;

import com.apps.lifesavi.itube.admin.model.Category;
import com.apps.lifesavi.itube.constant.Constants;
import com.apps.lifesavi.itube.model.Region;
import com.apps.lifesavi.itube.model.Snippet;
import com.apps.lifesavi.itube.model.TubeItem;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.apps.lifesavi.itube.constant.Constants.PaperDbConstants.*;

public class TubeDb {

    public static void setCategories(List<TubeItem> tubeItems){
        // With region "US", the key is "US" followed by PAPER_DB_LABEL_CATEGORIES, so each region
        // keeps its own category list.
        Paper.book().write(getSelectedRegionCode()+PAPER_DB_LABEL_CATEGORIES,tubeItems);
    }

    public static List<TubeItem> getCategories(){
        // Returns null, not an empty list, when this region has nothing cached.
        return Paper.book().read(getSelectedRegionCode()+PAPER_DB_LABEL_CATEGORIES,null);
    }

    public static void setSelectedRegionTo(String regionCode){
        Paper.book(PAPER_DB_CONSISTENT).write(PAPER_DB_KEY_REGION_CODE,regionCode);
    }

    public static String getSelectedRegionCode(){
        // Returns PAPER_DB_LABEL_DEFAULT_REGION_CODE until a region has been set.
        return Paper.book(PAPER_DB_CONSISTENT).read(PAPER_DB_KEY_REGION_CODE,PAPER_DB_LABEL_DEFAULT_REGION_CODE);
    }

    public static void setSaveVideos(List<TubeItem> videos ){
        Paper.book(PAPER_DB_CONSISTENT).write(PAPER_DB_KEY_SAVED_VIDEO,videos);
    }

    public static List<TubeItem> getSaveVideos(){
        return Paper.book(PAPER_DB_CONSISTENT).read(PAPER_DB_KEY_SAVED_VIDEO,new ArrayList<>());
    }

    public static void setSaveCount(int saved ){
        // The count is stored apart from the saved list; nothing here derives one from the other.
        Paper.book(PAPER_DB_CONSISTENT).write(PAPER_DB_KEY_SAVED_COUNT,saved);
    }

    public static int getSaveCount(){
        return Paper.book(PAPER_DB_CONSISTENT).read(PAPER_DB_KEY_SAVED_COUNT,0);
    }

    public static List<Region> getRegions(){
        return Paper.book().read(PAPER_DB_KEY_REGIONS,new ArrayList<>());
    }

    public static void setRegions(List<Region> regions){
        Paper.book().write(PAPER_DB_KEY_REGIONS,regions);
    }

    public static void setLocalRegions(List<Region> regions){
        Paper.book().write(PAPER_DB_KEY_RECENT_REGIONS,regions);
    }

    public static List<Region> getLocalRegions(){
        return Paper.book().read(PAPER_DB_KEY_RECENT_REGIONS,new ArrayList<>());
    }


    /** Each Category are grouped by category id and there regions */
    // This will store regionCode + category
    public static void setVideos(String categoryId,List<TubeItem> videos){
        // The key is the region code followed by the category id, as built by
        // AppUtils.getCategoryRegionKey: "IN" and "10" give "IN10".
        Paper.book().write(AppUtils.getCategoryRegionKey(categoryId, TubeDb.getSelectedRegionCode()),videos);
    }

    public static List<TubeItem> getVideos(String categoryId){
        // Returns null when this category has nothing cached for the current region.
        return Paper.book().read(AppUtils.getCategoryRegionKey(categoryId, TubeDb.getSelectedRegionCode()),null);
    }

    public static void setCurrentVideoItem(TubeItem tubeItem){
        Paper.book().write(PAPER_DB_LABEL_CURRENT_CHANNEL_ITEM,tubeItem);
    }

    public static TubeItem getCurrentVideoItem(){
        return Paper.book().read(PAPER_DB_LABEL_CURRENT_CHANNEL_ITEM,null);
    }




    public static HashMap<String, Object> getConfigMap(){
        return Paper.book(PAPER_DB_CONFIG).read(PAPER_DB_ADMIN_CONFIGURATION,new HashMap<>());
    }

    public static void setConfigMap(HashMap<String,Object> map){
        Paper.book(PAPER_DB_CONFIG).write(PAPER_DB_ADMIN_CONFIGURATION,map);
    }

    public static void setInstanceId(String id){
        // Also sets the shared static field, so code in this process has the id without reading
        // storage.
        Constants.FIREBASE_INSTANCE_ID  = id;
        Paper.book().write(PAPER_DB_INSTANCE_ID,id);
    }



    /**
     * Keeps only the id, title, videos, url and fit flag from each snippet; other TubeItem fields
     * are not stored.
     */
    public static void setTubeItemFirebaseCategories(List<TubeItem> tubeItems){
        List<Category> categories = new ArrayList<>();
        for(TubeItem tubeItem : tubeItems){
            Category category = new Category(
                    tubeItem.getSnippet().getId(),
                    tubeItem.getSnippet().getTitle(),
                    tubeItem.getSnippet().getVideos(),
                    tubeItem.getSnippet().getUrl(),
                    tubeItem.getSnippet().isFitToContainer()
            );
            categories.add(category);
        }
        TubeDb.setFirebaseCategories(categories);
    }

    public static List<TubeItem> getFirebaseCategories(){
        // The default is an empty list, so when nothing is stored the result is empty and the log
        // shows a count of zero.
        List<Category> categories = Paper.book(PAPER_DB_FIREBASE_LOCAL).read(PAPER_DB_LABEL_CATEGORIES,new ArrayList());
        List<TubeItem> tubeItems = new ArrayList<>();
        // Rebuilds items that hold only a snippet with the five stored fields, mirroring
        // setTubeItemFirebaseCategories.
        for(Category category : categories){
            TubeItem tubeItem = new TubeItem();
            Snippet snippet = new Snippet();
            snippet.setId(category.getId());
            snippet.setTitle(category.getTitle());
            snippet.setVideos(category.getVideos());
            snippet.setUrl(category.getUrl());
            snippet.setFitToContainer(category.getFitToContainer());
            tubeItem.setSnippet(snippet);
            tubeItems.add(tubeItem);
        }
        Log.i("XXX","Fetched from Local  :" + categories.size());
        return tubeItems;
    }

    public static void setFirebaseCategories(List<Category> categories){
        Log.i("XXX","Saved to Local : " + categories.size());
        Paper.book(PAPER_DB_FIREBASE_LOCAL).write(PAPER_DB_LABEL_CATEGORIES,categories);
    }

}
