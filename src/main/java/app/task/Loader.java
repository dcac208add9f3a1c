/*
 * Abstract loader turning a Task, cache preference and Bundle into a T.
 */
package app.task;

import android.os.Bundle;

public abstract class Loader<T> {

    public Outcome outcome;

    public abstract T load(Task task,boolean userWantsCache,Bundle state);

}
