package androidx.databinding;

/**
 * The data-binding compiler makes this interface for the app: one getter per binding-adapter class
 * with instance methods. The app's adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
