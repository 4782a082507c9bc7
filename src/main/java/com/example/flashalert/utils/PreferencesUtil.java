/*
 * Stores the selected packages as one comma-joined string in the "selected_apps" preferences file.
 * Every call reads and splits that string afresh; adding and removing rebuild the whole list and
 * write it back.
 */
package com.example.flashalert.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The packages of the apps whose notifications blink the flash ("intruders"), kept in order of
 * selection. A null package name changes nothing.
 */
public class PreferencesUtil {
    private static final String KEY_INTRUDERS = "intruders";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("selected_apps", Context.MODE_PRIVATE);
    }

    public static List<String> getIntruders(Context context) {
        List<String> packages = new ArrayList<>();
        // An empty stored value splits into one empty string, which is dropped here, so no
        // selection gives an empty list; "a,,b" likewise gives [a, b].
        for (String name : prefs(context).getString(KEY_INTRUDERS, "").split(",")) {
            if (!name.isEmpty()) {
                packages.add(name);
            }
        }
        return packages;
    }

    public static boolean isAppSelected(Context context, String packageName) {
        return getIntruders(context).contains(packageName);
    }

    public static void addIntruders(Context context, String packageName) {
        if (packageName == null) {
            return;
        }
        // The LinkedHashSet keeps the stored order and ignores a duplicate: adding "b" to "a,b"
        // leaves "a,b", while "c" goes to the end.
        Set<String> packages = new LinkedHashSet<>(getIntruders(context));
        packages.add(packageName);
        save(context, packages);
    }

    public static void removeIntruders(Context context, String packageName) {
        Set<String> packages = new LinkedHashSet<>(getIntruders(context));
        // Removing a name that is not there still writes the same string back.
        packages.remove(packageName);
        save(context, packages);
    }

    private static void save(Context context, Set<String> packages) {
        // Android package names cannot contain commas, so the joined string splits back into the
        // same names; apply updates the in-memory value at once, so a following read in this
        // process sees the change.
        prefs(context).edit().putString(KEY_INTRUDERS, String.join(",", packages)).apply();
    }
}
