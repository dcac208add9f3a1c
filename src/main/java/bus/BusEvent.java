package bus;

/** The bus's base event under the name the show side uses; its payload is read as data. */
public abstract class BusEvent extends events.Event {
    public Object getData() {
        return getPayload();
    }
}
