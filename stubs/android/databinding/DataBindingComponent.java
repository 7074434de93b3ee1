// Stand-in for android.databinding.DataBindingComponent (Android data-binding runtime): an empty
// marker passed through to the binding classes; this project has no binding adapters.
package android.databinding;

public interface DataBindingComponent {
}
