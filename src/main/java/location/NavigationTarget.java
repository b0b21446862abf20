/*
 * Immutable destination passed to NavigationSender, which broadcasts only its name, latitude and
 * longitude, so label is carried but not sent.
 */
package location;

/**
 * A destination for the car navigation app.
 */
public class NavigationTarget {
    public final String name;
    public final String label;
    public final double latitude;
    public final double longitude;

    public NavigationTarget(String name, String label, double latitude, double longitude) {
        this.name = name;
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
