/*
 * Abstract Request.Filter that adds no members; concrete subclasses must implement accept.
 */
package app.http;

public abstract class DefaultRequestFilter implements Request.Filter {}
