package locationclient;

import android.os.Binder;
import android.os.Parcel;

import tasks.TaskSource;

// The service calls back with a status int; it becomes the task's result.
public class StatusCallback extends Binder {
    private final TaskSource taskSource;

    public StatusCallback(Object owner, TaskSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        taskSource.setResult(data.readInt());
        return true;
    }
}
