/*
 * Lets script code ask for the camera permission and learn the outcome through the "navigateToMS"
 * event. The context saved when the host view is built is unwrapped to an Activity for the request
 * and is also used to show the warning dialog, so initComponentHostView must run before
 * requestPermission. A grant reported under request code 0 fires the event, and a denial shows the
 * warning dialog.
 */
package com.ralbevex.physical;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;

/**
 * 相机view
 */
public class CameraComponent extends UniComponent<TextView> {
    /**
     * Set only in initComponentHostView and read later by requestPermission and showWarningDialog.
     */
    private Context context;

    public CameraComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public CameraComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected TextView initComponentHostView(Context context) {
        this.context = context;
        return super.initComponentHostView(context);
    }

    @UniJSMethod
    public void requestPermission() {
        // Below Lollipop no request is made and the event fires at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Activity activity = getActivityByContext(context);
            // A request is made only when no rationale is due. When a rationale is due, the
            // warning is shown instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                // Request code 0 is how onRequestPermissionsResult recognises the answer to this
                // call.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 0);
            } else {
                showWarningDialog();
            }
        } else {
            fireEvent("navigateToMS", new HashMap());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // An empty result array counts as a denial, and only the first entry is read because a
            // single permission was asked for.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fireEvent("navigateToMS", new HashMap());
            } else {
                showWarningDialog();
            }
        }
    }

    /**
     * The button's listener is empty, so tapping it just closes the dialog.
     */
    private void showWarningDialog() {
        new AlertDialog.Builder(context).setTitle("警告！").setMessage("请前往设置开启相机权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Follows getBaseContext down the wrapper chain until it meets an Activity. For example, a
     * theme wrapper around an Activity resolves in one step. It returns null when the chain ends
     * without one, or when the given context is not a wrapper at all.
     */
    public static Activity getActivityByContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

}
