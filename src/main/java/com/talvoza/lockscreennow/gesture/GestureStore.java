/*
 * Static helpers that save and recognize the unlock gesture. The saved library and its stroke
 * count are cached in static fields, loaded lazily by getLibrary and loadStrokeCount, and cleared
 * by resetGestures and saveGesture. Setting a gesture goes through a temp library seeded from a
 * bundled resource: CreateNewMode adds to it, and saveGesture renames it over the saved file
 * before adding the final gesture.
 */
package com.talvoza.lockscreennow.gesture;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;

import com.appstorage.files.LegacyStorage;
import com.appstorage.files.PrivateStorage;
import com.talvoza.lockscreennow.XmlIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class GestureStore {
    /**
     * Zero or less means not yet loaded, and loadStrokeCount then fills it.
     */
    private static int strokeCount;
    private static GestureLibrary library;

    public static void addToLibrary(GestureLibrary gestureLibrary, Gesture gesture) {
        // Every added entry is named gesture, the name that matches checks for, and save writes
        // the library to its file straight away.
        gestureLibrary.addGesture("gesture", normalize(gesture));
        gestureLibrary.save();
    }

    public static boolean recognizesSingleStroke(GestureLibrary gestureLibrary, Gesture gesture) {
        // Multi-stroke drawings are never reported as recognized here, so CreateNewMode accepts
        // them without a lookup.
        if(gesture.getStrokesCount() != 1) {
            return false;
        }

        ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
        if(predictions != null) {
            if(!predictions.isEmpty()) {
                // Only the top prediction counts, and a score of exactly 5 is still not enough.
                return predictions.get(0).score > 5;
            }
        }

        return false;
    }

    public static GestureLibrary getLibrary(Context context) {
        if(library == null) {
            try {
                // Moves a gesture file from the old location to the current one
                File legacyFile = LegacyStorage.getFile("gesture", context);
                // If a legacy file exists, its data moves to the current location unless a current
                // file is already there. The legacy copy is then deleted, and if the copy fails
                // the delete is skipped and loading still goes on.
                if(legacyFile.exists()) {
                    File file = PrivateStorage.getFile("gesture", context);
                    if(!file.exists()) {
                        StreamCopier.copy(new FileInputStream(legacyFile), new FileOutputStream(file));
                    }

                    legacyFile.delete();
                }
            }
            catch(IOException e) {
            }

            library = GestureLibraries.fromFile(PrivateStorage.getFile("gesture", context));
            library.load();
        }

        return library;
    }

    public static int loadStrokeCount(Context context) {
        // For example, a stored "3" gives 3, while no stored value or "abc" gives 1.
        if(strokeCount <= 0) {
            try {
                String value = PrivateStorage.readValue("s0Tr6OKECNgjoEHMaZdb", context);
                if(value == null) {
                    strokeCount = 1;
                }
                else {
                    strokeCount = Integer.parseInt(value);
                }
            }
            catch(Exception e) {
                strokeCount = 1;
            }
        }

        return strokeCount;
    }

    public static boolean matches(GestureLibrary gestureLibrary, int strokeCount, Gesture gesture) {
        // A saved count of 2 rejects any one-stroke drawing before the library is consulted.
        if(strokeCount != gesture.getStrokesCount()) {
            return false;
        }

        ArrayList<Prediction> predictions = gestureLibrary.recognize(normalize(gesture));
        if(predictions == null || predictions.isEmpty()) {
            return false;
        }

        Prediction prediction = predictions.get(0);
        // A top prediction named sl counts as a miss, and any name other than sl or gesture throws
        // IllegalArgumentException.
        if("sl".equals(prediction.name)) {
            return false;
        }

        if(!"gesture".equals(prediction.name)) {
            throw new IllegalArgumentException();
        }

        // A threshold of 2 is looser than the 5 used when screening new gestures.
        return prediction.score > 2;
    }

    // Joins the strokes of a multi-stroke gesture into a single stroke
    private static Gesture normalize(Gesture gesture) {
        if(gesture.getStrokesCount() > 1) {
            ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
            for(GestureStroke stroke : gesture.getStrokes()) {
                // Stroke points are stored as x,y pairs, hence the step of 2, and each point gets
                // timestamp 0; two strokes of 3 and 2 points become one stroke of 5.
                for(int i = 0; i < stroke.points.length; i += 2) {
                    points.add(new GesturePoint(stroke.points[i], stroke.points[i + 1], 0));
                }
            }

            Gesture joined = new Gesture();
            joined.addStroke(new GestureStroke(points));
            return joined;
        }

        return gesture;
    }

    public static GestureLibrary loadTempLibrary(Context context) {
        File file = PrivateStorage.getFile("gesture_temp", context);
        try {
            // Overwrites the temp file with the raw resource on every call; if the copy fails, the
            // library loads whatever the file holds.
            StreamCopier.copy(context.getResources().openRawResource(XmlIds.sl), new FileOutputStream(file));
        }
        catch(IOException e) {
        }

        GestureLibrary tempLibrary = GestureLibraries.fromFile(file);
        tempLibrary.load();
        return tempLibrary;
    }

    public static void deleteTempLibrary(Context context) {
        PrivateStorage.delete("gesture_temp", context);
    }

    public static void resetGestures(Context context) {
        PrivateStorage.delete("gesture", context);
        library = null;
        PrivateStorage.delete("s0Tr6OKECNgjoEHMaZdb", context);
        strokeCount = 0;
    }

    public static void saveGesture(Context context, Gesture gesture) {
        File file = PrivateStorage.getFile("gesture", context);
        // The old file is deleted first so the rename can take its place. Clearing the cache then
        // makes getLibrary reload from the renamed temp library, which receives the final gesture.
        file.delete();
        PrivateStorage.getFile("gesture_temp", context).renameTo(file);
        library = null;
        addToLibrary(getLibrary(context), gesture);
        try {
            strokeCount = gesture.getStrokesCount();
            // The count is stored as decimal text, which loadStrokeCount parses back.
            PrivateStorage.writeValue(String.valueOf(strokeCount), "s0Tr6OKECNgjoEHMaZdb", context);
        }
        catch(IOException e) {
        }
    }
}
