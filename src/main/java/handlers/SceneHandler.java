/*
 * A Handler on the main looper that, on message 1, asks the DR engine for its current position,
 * passes it to the controller's listener and schedules itself again one second later.
 */
package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.TencentLocation;

import locsdk.DrEngine;
import locsdk.SceneController;
import locsdk.SdkContext;

// Message 1 gives the DR engine's position to the scene listener, then comes again in a second.
public class SceneHandler extends Handler {
    private final SceneController controller;

    public SceneHandler(SceneController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        TencentLocation position = DrEngine.getInstance((SdkContext) controller.sdkContext).getPosition();
        if (position != null && controller.listener != null) {
            controller.listener.onLocationChanged(position, 0);
        }
        // The message is scheduled again even when no position or listener was present, so polling
        // continues every second.
        sendEmptyMessageDelayed(1, 1000L);
    }
}
