// Stand-in for the androidx data-binding runtime, which the registry does not serve.
package androidx.databinding;

/** The component type the mappers receive. */
public interface d_2 extends DataBindingComponent {
}
