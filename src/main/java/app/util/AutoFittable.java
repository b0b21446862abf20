/*
 * Lets a view tell ScreenAdapter whether its layout sizes should be scaled, and whether a scaled
 * box should be squared.
 */
package app.util;

public interface AutoFittable {
    boolean getEnabledAutoFit();

    boolean isSquare();
}
