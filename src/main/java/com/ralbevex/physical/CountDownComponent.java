/*
 * Fills a circular progress bar from 0 to 100 in steps of one, using a Handler that keeps
 * reposting one message type to itself. The first tick comes 100 ms after the host view is built
 * and each later tick 600 ms after the previous one. The bar therefore reaches 100 at about 59.5
 * s, and the next tick sends the global "onFinish" event and posts nothing more. Script code can
 * set the centre text or halt the ticks.
 */
package com.ralbevex.physical;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbevex.physical.view.CircleProgressBar;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;

/**
 * 计时view
 */
public class CountDownComponent extends UniComponent<CircleProgressBar> {
    /**
     * The only message handled; removeMessages and stopCountDown cancel pending ticks by this
     * value.
     */
    private static final int MSG_CIRCLE = 4097;

    private CircleProgressBar mProgressBar;
    private int mProgress;
    private Handler mHandler;

    public CountDownComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public CountDownComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected CircleProgressBar initComponentHostView(Context context) {
        mProgressBar = new CircleProgressBar(context);
        mProgress = 0;
        mProgressBar.setProgress(0);

        // A Handler built without a Looper uses the current thread's Looper, so ticks run on the
        // thread that builds the host view.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_CIRCLE: {
                        // 每隔600毫秒刷新进度条的显示
                        mProgress++;
                        // Ticks 1 to 100 show their values; tick 101 lands in the else branch and
                        // stops the loop by not reposting.
                        if (mProgress <= 100) {
                            mProgressBar.setProgress(mProgress);
                            mHandler.sendEmptyMessageDelayed(MSG_CIRCLE, 600);
                        } else {
                            //完成
                            try {
                                HashMap<String, Object> params = new HashMap<>();
                                // Any exception from the callback is logged, so it never
                                // escapes handleMessage.
                                mUniSDKInstance.fireGlobalEventCallback("onFinish", params);
                            } catch (Exception e) {
                                Log.e("CountDownComponent", "onFinish failed", e);
                            }
                        }
                        break;
                    }
                }
            }
        };

        // 首先先移除已经存在队列中的未处理信息。
        mHandler.removeMessages(MSG_CIRCLE);

        // 发送具有MSG_CIRCLE标签的Message
        mHandler.sendEmptyMessageDelayed(MSG_CIRCLE, 100);

        return mProgressBar;
    }

    @UniJSMethod
    public void setText(int text) {
        // The int is shown as its decimal string, so 5 becomes "5".
        mProgressBar.setText(text + "");
    }

    @UniJSMethod
    public void stopCountDown() {
        // Guards against a call made before the host view, and with it the handler, exists;
        // progress keeps its current value.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_CIRCLE);
        }
    }
}
