/*
 * Components are built by reflection through their (UniSDKInstance, AbsVContainer,
 * AbsComponentData) constructor and kept under their registered name so that calls can reach them.
 * The calls property is a comma-separated list of commands with space-separated words. wait N
 * advances fake time; grant, deny and cancel answer the last permission request; name.method with
 * an optional int invokes an annotated method. The main looper is drained after every command, so
 * a dialog the command opens is printed before the next one runs.
 */
package com.ralbevex.physical;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: does the uni-app runtime's part for the plugin under Robolectric. It makes each component
 * that package.json registers on a page, runs the page script's calls given in -Dcalls, prints the
 * events and dialogs, and draws the page to target/page.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleHost {
    @Test
    public void run() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        Activity activity = controller.setup().get();
        UniSDKInstance instance = new UniSDKInstance(activity);
        // Each event the page's script would receive is printed as its name and its params map.
        instance.page = (name, params) -> System.out.println("event " + name + " " + params);

        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        Map<String, UniComponent<?>> components = new HashMap<>();
        // The file is read from the working directory, so the run must start in the folder that
        // holds package.json. A missing key throws JSONException.
        JSONArray plugins = new JSONObject(new String(Files.readAllBytes(Paths.get("package.json")), StandardCharsets.UTF_8))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getJSONArray("plugins");
        for (int i = 0; i < plugins.length(); i++) {
            // Each entry needs a class and a name, and the class must have the public
            // three-argument constructor. The stub base constructor also adds the component to
            // instance, which is how permission results reach it.
            UniComponent<?> component = (UniComponent<?>) Class.forName(plugins.getJSONObject(i).getString("class"))
                    .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                    .newInstance(instance, new AbsVContainer(), new AbsComponentData());
            components.put(plugins.getJSONObject(i).getString("name"), component);
            View view = component.getHostView();
            // A component without a host view stays callable by name but takes no space on the
            // page.
            if (view != null) {
                // A height of 0 with weight 1 splits the page equally, so with three views each
                // gets a third.
                page.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            }
        }
        activity.setContentView(page);

        Dialog shown = null;
        // An empty or missing property splits to one empty command, which does nothing beyond the
        // idle and dialog check below.
        for (String call : System.getProperty("calls", "").split(",")) {
            // Words are split on single spaces, so a command must use exactly one space between
            // its words.
            String[] words = call.trim().split(" ");
            System.out.println("call " + call.trim());
            if (words[0].equals("wait")) {
                // For example, wait 60000 moves the fake clock on by a minute and runs every task
                // that falls due in it.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words[1])));
            } else if (Arrays.asList("grant", "deny", "cancel").contains(words[0])) {
                // grant, deny and cancel need an earlier permission request. With none, request is
                // null.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                // cancel answers with empty arrays, the shape of an interrupted request. grant and
                // deny echo every requested permission.
                String[] permissions = words[0].equals("cancel") ? new String[0] : request.requestedPermissions;
                int[] results = new int[permissions.length];
                // Every requested permission gets the same result.
                Arrays.fill(results, words[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                instance.onRequestPermissionsResult(request.requestCode, permissions, results);
            } else if (!words[0].isEmpty()) {
                // For chart.addElement 5, target is chart and addElement. The name before the dot
                // must be a registered plugin name, or component is null.
                String[] target = words[0].split("\\.");
                UniComponent<?> component = components.get(target[0]);
                for (Method method : component.getClass().getMethods()) {
                    // Every public method of that name that carries UniJSMethod is invoked. A
                    // second word is parsed as an int, so only methods taking nothing or a single
                    // int fit.
                    if (method.getName().equals(target[1]) && method.isAnnotationPresent(UniJSMethod.class)) {
                        method.invoke(component, words.length > 1 ? new Object[]{Integer.parseInt(words[1])} : new Object[0]);
                    }
                }
            }
            // Runs the tasks already due without moving the clock, so the effects of the command
            // settle before the dialog check.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog keeps returning the last dialog even after it is dismissed.
            // Comparing with shown prints each dialog once, and the isShowing check skips a
            // dismissed one.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                System.out.println("dialog " + ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText()
                        + " " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
            }
        }

        View root = activity.getWindow().getDecorView();
        // The decor view already has the size that setup() laid it out to, so the bitmap matches
        // the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The class runs in Robolectric's native graphics mode, so this draw produces real pixels.
        root.draw(new Canvas(bitmap));
        // The target folder must already exist. PNG is lossless, so the quality of 100 has no
        // effect.
        try (FileOutputStream out = new FileOutputStream("target/page.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("page drawn to target/page.png");
    }
}
