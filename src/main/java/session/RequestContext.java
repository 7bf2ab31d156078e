package session;

/**
 * The request an error happened in.
 */
public interface RequestContext {
}
