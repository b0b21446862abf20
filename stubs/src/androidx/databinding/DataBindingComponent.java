// Stand-in for the androidx data-binding runtime, which the registry does not serve.
package androidx.databinding;

public interface DataBindingComponent {
}
