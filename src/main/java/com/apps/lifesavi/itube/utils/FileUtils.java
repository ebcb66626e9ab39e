/*
 * Loads a JSON asset file and deserializes it with Gson, using the Type when one is given and the
 * Class otherwise. Read failures and syntax failures are logged and give null, so callers must
 * handle a null result.
 */
package com.apps.lifesavi.itube.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class FileUtils {

    public static <T> T getFromAssetsFolder(Context context, String assetFileName, Class<T> classOfT, Type type ) {
        AssetManager am = context.getAssets();
        BufferedReader reader = null;
        T t = null;
        StringBuilder content = new StringBuilder();
        try {

            reader = new BufferedReader(
                    new InputStreamReader(am.open(assetFileName)));

            String line;
            // Lines are joined with no separator; in JSON, newlines only serve as whitespace
            // between tokens.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }

            // A non-null Type wins, which lets callers ask for generic results such as a list of a
            // model class.
            if(type != null){
                t = new Gson().fromJson(content.toString(), type);
            }else{
                t = new Gson().fromJson(content.toString(), classOfT);
            }


        } catch (IOException e) {
            Log.i(IOException.class.getName(), e.getMessage());
        } catch (JsonSyntaxException e) {
            Log.i(JsonSyntaxException.class.getName(), e.getMessage());
        } finally {
            // Closing happens whether or not parsing succeeded, and a failure to close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return t;
    }

}
