/*
 * Keeps one shared controller per application context, holding the current scene listener and the
 * handler that polls positions for it.
 */
package locsdk;

import com.tencent.map.geolocation.TencentLocationListener;

public class SceneController {
    private static SceneController instance;

    public final Object sdkContext;
    public TencentLocationListener listener;
    public long startTime;
    public final Object handler = new handlers.SceneHandler(this);

    private SceneController(SdkContext sdkContext) {
        this.sdkContext = sdkContext;
    }

    // One per application context.
    public static synchronized SceneController getInstance(SdkContext sdkContext) {
        // Contexts are compared by identity, so a call with a different application context
        // replaces the instance and creates a new handler.
        if (instance == null || ((SdkContext) instance.sdkContext).context != sdkContext.context) {
            instance = new SceneController(sdkContext);
        }
        return instance;
    }
}
