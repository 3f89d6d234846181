package app.listener;

/**
 * Marker interface with no members; implementers take on no methods.
 */
public interface Observer {
}
