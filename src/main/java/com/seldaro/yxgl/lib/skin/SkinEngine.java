/*
 * Holds one process-wide skin as a map from colour names to ARGB ints, parsed from the xml
 * resource whose id setXmlResId gives. startAsync parses it on a thread named "skin". If a colour
 * is asked for before that finishes, the first getColor or applySkin parses it on the calling
 * thread, so the resource id must be set before any of these calls. A failed or missing parse
 * leaves lookups empty: getColor then gives 0 and applySkin leaves the view as it is.
 */
package com.seldaro.yxgl.lib.skin;

import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.View;

import com.seldaro.yxgllib.WBApplication;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

import unnamed.Logger;

/** The app's skin: named colours read from an xml resource (res/xml/skin_xml) in the background. */
public class SkinEngine {

    /**
     * Created lazily by the synchronized getInstance, so every caller reads the same colours.
     */
    private static SkinEngine instance;

    private int xmlResId;
    /**
     * Volatile so a map written by the worker thread is seen by UI-thread readers; null means the
     * skin is not read yet.
     */
    private volatile Map<String, Integer> colors;

    public static synchronized SkinEngine getInstance() {
        if (instance == null) {
            instance = new SkinEngine();
        }
        return instance;
    }

    public void setXmlResId(int resId) {
        xmlResId = resId;
    }

    /** Reads the skin on a worker thread (a colour asked for before that reads it at once). */
    public void startAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                colors = load();
            }
        }, "skin").start();
    }

    /**
     * Reads the field once into a local and loads on the calling thread only when nothing is
     * loaded and an id is set. With id 0 it returns a fresh empty map without caching it, so a
     * later setXmlResId still gets loaded.
     */
    private Map<String, Integer> colors() {
        Map<String, Integer> map = colors;
        if (map == null && xmlResId != 0) {
            map = colors = load();
        }
        return map == null ? new HashMap<String, Integer>() : map;
    }

    private Map<String, Integer> load() {
        Map<String, Integer> map = new HashMap<String, Integer>();
        XmlResourceParser parser = null;
        try {
            parser = WBApplication.getInstance().getResources().getXml(xmlResId);
            // Walks pull events up to END_DOCUMENT and counts only <item> start tags; for example
            // name="title_bar" color="#FF3366CC" maps "title_bar" to 0xFF3366CC. A repeated name
            // keeps its last value.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    map.put(parser.getAttributeValue(null, "name"),
                            Color.parseColor(parser.getAttributeValue(null, "color")));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing resource or a colour string parseColor rejects,
            // ends the walk, but the items read before it stay in the returned map.
            Logger.log("skin", "skin not read: " + e);
        } finally {
            // Closed in finally, so the parser is released whether or not parsing failed.
            if (parser != null) {
                parser.close();
            }
        }
        return map;
    }

    /** The skin's colour of that name; 0 (transparent) when the skin has none. */
    public int getColor(String name) {
        Integer color = colors().get(name);
        return color == null ? 0 : color;
    }

    /** Gives the view the skin's background colour. */
    public void applySkin(View view) {
        Integer color = colors().get("background");
        if (view != null && color != null) {
            view.setBackgroundColor(color);
        }
    }
}
