// Stands in for androidx.databinding:databinding-runtime (no registry here serves it): the component
// handed to generated bindings; the app defines no binding adapters that need one.
package androidx.databinding;

public interface DataBindingComponent {
}
