// A stand-in for the uni-app runtime (io.dcloud.feature.uniapp), which no registry serves: only what the
// plugin's components and the example host call.
package io.dcloud.feature.uniapp;

import android.content.Context;

import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/** One page: its Context, the components made on it, and its script, which takes every event. */
public class UniSDKInstance {
    private final Context context;
    private final List<UniComponent<?>> components = new ArrayList<>();
    /** The page's script: it gets each event, global or a component's, by name with its params. */
    public BiConsumer<String, Map<String, Object>> page = (name, params) -> { };

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addComponent(UniComponent<?> component) {
        components.add(component);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        page.accept(eventName, params);
    }

    /** The Activity's permission results, handed on to every component of the page. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (UniComponent<?> component : components) {
            component.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
