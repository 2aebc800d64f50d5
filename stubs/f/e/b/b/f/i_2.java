package f.e.b.b.f;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

/** Stand-in for the shortened task type: hands on to a play-services-tasks Task. */
public final class i_2<T> {
    private final Task<T> task;

    public i_2(Task<T> task) {
        this.task = task;
    }

    public i_2<T> b(Activity activity, d_2<T> listener) {
        task.addOnCompleteListener(activity, done -> listener.a(this));
        return this;
    }
}
