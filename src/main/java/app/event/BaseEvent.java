package app.event;

/** The bus's base event under the name the trigger side uses. */
public abstract class BaseEvent extends bus.BusEvent {
}
