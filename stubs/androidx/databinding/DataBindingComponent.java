// Stand-in for androidx.databinding.DataBindingComponent of the data-binding runtime, which no
// registry serves as a jar: the app's binding adapters are static, so the component holds none.
package androidx.databinding;

public interface DataBindingComponent {
}
