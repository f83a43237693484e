/*
 * Robolectric tests that build each component on a fresh page and judge it by the events the
 * page's script receives and the dialogs it shows. openPage runs before every test, giving it a
 * new Activity and UniSDKInstance whose page callback appends each event to events. Time only
 * moves through idle, which advances the main looper's fake clock. The chart test reads the stub
 * chart's private fields by reflection.
 */
package com.ralbevex.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each component made on a page as the host makes it, with the page's events recorded. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private UniSDKInstance instance;

    @Before
    public void openPage() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup() so the Activity is created with it, because
        // assertWarningShows looks up AppCompat's alertTitle id in the dialog.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        instance = new UniSDKInstance(activity);
        // An event is stored as its name followed by the map's text, so a finish with an empty map
        // is recorded as onFinish{}.
        instance.page = (name, params) -> events.add(name + params);
    }

    /**
     * Looks only at fields declared on the object's own class, not inherited ones, so a name the
     * class does not declare throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Runs every main-looper task that falls due within the next millis of fake time.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void chartKeepsTheNewestFifteenPointsInView() throws Exception {
        ChartComponent chart = new ChartComponent(instance, new AbsVContainer(), new AbsComponentData());
        LineChart view = chart.getHostView();
        // A second chart on the same page shows that entries added to one chart never appear in
        // another.
        LineChart other = new ChartComponent(instance, new AbsVContainer(), new AbsComponentData()).getHostView();
        for (int i = 0; i < 20; i++) {
            // i*7%11 gives 0, 7, 3, 10, 6 and so on, all within 0..10. The test checks only counts
            // and the window.
            chart.addElement(i * 7 % 11);
        }
        LineData data = (LineData) field(view, "data");
        assertEquals(1, data.getDataSets().size());
        assertEquals(20, data.getEntryCount());
        // With 20 entries and a 15-wide window, the expected left edge is 20 − 15 = 5, which
        // leaves the newest fifteen in view.
        assertEquals(5f, (float) field(view, "lowestVisibleX"), 0f);
        assertEquals(15f, (float) field(view, "visibleXRange"), 0f);
        assertEquals(0, ((LineData) field(other, "data")).getEntryCount());
    }

    @Test
    public void countDownFinishesOnceAfterSixtySecondsAndAHundredMillis() {
        new CountDownComponent(instance, new AbsVContainer(), new AbsComponentData()).getHostView();
        // A full minute in, nothing has fired yet.
        idle(60000);
        assertEquals(Collections.emptyList(), events);
        idle(100);
        // After the extra 100 ms and another whole minute, exactly one onFinish has arrived, so
        // the countdown fires only once.
        idle(60000);
        assertEquals(Collections.singletonList("onFinish{}"), events);
    }

    @Test
    public void countDownStoppedPartWayNeverFinishesAndShowsItsText() {
        CountDownComponent ring = new CountDownComponent(instance, new AbsVContainer(), new AbsComponentData());
        ring.getHostView();
        idle(30000);
        // It is stopped halfway and then idled past the point where it would have ended, so no
        // onFinish may arrive.
        ring.stopCountDown();
        idle(40000);
        assertEquals(Collections.emptyList(), events);
        ring.setText(25);
        assertEquals("25", ring.getHostView().getText().toString());
    }

    private CameraComponent camera() {
        CameraComponent camera = new CameraComponent(instance, new AbsVContainer(), new AbsComponentData());
        camera.getHostView();
        // This start is shared by the camera tests: the host view is made, then permission is
        // requested. What follows depends on each test's setup and answer.
        camera.requestPermission();
        return camera;
    }

    @Test
    public void cameraGrantedNavigates() {
        camera();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // The grant goes through the instance, which hands it to every component on the page, as
        // the Activity would.
        instance.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("navigateToMS{}"), events);
    }

    /**
     * Checks that the newest dialog is up with the warning title and message, then dismisses it. A
     * second call therefore needs a new dialog, since getLatestDialog still returns this one but
     * it is no longer showing.
     */
    private void assertWarningShows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("警告！", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("请前往设置开启相机权限，否则功能无法正常运行！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void cameraDeniedOrInterruptedWarns() {
        camera();
        instance.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertWarningShows();
        // Empty arrays stand for an interrupted request. This case must warn too.
        instance.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertWarningShows();
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void cameraWarnsInsteadOfAskingWhileARationaleIsDue() {
        // With a rationale due, the component must not ask: no request is recorded and the warning
        // shows at once.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        camera();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertWarningShows();
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    public void activityIsFoundThroughContextWrappers() {
        // Two layers of ContextWrapper unwrap to the same Activity. The Application wraps no
        // Activity, so the lookup gives null.
        assertSame(activity, CameraComponent.getActivityByContext(new ContextWrapper(new ContextWrapper(activity))));
        assertNull(CameraComponent.getActivityByContext(activity.getApplication()));
    }
}
