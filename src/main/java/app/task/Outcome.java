/*
 * Abstract outcome holding a success flag, message text and an AdCache result.
 */
package app.task;

import ads.trigger.AdCache;

public abstract class Outcome {

    public abstract AdCache getResult();

    public boolean success;
    public String message;

}
