/*
 * Abstract task whose execute returns any Object, with a public error slot.
 */
package app.task;

public abstract class Task {


    public abstract Object execute();

    public Throwable error;

}
