/*
 * Empty interface whose only member is an empty nested marker interface.
 */
package callbacks;

public interface Callback {
    interface Marker {
    }
}
