/*
 * Reads the whole asset into memory, decodes it as UTF-8 and parses it as a JSON array. It appends
 * one RecylerViewMVC per element to the list owned by the given model. That list is never cleared,
 * so reading into the same model twice lists every profile twice.
 */
package com.ZallaLix.messironaldoneymarcalling.Utils;

import android.content.Context;

import com.ZallaLix.messironaldoneymarcalling.Model.RecylerViewDataModel;
import com.ZallaLix.messironaldoneymarcalling.Model.RecylerViewMVC;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the profiles from assets/data.json, an array of objects whose keys are the field names of
 * RecylerViewMVC.
 */
public class JsonReader {
    public static final String DATA_FILE = "data.json";
    Context context;

    public JsonReader(Context context) {
        this.context = context;
    }

    /**
     * Adds one entry per JSON object to the model. A missing or broken file is only logged and adds
     * nothing.
     */
    public void JsonReader(RecylerViewDataModel recylerViewDataModel) {
        try (InputStream inputStream = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns how many bytes it filled, up to 4096, and -1 at the end; only the
            // filled part is copied.
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            JSONArray jsonArray = new JSONArray(bytes.toString("UTF-8"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RecylerViewMVC recylerViewMVC = new RecylerViewMVC();
                // getString throws when a key is missing, and the catch sits outside the loop, so
                // parsing stops there: a bad third object leaves the first two in the list.
                recylerViewMVC.VideoTitle = jsonObject.getString("VideoTitle");
                recylerViewMVC.igUserID = jsonObject.getString("igUserID");
                recylerViewMVC.follower = jsonObject.getString("follower");
                recylerViewMVC.following = jsonObject.getString("following");
                recylerViewMVC.post = jsonObject.getString("post");
                recylerViewMVC.ImagePath = jsonObject.getString("ImagePath");
                recylerViewMVC.VideoPath = jsonObject.getString("VideoPath");
                recylerViewDataModel.getRecylerViewArrayList().add(recylerViewMVC);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
