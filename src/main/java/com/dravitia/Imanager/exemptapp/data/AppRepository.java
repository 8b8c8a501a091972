/*
 * Supplies the exempt-apps screen with the installed apps and keeps the chosen package names in
 * private SharedPreferences. Loading runs as a PriorityTask on the TaskDispatcher, and the result
 * is handed back through the dispatcher's post.
 */
package com.dravitia.Imanager.exemptapp.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dravitia.Imanager.common.os.PriorityTask;
import com.dravitia.Imanager.common.os.TaskDispatcher;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

public class AppRepository {
    private static final String PREFS_NAME = "exempt_apps";
    private static final String KEY_PACKAGES = "packages";

    private final Context context;
    private final TaskDispatcher dispatcher;

    public AppRepository(Context context, TaskDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    /** Reads the installed apps (package name to label) off the main thread, answers on it. */
    public void loadApps(Consumer<Map<String, String>> callback) {
        dispatcher.execute(new PriorityTask() {
            @Override
            public void runTask() {
                PackageManager pm = context.getPackageManager();
                // A TreeMap keeps the entries sorted by package name, so rows follow package order
                // rather than label order, and its keys and values iterate in matching order.
                Map<String, String> apps = new TreeMap<>();
                // Flag 0 asks for no extra metadata.
                for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                    apps.put(info.packageName, info.loadLabel(pm).toString());
                }
                dispatcher.post(() -> callback.accept(apps));
            }
        });
    }

    public Set<String> loadExempt() {
        // Before anything is saved, this gives an empty set.
        return prefs().getStringSet(KEY_PACKAGES, Collections.emptySet());
    }

    public void saveExempt(Set<String> packages) {
        // apply replaces the whole stored set and writes it to disk asynchronously.
        prefs().edit().putStringSet(KEY_PACKAGES, packages).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
