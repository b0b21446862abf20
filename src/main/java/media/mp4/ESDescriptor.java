/*
 * Descriptor type with no fields or behaviour beyond BaseDescriptor.
 */
package media.mp4;

public class ESDescriptor extends BaseDescriptor {

}
