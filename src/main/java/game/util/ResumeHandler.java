package game.util;

/**
 * Marker interface with no methods.
 */
public interface ResumeHandler {
}
