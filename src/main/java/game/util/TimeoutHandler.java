package game.util;

/**
 * Single-method handler invoked with an untyped sender.
 */
public interface TimeoutHandler {
    void handle(Object sender);
}
