package locationclient;

import android.os.Binder;
import android.os.Parcel;

import tasks.TaskSource;

// The service calls back with a status int for the registration of transport; it becomes the task's result.
public class TaskCallback extends Binder {
    private final TaskSource taskSource;

    public TaskCallback(TaskSource taskSource, ListenerTransport transport) {
        this.taskSource = taskSource;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        taskSource.setResult(data.readInt());
        return true;
    }
}
