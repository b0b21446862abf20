package media.mp4;

/**
 * Common base of the descriptors in this package.
 */
public abstract class BaseDescriptor {
}
