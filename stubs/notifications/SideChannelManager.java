// Stand-in for other apps' notification side-channel services: keeps each task it is handed.
package notifications;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SideChannelManager {
    public final ArrayList<NotifyTask> tasks = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 0) {
            tasks.add((NotifyTask) message.obj);
        }
        return true;
    });

    public SideChannelManager(Context context) {
    }
}
