/*
 * Descriptor holding one predefined value; equality, hash code and text form depend only on that
 * value. Equality needs the exact same class, so an instance of a subclass never equals one of
 * this class.
 */
package media.mp4;

public class SLConfigDescriptor extends BaseDescriptor {
    public int predefined;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || SLConfigDescriptor.class != o.getClass())
            return false;
        SLConfigDescriptor that = (SLConfigDescriptor) o;
        return predefined == that.predefined;
    }

    @Override
    public int hashCode() {
        int result = predefined;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SLConfigDescriptor{");
        sb.append("predefined=").append(predefined);
        sb.append('}');
        return sb.toString();
    }
}
