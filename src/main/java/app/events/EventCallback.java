package app.events;

/** The bus's base event under the name the request side uses; every concrete event extends it. */
public abstract class EventCallback extends app.event.BaseEvent {
}
