package base.util;

/**
 * Single-method callback with an untyped sender: NewGameDialog passes a Boolean, Delay the
 * activity.
 */
public interface Callback {
    void call(Object sender);
}
