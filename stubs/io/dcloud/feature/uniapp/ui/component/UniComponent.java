// A stand-in for the uni-app runtime: the base of a native component, with what the plugin and the
// example host call.
package io.dcloud.feature.uniapp.ui.component;

import android.content.Context;
import android.view.View;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import java.util.Map;

public abstract class UniComponent<T extends View> {
    protected UniSDKInstance mUniSDKInstance;
    private T hostView;

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        mUniSDKInstance = instance;
        instance.addComponent(this);
    }

    public UniComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /** The base has no view of its own to make. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    /** The host view, made once from the page's Context; null where the component has none. */
    public T getHostView() {
        if (hostView == null) {
            hostView = initComponentHostView(mUniSDKInstance.getContext());
        }
        return hostView;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mUniSDKInstance.page.accept(type, params);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
